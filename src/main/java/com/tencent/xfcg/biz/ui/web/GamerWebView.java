/*
 * Extends the JsBridge web view so that one outside listener can watch scrolling. onScrollChanged
 * passes each change, with the new and old offsets, to the listener if one is set, then runs the
 * default handling.
 */
package com.tencent.xfcg.biz.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class GamerWebView extends BridgeWebView {

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Holds at most one listener: setting a new one replaces the old, and null turns forwarding
     * off.
     */
    private OnScrollChangeListener mOnScrollChangeListener;
    public GamerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GamerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GamerWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(mOnScrollChangeListener != null){
            mOnScrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }

}
