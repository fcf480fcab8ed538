/*
 * Shows a search popup built from a layout resource, set up through the nested Builder. The caller
 * sets the layout, size and animation on the Builder, then calls build, which inflates the layout
 * and creates one PopupWindow around it. The window is set to stay above the soft keyboard and may
 * extend past the screen clipping. After that, callers look up child views, attach click listeners
 * and show or dismiss the window through this wrapper.
 */
package com.tencent.mirora.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class SearchPopupWindow implements PopupWindow.OnDismissListener {
    private View contentView;
    private PopupWindow mPopupWindow;

    @SuppressLint("WrongConstant")
    public SearchPopupWindow(Builder builder) {
        LayoutInflater inflater = LayoutInflater.from(builder.mActivity);
        int layoutId = builder.contentViewId;
        // The layout is inflated with no parent, so its root layout params are not applied, and
        // the popup size comes from the Builder width and height instead.
        contentView = inflater.inflate(layoutId, null);

        mPopupWindow = new PopupWindow(contentView, builder.width,
                builder.height);
        //通过setInputMethodMode和setSoftInputMode设置弹出框不遮挡输入法
        mPopupWindow
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // An animStyle of 0, the Builder default, leaves the PopupWindow's own default animation
        // in place.
        if (builder.animStyle != 0) {
            mPopupWindow.setAnimationStyle(builder.animStyle);
        }
        mPopupWindow.setOnDismissListener(this);
        //当enabled为false时我们创建的窗口可以被拓展到屏幕的最大可见区域
        mPopupWindow.setClippingEnabled(false);
    }

    /**
     * Only dismisses while the window is showing, so calling this when it is already hidden does
     * nothing.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }

    }

    /**
     * Open the popup window.
     */
    public SearchPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }

        return this;
    }

    /**
     * On API 24 and above the window is placed with showAtLocation at screen x 0, just below the
     * anchor's bottom edge plus yoff, and xoff is not used there. For example, an anchor whose top
     * is at screen y 300 and whose height is 120, with yoff 10, puts the popup at y 430. Older
     * versions use the normal drop-down placement with both offsets.
     */
    public SearchPopupWindow showAsDropDown(View anchor, int xoff, int yoff) {
        if (mPopupWindow != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                mPopupWindow.showAtLocation(anchor, 0, 0, loc[1] + anchor.getHeight() + yoff);

            } else {
                mPopupWindow.showAsDropDown(anchor, xoff, yoff);
            }
        }
        return this;
    }

    public boolean isShowing() {
        if (mPopupWindow.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * find view in contentView
     */
    public View getItemView(int resId) {
        if (mPopupWindow != null) {
            return contentView.findViewById(resId);
        }
        return null;
    }

    /**
     * The id must exist in the content layout, because the result of getItemView is dereferenced
     * without a null check.
     */
    public void setOnClickListener(int contentView, View.OnClickListener onClickListener) {
        getItemView(contentView).setOnClickListener(onClickListener);
    }


    @Override
    public void onDismiss() {

    }

    /**
     * Every field defaults to 0 until it is set, and setContentView must be called before build
     * because the constructor inflates contentViewId directly.
     */
    public static class Builder {
        //上下文
        private Activity mActivity;
        //布局
        private int contentViewId;
        //宽
        private int width;
        //高
        private int height;
        //动画
        private int animStyle;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setContentView(int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder setwidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setheight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        public SearchPopupWindow build() {
            return new SearchPopupWindow(this);
        }
    }
}
