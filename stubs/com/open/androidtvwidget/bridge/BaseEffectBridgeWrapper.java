// Stand-in for androidtvwidget's BaseEffectBridgeWrapper (a TV widget library served by no
// registry): the frame's default effect, a drawable around the focused view, with helpers.
package com.open.androidtvwidget.bridge;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.open.androidtvwidget.view.MainUpView;

public class BaseEffectBridgeWrapper extends BaseEffectBridge {

    private Drawable mDrawableUpRect;

    @Override
    public void setUpRectResource(int resId) {
        MainUpView view = getMainUpView();
        if (view != null) {
            setUpRectDrawable(view.getResources().getDrawable(resId, view.getContext().getTheme()));
        }
    }

    @Override
    public void setUpRectDrawable(Drawable drawable) {
        mDrawableUpRect = drawable;
        if (getMainUpView() != null) {
            getMainUpView().invalidate();
        }
    }

    public Drawable getUpRectDrawable() {
        return mDrawableUpRect;
    }

    @Override
    public void onOldFocusView(View oldFocus, float scaleX, float scaleY) {
        if (oldFocus != null) {
            oldFocus.setScaleX(scaleX);
            oldFocus.setScaleY(scaleY);
        }
    }

    @Override
    public void onFocusView(View newFocus, float scaleX, float scaleY) {
        if (newFocus != null) {
            newFocus.setScaleX(scaleX);
            newFocus.setScaleY(scaleY);
        }
    }

    @Override
    public boolean onDrawMainUpView(Canvas canvas) {
        MainUpView view = getMainUpView();
        if (mDrawableUpRect == null || view == null) {
            return false;
        }
        mDrawableUpRect.setBounds(0, 0, view.getWidth(), view.getHeight());
        mDrawableUpRect.draw(canvas);
        return true;
    }

    /** Where the view lies, in the coordinates of the MainUpView's parent. */
    public Rect findLocationWithView(View view) {
        Rect rect = new Rect();
        MainUpView upView = getMainUpView();
        if (view == null) {
            return rect;
        }
        ViewGroup root = upView != null && upView.getParent() instanceof ViewGroup
                ? (ViewGroup) upView.getParent() : null;
        if (root != null && isDescendant(root, view)) {
            view.getDrawingRect(rect);
            root.offsetDescendantRectToMyCoords(view, rect);
        } else {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        }
        return rect;
    }

    private static boolean isDescendant(ViewGroup root, View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == root) {
                return true;
            }
        }
        return false;
    }

    /** Gives a view's layout width and height as properties, for ObjectAnimator. */
    public static class ScaleView {
        private final View mView;

        public ScaleView(View view) {
            mView = view;
        }

        public int getWidth() {
            return mView.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mView.getLayoutParams().width = width;
            mView.requestLayout();
        }

        public int getHeight() {
            return mView.getLayoutParams().height;
        }

        public void setHeight(int height) {
            mView.getLayoutParams().height = height;
            mView.requestLayout();
        }
    }
}
