/*
 * Extends the bridge web view with its own single scroll listener, fed from onScrollChanged.
 */
package com.tencent.pioneer.lite.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class LiteGamerWebView extends BridgeWebView {
    private OnScrollChangeListener mOnScrollChangeListener;

    public LiteGamerWebView(Context context) {
        super(context);
    }

    public LiteGamerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiteGamerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnScrollChangeListener != null) {
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Holds one listener. Setting another replaces it, and null turns notification off.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener mOnScrollChangeListener) {
        this.mOnScrollChangeListener = mOnScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
