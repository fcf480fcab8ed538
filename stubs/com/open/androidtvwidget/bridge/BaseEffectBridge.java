// Stand-in for androidtvwidget's BaseEffectBridge (a TV widget library served by no registry): the
// effect a MainUpView (the focus frame) draws around the focused view.
package com.open.androidtvwidget.bridge;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.open.androidtvwidget.view.MainUpView;

public abstract class BaseEffectBridge {

    private MainUpView mMainUpView;
    private final RectF mDrawUpRect = new RectF();

    public void onInitBridge(MainUpView view) {
        mMainUpView = view;
    }

    public MainUpView getMainUpView() {
        return mMainUpView;
    }

    /** Room around the focused view that the frame takes (left, top, right, bottom). */
    public void setDrawUpRectPadding(RectF rect) {
        mDrawUpRect.set(rect);
        if (mMainUpView != null) {
            mMainUpView.invalidate();
        }
    }

    public void setDrawUpRectPadding(Rect rect) {
        setDrawUpRectPadding(new RectF(rect));
    }

    public void setDrawUpRectPadding(int size) {
        setDrawUpRectPadding(new RectF(size, size, size, size));
    }

    public RectF getDrawUpRect() {
        return mDrawUpRect;
    }

    public abstract void setUpRectResource(int resId);

    public abstract void setUpRectDrawable(Drawable drawable);

    public abstract void onOldFocusView(View oldFocus, float scaleX, float scaleY);

    public abstract void onFocusView(View newFocus, float scaleX, float scaleY);

    /** Draws the frame; false leaves the MainUpView to draw itself. */
    public abstract boolean onDrawMainUpView(Canvas canvas);
}
