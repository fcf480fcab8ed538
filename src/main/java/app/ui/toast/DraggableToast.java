/*
 * Lets a floating XToast window be dragged by touch and, on release, slides it to the nearer
 * screen edge along one axis. onTouch records where the finger landed inside the view. On each
 * move it places the window so that point stays under the finger, measuring against the visible
 * display frame. On release it compares the release point with the screen midpoint and starts a
 * 100 ms animator toward that edge. The optional EdgeListener hears about moves of 5 px or more
 * and about finished snaps; lastRawX/lastRawY carry state between events and are reset to -1 after
 * each gesture.
 */
package app.ui.toast;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.BaseDraggable;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

/**
 * 可拖动的Toast，边缘吸附
 */
public class DraggableToast extends BaseDraggable {
        /**
         * onPositionChanged receives the window's integer position during a drag, and
         * onEdgeSnapped receives the Gravity of the chosen edge once a snap animation ends.
         */
        public interface EdgeListener {
            void onEdgeSnapped(XToast<?> toast, int gravity);
            void onPositionChanged(XToast<?> toast, int x, int y);
        }

        /**
         * -1 means no move has been handled yet in the current gesture; downX and downY are the
         * touch point relative to the view at ACTION_DOWN, subtracted from finger positions so the
         * window keeps its grab offset.
         */
        public float lastRawX = -1f, lastRawY = -1f, downX;
        public float downY;
        public final int orientation;
        @Nullable public EdgeListener listener;
        public final Rect windowFrame = new Rect();

        /**
         * Default: snap to the left or right edge, with no listener.
         */
        public DraggableToast() {
            this(LinearLayout.HORIZONTAL, null);
        }

        public DraggableToast(int orientation, @Nullable EdgeListener listener) {
            super();
            this.orientation = orientation;
            this.listener = listener;

            // Only LinearLayout.HORIZONTAL or VERTICAL is accepted, matching the two snap branches
            // in onTouch; any other value throws IllegalArgumentException.
            if (orientation != LinearLayout.HORIZONTAL &&
                    orientation != LinearLayout.VERTICAL) {
                throw new IllegalArgumentException("You cannot pass in directions other than horizontal or vertical");
            }
        }

        public final int getScreenWidth() {
            WindowManager wm = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }

        public final int getScreenHeight() {
            WindowManager wm = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }

        /**
         * Left edge of the root view's visible display frame; raw touch X is reduced by it so
         * screen coordinates line up with those given to updateLocation. The shared windowFrame is
         * reused rather than allocating a Rect per event.
         */
        @Override
        public int getWindowInvisibleWidth() {
            getRootView().getWindowVisibleDisplayFrame(windowFrame);
            return windowFrame.left;
        }

        /**
         * Top of the visible frame, such as space taken by a status bar; a raw Y of 500 with a 60
         * px top gives 440.
         */
        @Override
        public int getWindowInvisibleHeight() {
            getRootView().getWindowVisibleDisplayFrame(windowFrame);
            return windowFrame.top;
        }

        /**
         * Animates X while Y stays fixed, moving the window through plain updateLocation so no
         * position callbacks fire, then reports the edge when the animation ends.
         */
        public final void animateToHorizontalEdge(float fromX, float toX, float y, int gravity) {
            GULog.i("drag", "回弹 endX: "+toX);
            ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX).setDuration(100);
            animator.addUpdateListener(animation -> {
                float animatedX = (Float) animation.getAnimatedValue();
                updateLocation(animatedX, y);
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onEdgeSnapped(getXToast(), gravity);
                    }
                }
                public void onAnimationStart(Animator animation) {}
                public void onAnimationCancel(Animator animation) {}
                public void onAnimationRepeat(Animator animation) {}
            });

            animator.start();
        }

        /**
         * Vertical counterpart; it goes through updateLocationAndNotify with notification off,
         * which logs each frame but still suppresses onPositionChanged.
         */
        public final void animateToVerticalEdge(float x, float fromY, float toY, int gravity) {
            ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY).setDuration(100);
            animator.addUpdateListener(animation -> {
                float animatedY = (Float) animation.getAnimatedValue();
                updateLocationAndNotify(x, animatedY, false);
            });

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onEdgeSnapped(getXToast(), gravity);
                    }
                }
                public void onAnimationStart(Animator animation) {}
                public void onAnimationCancel(Animator animation) {}
                public void onAnimationRepeat(Animator animation) {}
            });

            animator.start();
        }

        /**
         * onPositionChanged is sent only when requested and a listener is set, with coordinates
         * cast to int, so 12.7 is reported as 12.
         */
        public final void updateLocationAndNotify(float x, float y, boolean notifyPosition) {
            super.updateLocation(x, y);
            GULog.i("position", StringUtil.format("updateLocation(%d, %d)", (int)x, (int)y));
            if (notifyPosition && listener != null) {
                listener.onPositionChanged(getXToast(), (int) x, (int) y);
            }
        }

        @SuppressLint({"ClickableViewAccessibility", "RtlHardcoded"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getRawX() - getWindowInvisibleWidth();
                    float y = event.getRawY() - getWindowInvisibleHeight();

                    // The first move of a gesture places the window without notifying and seeds
                    // the last position; later moves apply only once the finger has moved 5 px or
                    // more on either axis, which filters jitter and limits callbacks.
                    if (lastRawX == -1f || lastRawY == -1f) {
                        updateLocationAndNotify(x - downX, y - downY, false);
                        lastRawX = x;
                        lastRawY = y;
                    } else if (isTouchMove(lastRawX, x, lastRawY, y)) {
                        updateLocationAndNotify(x - downX, y - downY, true);
                        lastRawX = x;
                        lastRawY = y;
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float rawX = event.getRawX() - getWindowInvisibleWidth();
                    float rawY = event.getRawY() - getWindowInvisibleHeight();
                    // 吸附到最近的边缘
                    float endPosition = 0f;

                    // endPosition stays 0 for the left or top edge; the far edge is the screen
                    // size minus the view size. Example: width 1080 and release X 700, which is
                    // not below 540, gives RIGHT, and a 200 px view ends at 880.
                    if (orientation == LinearLayout.HORIZONTAL) {
                        int screenWidth = getScreenWidth();
                        int gravity;
                        if (rawX < screenWidth / 2f) {
                            gravity = Gravity.LEFT;
                        } else {
                            endPosition = screenWidth - getRootView().getWidth();
                            gravity = Gravity.RIGHT;
                        }
                        animateToHorizontalEdge(rawX - downX, endPosition, rawY - downY, gravity);
                    } else if (orientation == LinearLayout.VERTICAL) {
                        int screenHeight = getScreenHeight();
                        int gravity;
                        if (rawY < screenHeight / 2f) {
                            gravity = Gravity.TOP;
                        } else {
                            endPosition = screenHeight - getRootView().getHeight();
                            gravity = Gravity.BOTTOM;
                        }
                        animateToVerticalEdge(rawX - downX, rawY - downY, endPosition, gravity);
                    }

                    // Resetting the sentinel makes the next gesture's first move unnotified again.
                    lastRawX = -1f;
                    lastRawY = -1f;
                    // The event counts as consumed only when the in-view touch point at release is
                    // 5 px or more from where it went down, so a short tap returns false.
                    return isTouchMove(downX, event.getX(), downY, event.getY());
                }
            }
            return false;
        }

        /**
         * True if either axis changes by at least 5 px: dx 3 and dy 6 gives true, while dx 4 and
         * dy 4 gives false.
         */
        @Override
        public boolean isTouchMove(float startX, float endX, float startY, float endY) {
            return Math.abs(startX - endX) >= 5f || Math.abs(startY - endY) >= 5f;
        }
}
