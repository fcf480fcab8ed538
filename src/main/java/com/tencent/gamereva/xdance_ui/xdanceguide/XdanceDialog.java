/*
 * A two-button dialog configured by chaining: the constructor binds the title, content and both
 * buttons, and each show method sets one text and returns this. Click handlers only run the
 * supplied Runnable.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamereva.xdance_ui.R;

public class XdanceDialog extends XdanceBaseDialog {
    private static final String TAG = XdanceDialog.class.getSimpleName();
    private TextView mTvTitle, mTvContent;
    private Button mBtnCancel, mBtnConfirm;

    /**
     * The dialog is built with the XdanceDialog style; views are bound right after the base
     * constructor runs.
     */
    public XdanceDialog(Context context) {
        super(context, R.style.XdanceDialog);
        initView();
        initListener();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnConfirm = findViewById(R.id.btn_confrim);
    }

    private void initListener() {
    }

    public XdanceDialog showTitle(String text) {
        mTvTitle.setText(text);
        return this;
    }

    /**
     * Calling this again replaces the earlier listener. Clicking does not dismiss the dialog, and
     * a null Runnable makes the button do nothing.
     */
    public XdanceDialog showCancel(String text, Runnable onClick) {
        mBtnCancel.setText(text);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        return this;
    }

    /**
     * Behaves like showCancel: the handler is replaced on each call, a null Runnable is ignored,
     * and the dialog stays open after a click.
     */
    public XdanceDialog showConfirm(String text, Runnable onClick) {
        mBtnConfirm.setText(text);
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        return this;
    }

    public XdanceDialog showContent(String text) {
        mTvContent.setText(text);
        return this;
    }

    /**
     * Supplies the layout resource that the base dialog is asked for.
     */
    @Override
    public int getLayoutId() {
        return R.layout.xdance_dialog;
    }
}
