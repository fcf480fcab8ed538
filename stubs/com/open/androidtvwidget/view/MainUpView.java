// Stand-in for androidtvwidget's MainUpView (a TV widget library served by no registry): the focus
// frame of a TV screen; its effect bridge scales the focused view and moves the frame onto it.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.open.androidtvwidget.bridge.BaseEffectBridge;
import com.open.androidtvwidget.bridge.OpenEffectBridge;

public class MainUpView extends FrameLayout {

    private static final float DEFAULT_SCALE = 1.0f;

    private BaseEffectBridge mEffectBridge;

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setEffectBridge(new OpenEffectBridge());
    }

    public void setEffectBridge(BaseEffectBridge effectBridge) {
        mEffectBridge = effectBridge;
        if (effectBridge != null) {
            effectBridge.onInitBridge(this);
            invalidate();
        }
    }

    public BaseEffectBridge getEffectBridge() {
        return mEffectBridge;
    }

    public void setUpRectResource(int resId) {
        if (mEffectBridge != null) {
            mEffectBridge.setUpRectResource(resId);
        }
    }

    /** Focus moved to newFocus (scaled by scale) from oldFocus (back to its size). */
    public void setFocusView(View newFocus, View oldFocus, float scale) {
        setFocusView(newFocus, scale);
        setUnFocusView(oldFocus);
    }

    public void setFocusView(View view, float scale) {
        if (mEffectBridge != null) {
            mEffectBridge.onFocusView(view, scale, scale);
        }
    }

    public void setUnFocusView(View view) {
        if (mEffectBridge != null) {
            mEffectBridge.onOldFocusView(view, DEFAULT_SCALE, DEFAULT_SCALE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mEffectBridge == null || !mEffectBridge.onDrawMainUpView(canvas)) {
            super.onDraw(canvas);
        }
    }
}
