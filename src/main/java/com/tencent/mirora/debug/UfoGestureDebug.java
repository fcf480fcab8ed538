/*
 * Watches a stream of touch events for a three-finger swipe and, when a system setting allows it,
 * broadcasts a screenshot request. onTouchEvent counts the fingers down in mode, captures the
 * three pointer positions when the third finger lands, and feeds every move into a
 * VelocityTracker. On the first finger lift it compares pointer 0's travel and speed with fixed
 * thresholds. ACTION_UP or ACTION_CANCEL ends the gesture and resets all state, and the method
 * returns false for every event.
 */
package com.tencent.mirora.debug;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

public class UfoGestureDebug {

    /**
     * Base log tag; the per-point tag below adds a suffix to it for coordinate logs.
     */
    private static final String TAG = UfoGestureDebug.class.getSimpleName();
    private final String TAG_EVENT = TAG + "/EventPoint";

    /**
     * Gates the verbose coordinate and threshold logs; it stays false in the shown code, so those
     * Log calls are skipped.
     */
    private boolean DBG = false;

    /**
     * Chooses which test runs on finger lift: true checks for a sideways swipe, false for a
     * vertical one.
     */
    private boolean isSupportHorizontalSlide = true;

    /**
     * Created on the first ACTION_DOWN, cleared on later ones, and recycled and set to null on
     * ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker mVelocityTracker;

    private Context mContext;
    /**
     * Number of fingers that must be down for positions to be captured and for the swipe to be
     * judged.
     */
    private final int SUPPORT_FINGER_COUNTS = 3;
    public static final String ACTION_MULTI_FINGER_SCREEN_SHOT = "android.intent.action.MULTI_FINGER_SCREEN_SHOT";
    /**
     * Settings.System key read as an int; 1 enables the gesture, while any other value or an
     * absent key (default 0) disables it.
     */
    public static final String MULTI_FINGER_SCREEN_SHOT_ENABLED = "multi_finger_screen_shot_enabled";

    /**
     * Thresholds are in pixels: a sideways swipe needs more than 160 px of x travel and less than
     * 300 px of y drift.
     */
    private final int HORIZONTAL_SLIDE_OFFSET_DISTANCEY = 300;
    private final int HORIZONTAL_SLIDE_OFFSET_DISTANCEX = 160;

    /**
     * A vertical swipe needs more than 160 px of y travel and less than 80 px of x drift.
     */
    private final int VERTICAL_SLIDE_OFFSET_DISTANCEY = 160;
    private final int VERTICAL_SLIDE_OFFSET_DISTANCEX = 80;

    /**
     * Minimum speed on the swipe axis, in pixels per second because velocity is computed over a
     * 1000 ms unit.
     */
    private final float BASEVELOCOTY = 45;

    /**
     * Positions of pointer indices 0 to 2, captured when the third finger lands; only index 0
     * takes part in the swipe test.
     */
    private float mOldx0;
    private float mOldy0;

    private float mOldx1;
    private float mOldy1;

    private float mOldx2;
    private float mOldy2;

    /**
     * Latest velocity from the tracker, updated on every ACTION_MOVE; the no-argument getters
     * report a single pointer, not an average of all the fingers.
     */
    private float mVelocityX0;
    private float mVelocityY0;

    /**
     * Number of fingers down: set to 1 on ACTION_DOWN, raised for each extra finger, lowered after
     * each extra finger lifts, and reset to 0 when the gesture ends.
     */
    private int mode;

    /**
     * Snapshot of the setting taken when the third finger lands, so the setting is read once per
     * gesture.
     */
    private boolean mFingerScreenShotEnabled = false;

    public UfoGestureDebug(Context ctx) {
        mContext = ctx;
    }

    /**
     * Reads the setting through the context's ContentResolver on each call.
     */
    private boolean getFingerEnable() {
        return Settings.System.getInt(mContext.getContentResolver(), MULTI_FINGER_SCREEN_SHOT_ENABLED, 0) == 1;
    }

    /**
     * 检测三指滑动截屏手势，始终返回false，不拦截事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index bits, so events for secondary fingers match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A new gesture starts here: a surviving tracker is reused, and the first sample is
            // added so that velocity is measured from the touch-down point.
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                mVelocityTracker.addMovement(event);
                mode = 1;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mode += 1;
                // Only the step from two to three fingers captures positions; a fourth finger
                // makes mode 4, which skips both this capture and the check on lift.
                if (mode == SUPPORT_FINGER_COUNTS) {
                    mFingerScreenShotEnabled = getFingerEnable();
                    try {
                        // getX and getY take a pointer index, so indices 0 to 2 read the three
                        // fingers down; an index out of range throws IllegalArgumentException,
                        // which is caught below.
                        mOldx0 = event.getX(0);
                        mOldy0 = event.getY(0);
                        mOldx1 = event.getX(1);
                        mOldy1 = event.getY(1);
                        mOldx2 = event.getX(2);
                        mOldy2 = event.getY(2);
                        if (DBG)
                            Log.v(TAG_EVENT, "oldx0:" + mOldx0 + ",oldy0:" + mOldy0 + ",oldx1:" + mOldx1 + ",oldy1:" + mOldy1 + ",mOldx2=" + mOldx2 + ",mOldy2=" + mOldy2);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Fires when a finger lifts while others stay down; the event still holds every
            // pointer, including the one lifting, so indices 0 to 2 can be read while three are
            // down.
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == SUPPORT_FINGER_COUNTS) {
                    if (!mFingerScreenShotEnabled) return false;
                    try {
                        float newx0 = event.getX(0);
                        float newy0 = event.getY(0);
                        float newx1 = event.getX(1);
                        float newy1 = event.getY(1);
                        float newx2 = event.getX(2);
                        float newy2 = event.getY(2);
                        if (DBG) {
                            Log.d(TAG_EVENT, "newx0:" + (Math.abs(newx0 - mOldx0) > HORIZONTAL_SLIDE_OFFSET_DISTANCEX) + ",newy0:" + (Math.abs(newy0 - mOldy0) < HORIZONTAL_SLIDE_OFFSET_DISTANCEY)
                                    + ",newx1:" + (Math.abs(mVelocityX0) > BASEVELOCOTY) + ",newy1:" + (Math.abs(newy0 - mOldy0) > VERTICAL_SLIDE_OFFSET_DISTANCEY)
                                    + ",newx2=" + (Math.abs(newx0 - mOldx0) < VERTICAL_SLIDE_OFFSET_DISTANCEX) + ",newy2=" + (Math.abs(mVelocityY0) > BASEVELOCOTY));
                            Log.d(TAG_EVENT, "mVelocityX0=" + mVelocityX0 + ",mVelocityY0=" + mVelocityY0);
                        }
                        // Example of the sideways test: finger 0 moves from x 100 to 320 (travel
                        // 220 > 160) and from y 500 to 560 (drift 60 < 300) at -900 px/s (|-900| >
                        // 45), so the broadcast is sent; a travel of 150 px would fail.
                        if (isSupportHorizontalSlide) {
                            if (Math.abs(newx0 - mOldx0) > HORIZONTAL_SLIDE_OFFSET_DISTANCEX && Math.abs(newy0 - mOldy0) < HORIZONTAL_SLIDE_OFFSET_DISTANCEY
                                    && Math.abs(mVelocityX0) > BASEVELOCOTY) {
                                //横向
                                notifyScreenshotGestureCompleted();
                            }
                        } else {
                            if (Math.abs(newy0 - mOldy0) > VERTICAL_SLIDE_OFFSET_DISTANCEY && Math.abs(newx0 - mOldx0) < VERTICAL_SLIDE_OFFSET_DISTANCEX
                                    && Math.abs(mVelocityY0) > BASEVELOCOTY) {
                                //纵向
                                notifyScreenshotGestureCompleted();
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // Lowered after the check, so a later lift with fewer fingers down is not judged
                // again.
                mode -= 1;
                break;
            // The gesture ends here: the tracker is released and the stored positions are zeroed,
            // so the next gesture starts from zero.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.v(TAG, "ACTION_UP or ACTION_CANCEL");
                mode = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                resetToInitValue();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                    // A unit of 1000 gives velocity in pixels per second, the scale that
                    // BASEVELOCOTY is compared against.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    mVelocityX0 = mVelocityTracker.getXVelocity();
                    mVelocityY0 = mVelocityTracker.getYVelocity();
                }
                break;
        }

        // Logged on every event, including each move.
        Log.v(TAG, TAG + String.valueOf(false));

        return false;
    }

    /**
     * Sends an implicit broadcast with the custom action and no extras; nothing is sent when the
     * context is null.
     */
    private void notifyScreenshotGestureCompleted() {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_MULTI_FINGER_SCREEN_SHOT);
            mContext.sendBroadcast(intent);
            Log.d(TAG, "sendBroadcast:" + ACTION_MULTI_FINGER_SCREEN_SHOT);
        }
    }

    private void resetToInitValue() {
        mOldx0 = mOldy0 = mOldx1 = mOldy1 = mOldx2 = mOldy2 = 0;
    }

}
