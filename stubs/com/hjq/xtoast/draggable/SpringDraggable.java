// Stand-in for XToast's SpringDraggable (not served by a registry): the window follows the finger
// and, when let go, springs to the nearer screen edge (left/right, or top/bottom).
package com.hjq.xtoast.draggable;

import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SpringDraggable extends BaseDraggable {

    private final int mOrientation;
    private float mViewDownX;
    private float mViewDownY;

    public SpringDraggable() {
        this(LinearLayout.HORIZONTAL);
    }

    public SpringDraggable(int orientation) {
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("orientation must be horizontal or vertical");
        }
        mOrientation = orientation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getRawX() - getWindowInvisibleWidth();
        float y = event.getRawY() - getWindowInvisibleHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewDownX = event.getX();
                mViewDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateLocation(x - mViewDownX, y - mViewDownY);
                break;
            case MotionEvent.ACTION_UP:
                DisplayMetrics metrics = v.getResources().getDisplayMetrics();
                if (mOrientation == LinearLayout.HORIZONTAL) {
                    float end = x < metrics.widthPixels / 2f ? 0f : metrics.widthPixels - v.getWidth();
                    springTo(x - mViewDownX, end, y - mViewDownY, true);
                } else {
                    float end = y < metrics.heightPixels / 2f ? 0f : metrics.heightPixels - v.getHeight();
                    springTo(y - mViewDownY, end, x - mViewDownX, false);
                }
                return isTouchMove(mViewDownX, event.getX(), mViewDownY, event.getY());
            default:
                break;
        }
        return false;
    }

    private void springTo(float from, float to, final float other, final boolean horizontal) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (horizontal) {
                    updateLocation(value, other);
                } else {
                    updateLocation(other, value);
                }
            }
        });
        animator.start();
    }
}
