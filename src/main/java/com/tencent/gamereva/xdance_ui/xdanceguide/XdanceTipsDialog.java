/*
 * A dialog that shows a tip text using the layout from getLayoutId. Pressing back opens a
 * confirmation dialog: its confirm button finishes the host activity and its cancel button closes
 * the confirmation. Dismissing the tip also dismisses that confirmation. Both setContent overloads
 * return this, so calls can be chained as in setContent(text).show().
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamereva.xdance_ui.R;

public class XdanceTipsDialog extends XdanceBaseDialog {
    private static final String TAG = XdanceTipsDialog.class.getSimpleName();

    private TextView mTvContent;
    public XdanceDialog mExitDialog;

    public XdanceTipsDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);

        // The back area forwards to the host activity's onBackPressed by casting mContext to
        // XdanceActivity; it does not call this dialog's own onBackPressed.
        findViewById(R.id.v_btn_back_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((XdanceActivity)mContext).onBackPressed();
            }
        });
    }

    @Override
    public void dismiss() {
        // Closes the exit dialog first so it does not stay on screen after the tip closes.
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }

        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xdance_tips_dialog;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first. The exit dialog is then built once, on the first back
        // press, and reused on later ones.
        super.onBackPressed();

        if (mExitDialog == null) {
            mExitDialog = new XdanceDialog(mContext)
                    .showTitle("确认退出体感捕捉?")
                    .showContent("退出后，手机将断开与TV的连接，无法继续用手机进行体感捕捉")
                    .showConfirm("确定退出", new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = (XdanceActivity)mContext;
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    })
                    .showCancel("不退出", new Runnable() {
                        @Override
                        public void run() {
                            mExitDialog.dismiss();
                        }
                    });
        }

        mExitDialog.show();
    }

    public XdanceTipsDialog setContent(String content) {
        // If the layout has no tv_content, the text is left unchanged and the dialog is still
        // returned.
        if (mTvContent != null) {
            mTvContent.setText(content);
        }

        return this;
    }

    /**
     * This overload passes a SpannableString, so any styling spans in it reach the text view.
     */
    public XdanceTipsDialog setContent(SpannableString spannableString) {
        if (mTvContent != null) {
            mTvContent.setText(spannableString);
        }

        return this;
    }
}
