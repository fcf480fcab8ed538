/*
 * Draws one instruction-page tab: a text label, a background image and an optional left icon with
 * separate normal and focus resources. setInfo sets the text and icons, setSelected only records
 * the selection flag, and onFocusChanged applies the look. A change of selection therefore shows
 * only on the next focus change.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mirora.R;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class InstrutionsTabItemView extends FrameLayout {

    private static final String TAG = InstrutionsTabItemView.class.getSimpleName();

    private Context mContext;

    private ImageView mImgSign;
    private ImageView mImgBg;

    /**
     * Drawable resource IDs; 0 means no left icon was given.
     */
    private int leftIcon = 0;
    private int leftIconFocus = 0;

    private boolean isSelect;
    private TextView mTvDesc;

    public InstrutionsTabItemView(Context context) {
        super(context);

        init(context, null);
    }

    public InstrutionsTabItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InstrutionsTabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates into this view and caches the label, background and icon; attrs is not read.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.instruction_page_tab_item, this);
        mTvDesc = rootView.findViewById(R.id.id_tv_desc);
        mImgBg = rootView.findViewById(R.id.id_img_bg);
        mImgSign = rootView.findViewById(R.id.id_img_sign);
    }

    /**
     * Empty or null text keeps the current label.
     */
    public void setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            mTvDesc.setText(text);
        }
    }

    public void setInfo(String text, int leftIcon, int leftIconFocus) {
        this.leftIcon = leftIcon;
        this.leftIconFocus = leftIconFocus;

        setTitle(text);

        // The icon is shown only for a non-zero ID. Later focus changes swap its image only while
        // it is visible, so a tab without an icon never gets one.
        if (leftIcon != 0) {
            mImgSign.setImageResource(leftIcon);
            mImgSign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelected(boolean select) {
        this.isSelect = select;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        UfoLog.i(TAG, "onFocusChanged: ");

        // Focused: normal text color on the focus background with the focus icon. Unfocused and
        // selected: select color and background. Unfocused and unselected: resource 0 clears the
        // background. Both unfocused cases go back to the plain icon.
        if (gainFocus) {
            mTvDesc.setTextColor(mContext.getResources().getColor(R.color.instrution_item_text_normal));
            mImgBg.setBackgroundResource(R.drawable.bg_instrution_focus_item);

            if (mImgSign.getVisibility() == VISIBLE) {
                mImgSign.setImageResource(leftIconFocus);
            }
        } else {
            if (isSelect) {
                mTvDesc.setTextColor(mContext.getResources().getColor(R.color.instrution_item_text_select));
                mImgBg.setBackgroundResource(R.drawable.bg_instrution_item_select);


                if (mImgSign.getVisibility() == VISIBLE) {
                    mImgSign.setImageResource(leftIcon);
                }
            } else {
                mTvDesc.setTextColor(mContext.getResources().getColor(R.color.instrution_item_text_normal));
                mImgBg.setBackgroundResource(0);

                if (mImgSign.getVisibility() == VISIBLE) {
                    mImgSign.setImageResource(leftIcon);
                }
            }
        }

        invalidate();
    }
}
