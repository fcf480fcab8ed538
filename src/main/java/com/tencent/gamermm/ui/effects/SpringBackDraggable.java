/*
 * Drags a floating window with the finger and, on release, springs it in 100 ms to the nearest
 * screen edge along one axis chosen at construction. onTouch records the touch offset inside the
 * view, moves the window on each move event, and on release picks the edge by comparing the
 * finger's position with half the screen. An optional listener hears about drag movement and, when
 * the animation ends, which edge was reached as a Gravity constant. Movements under the threshold
 * are not treated as drags.
 */
package com.tencent.gamermm.ui.effects;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.BaseDraggable;
import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * 悬浮窗回弹
 */
public class SpringBackDraggable extends BaseDraggable {
    /**
     * Pixel distance, in either axis, that a touch must travel to count as movement.
     */
    private static final int DragThreshold = 5;

    private final int mOrientation;
    /**
     * -1 marks that no move has been seen since the last release; if either field is -1, the next
     * move event counts as the first.
     */
    private float mPrevMoveX = -1;
    private float mPrevMoveY = -1;
    /**
     * Touch position inside the view at ACTION_DOWN, subtracted from the finger's position so the
     * window keeps the same offset under the finger.
     */
    private float mViewDownX;
    private float mViewDownY;
    private OnSpringBackListener mOnSpringBackListener;

    public SpringBackDraggable(int orientation, OnSpringBackListener listener) {
        mOrientation = orientation;
        mOnSpringBackListener = listener;

        // Only HORIZONTAL and VERTICAL are accepted; anything else fails here, so onTouch never
        // sees another value.
        switch (mOrientation) {
            case LinearLayout.HORIZONTAL:
            case LinearLayout.VERTICAL:
                break;
            default:
                throw new IllegalArgumentException("You cannot pass in directions other than horizontal or vertical");
        }
    }

    /**
     * Horizontal snapping with no listener.
     */
    public SpringBackDraggable() {
        this(LinearLayout.HORIZONTAL, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewDownX = event.getX();
                mViewDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                // Finger position on screen, less the base class's invisible width and height, is
                // the basis for the window origin computed below.
                float rawX = event.getRawX() - getWindowInvisibleWidth();
                float rawY = event.getRawY() - getWindowInvisibleHeight();

                // The first move after a press updates the window without telling the listener.
                // Later moves update only once the finger is at least 5 px from the last applied
                // point, and only those are reported as dragging. Example: last point 100,100,
                // finger at 103,102 is ignored; at 105,100 the window moves and prev becomes
                // 105,100.
                if (mPrevMoveX != -1 && mPrevMoveY != -1) {
                    if (isTouchMove(mPrevMoveX, rawX, mPrevMoveY, rawY)) {
                        updateLocation(rawX - mViewDownX, rawY - mViewDownY, true);
                        mPrevMoveX = rawX;
                        mPrevMoveY = rawY;
                    }
                } else {
                    updateLocation(rawX - mViewDownX, rawY - mViewDownY, false);
                    mPrevMoveX = rawX;
                    mPrevMoveY = rawY;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float rawX = event.getRawX() - getWindowInvisibleWidth();
                float rawY = event.getRawY() - getWindowInvisibleHeight();

                switch (mOrientation) {
                      case LinearLayout.VERTICAL: {
                        float location;
                        int gravity;

                        int screenHeight = getScreenHeight();
                        // The upper half snaps to the top (y 0), the lower half to the bottom so
                        // the window ends flush: screen height 2000 and window height 300 give y
                        // 1700.
                        if (rawY < screenHeight / 2f) {
                            location = 0;
                            gravity = Gravity.TOP;
                        } else {
                            location = screenHeight - getWindowParams().height;
                            gravity = Gravity.BOTTOM;
                        }

                        startVerticalAnimation(rawX - mViewDownX, rawY - mViewDownY, location, gravity);
                        break;
                    }
                    case LinearLayout.HORIZONTAL:
                    default: {
                        float location;
                        int gravity;

                        int screenWidth = getScreenWidth();
                        // Example: screen width 1080, finger at x 600; 600 is not below 540, so
                        // the target is 1080 minus the window width, 880 for a width of 200, with
                        // Gravity.RIGHT.
                        if (rawX < screenWidth / 2f) {
                            location = 0;
                            gravity = Gravity.LEFT;
                        } else {
                            location = screenWidth - getWindowParams().width;
                            gravity = Gravity.RIGHT;
                        }

                        startHorizontalAnimation(rawX - mViewDownX, location, rawY - mViewDownY, gravity);
                        break;
                    }
                }
                // Reset so the next gesture's first move is again treated as its start.
                mPrevMoveX = -1;
                mPrevMoveY = -1;
                // True when the finger moved at least 5 px in view coordinates since the press, so
                // the release is consumed instead of acting as a click.
                return isTouchMove(mViewDownX, event.getX(), mViewDownY, event.getY());
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected boolean isTouchMove(float prevX, float currentX, float prevY, float currentY) {
        // Avoid wrong click operation caused by sliding offset in very small range
        return Math.abs(prevX - currentX) >= DragThreshold || Math.abs(prevY - currentY) >= DragThreshold;
    }

    /**
     * Moves the window through the base class and, only for real drag steps with a listener set,
     * reports the new origin truncated to int.
     */
    private void updateLocation(float x, float y, boolean isDragging) {
        super.updateLocation(x, y);
        if (isDragging && mOnSpringBackListener != null) {
            mOnSpringBackListener.onDragging(getXToast(), (int) x, (int) y);
        }
    }

    /**
     * Width in pixels of the default display, read from its metrics.
     */
    private int getScreenWidth() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Height in pixels of the default display, read from its metrics.
     */
    private int getScreenHeight() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Animates x from its release value to the edge while holding y. It moves the window through
     * the base updateLocation, so onDragging is not called, and onReachBoundary fires only at the
     * end with the Gravity value. Arguments are ordered x, target, y.
     */
    protected final void startHorizontalAnimation(final float x, float location, final float y,
                                                  final int smallWindowLocation) {
        GULog.i("drag", "回弹 endX: " + location);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(x, location);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateLocation((Float) animation.getAnimatedValue(), y);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnSpringBackListener != null) {
                    mOnSpringBackListener.onReachBoundary(getXToast(), smallWindowLocation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * Mirror of the horizontal animation for y, with arguments x, start y, target; the false flag
     * keeps animation frames out of onDragging.
     */
    protected final void startVerticalAnimation(final float x, float y, float location,
                                                final int smallWindowLocation) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(y, location);
        valueAnimator.setDuration(100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateLocation(x, (Float) animation.getAnimatedValue(), false);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnSpringBackListener != null) {
                    mOnSpringBackListener.onReachBoundary(getXToast(), smallWindowLocation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    /**
     * onDragging gets the window origin cast to int; onReachBoundary gets the Gravity constant of
     * the edge reached: TOP, BOTTOM, LEFT or RIGHT.
     */
    public interface OnSpringBackListener {
        void onDragging(XToast<?> xToast, int x, int y);

        void onReachBoundary(XToast<?> xToast, int windowLocation);
    }
}
