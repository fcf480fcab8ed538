/*
 * Dialog that shows a game's icon, its name and a queue message, plus two text buttons. The
 * constructor only stores the values, onCreate inflates the layout and binds them, and setContent
 * can replace the message later. Both button clicks are forwarded to an optional listener,
 * together with the dialog itself. The dialog never dismisses itself, so closing it is left to the
 * listener.
 */
package com.tencent.gamermm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mirora.R;
import com.tencent.gamermm.ui.fresco.FrescoHelper;

public class GamerVipQueuingDialog extends Dialog {

    private TextView mQuitQueuing;
    private TextView mDismiss;
    private TextView mContentTextView;
    private String mGameName;
    private String mGameIcon;
    private CharSequence mContent;
    private OnClickListener mOnClickListener;

    public GamerVipQueuingDialog(Context context, String gameName, String gameIcon,
                                 CharSequence content) {
        // Transparent theme so the layout's own background defines the dialog's visible shape.
        super(context, R.style.AppTheme_Transparent);

        mGameName = gameName;
        mGameIcon = gameIcon;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_queuing);

        SimpleDraweeView gameIcon = (SimpleDraweeView) findViewById(R.id.game_icon);
        FrescoHelper.display(gameIcon, mGameIcon);
        TextView textView = (TextView) findViewById(R.id.vip_game_name);
        // An empty or null name keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(mGameName)) {
            textView.setText(mGameName);
        }

        mContentTextView = (TextView) findViewById(R.id.vip_game_tv);
        if (!TextUtils.isEmpty(mContent)) {
            mContentTextView.setText(mContent);
        }

        mQuitQueuing = (TextView) findViewById(R.id.quit_queuing_bt);
        mQuitQueuing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it may be set before or after show();
                // with none set, the click does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onQuitQueuingButtonClick(GamerVipQueuingDialog.this);
                }
            }
        });
        mDismiss = (TextView) findViewById(R.id.dismiss_bt);
        mDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDismissButtonClick(GamerVipQueuingDialog.this);
                }
            }
        });
    }

    /**
     * 重置排队内容信息
     *
     * @param content 排队信息
     */
    public void setContent(CharSequence content) {
        // Stored in the field so a call made before onCreate is still applied when the view is
        // bound.
        mContent = content;
        // The view is null until onCreate has run; empty content leaves the previous text on
        // screen.
        if (mContentTextView != null && !TextUtils.isEmpty(mContent)) {
            mContentTextView.setText(mContent);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Callbacks receive the dialog so a handler can dismiss it or update it with setContent.
     */
    public interface OnClickListener {

        /**
         * 退出排队
         *
         * @param dialog 当前 dialog
         */
        void onQuitQueuingButtonClick(GamerVipQueuingDialog dialog);

        /**
         * 点击关闭按钮
         *
         * @param dialog 当前的 dialog
         */
        void onDismissButtonClick(GamerVipQueuingDialog dialog);
    }

}
