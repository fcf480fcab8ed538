/*
 * A dialog with an optional title, a scrollable center area and up to two buttons, each revealed
 * only when its show method is called. init, after the base setup, looks up these views in the
 * layout named by getLayoutId. The chainable setters then reveal and fill the views, and
 * show(which) displays the dialog and moves focus to the requested button if that button is
 * visible.
 */
package com.tencent.gamerevacommon.bussiness.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamereva.commonmodule.R;
import com.tencent.gamerevacommon.bussiness.widget.base.BaseDialog;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

public class UfoTvDialog extends BaseDialog {

    private static final String TAG = "UfoTvDialog";

    private TextView mTvTitle;
    private ScrollView mScrollView;
    private Button mBtRight;
    private Button mBtLeft;
    private View mBg;

    public UfoTvDialog(@NonNull Context context) {
        super(context, R.style.UfoTvDialog);
    }

    public UfoTvDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ufo_dialog_new;
    }

    @Override
    protected void init() {
        super.init();
        UfoLog.d(TAG, "UfoTvDialog/init: " + hashCode());
        mBg = findViewById(R.id.v_bg);
        mTvTitle = findViewById(R.id.tv_title);
        mBtRight = findViewById(R.id.bt_right);
        mBtLeft = findViewById(R.id.bt_left);
        mScrollView = findViewById(R.id.scroll);
    }

    /**
     * Reveals the left button with the given label and click listener; returns this for chaining.
     */
    public UfoTvDialog showLeftButton(String str, OnMultiClickListener l) {
        mBtLeft.setVisibility(View.VISIBLE);
        mBtLeft.setText(str);
        mBtLeft.setOnClickListener(l);
        return this;
    }

    public UfoTvDialog showRightButton(String str, OnMultiClickListener l) {
        mBtRight.setVisibility(View.VISIBLE);
        mBtRight.setText(str);
        mBtRight.setOnClickListener(l);
        return this;
    }

    public UfoTvDialog showTitle(String str) {
        // Logs whether mTvTitle is null along with the instance hash code, matching the init log
        // line, before revealing the title.
        UfoLog.d(TAG, "UfoTvDialog/showTitle: " + (mTvTitle == null) + ", " + hashCode());
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(str);
        return this;
    }

    /**
     * A ScrollView accepts only one direct child, so a second call throws IllegalStateException.
     */
    public UfoTvDialog addCenterView(ViewGroup view) {
        mScrollView.setVisibility(View.VISIBLE);
        mScrollView.addView(view);
        return this;
    }

    public UfoTvDialog enableCancel() {
        // Lets the back key cancel the dialog.
        setCancelable(true);
        return this;
    }

    /**
     * Values for show(which); any other value leaves focus wherever the dialog places it.
     */
    public static final int FOCUS_ON_LEFT = 1;
    public static final int FOCUS_ON_RIGHT = 2;

    /**
     * Focus moves only after super.show and only to a visible button; for example,
     * show(FOCUS_ON_LEFT) with the left button not visible requests no focus.
     */
    public void show(int which) {
        super.show();
        OnMultiClickListener.playAudio(10);
        if (which == FOCUS_ON_LEFT && mBtLeft != null && mBtLeft.getVisibility() == View.VISIBLE) {
            mBtLeft.requestFocus();
        } else if (which == FOCUS_ON_RIGHT && mBtRight != null && mBtRight.getVisibility() == View.VISIBLE) {
            mBtRight.requestFocus();
        }
    }
}
