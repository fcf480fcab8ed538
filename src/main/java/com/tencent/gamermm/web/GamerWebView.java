/*
 * A jsbridge web view that passes each scroll change to one optional listener before the base
 * class handles it.
 */
package com.tencent.gamermm.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class GamerWebView extends BridgeWebView {

    public OnScrollChangeListener scrollChangeListener;

    public GamerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // With no listener set, scroll changes go only to the base class; otherwise the listener
        // gets the new and old offsets first.
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View view, int l, int t, int oldl, int oldt);
    }
}
