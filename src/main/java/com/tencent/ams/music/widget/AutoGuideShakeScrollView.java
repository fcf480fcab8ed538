/*
 * Animates a guide icon that rocks to the right and back while the scroll control sits in its
 * FIXED_LEFT state, and otherwise hands drawing to the parent view. Each updateUI call on
 * FIXED_LEFT advances a small time-driven state machine in autoShake, which sets a rotation angle
 * and the icon centre x, then clears the surface and draws the rotated icon. The cycle is right
 * swing, left swing, pause, then right again. Leaving FIXED_LEFT resets the machine through
 * initState, so the next entry starts from the initial state.
 */
package com.tencent.ams.music.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;

/**
 * 固定在左侧状态时，自动左右晃动滑动图标，引导用户操作
 */
public class AutoGuideShakeScrollView extends ShakeScrollView {

    private static final String TAG = "AutoShakeScrollView";

    /**
     * Peak rotation in degrees, reached at the end of the right swing and eased back to 0 during
     * the left swing.
     */
    private static final int ICON_AUTO_SHAKE_MAX_DEGREE = 30;
    /**
     * Phase lengths in milliseconds: 440 right, 520 left, 680 pause, so one full cycle takes about
     * 1640 ms. They are floats so that elapsed/duration divides as floating point.
     */
    private static final float ICON_RIGHT_SHAKE_ANIMATOR_DURATION = 440;
    private static final float ICON_LEFT_SHAKE_ANIMATOR_DURATION = 520;
    private static final float ICON_KEEP_ANIMATOR_DURATION = 680; //动画间隔时长

    /**
     * States of the auto-shake machine; INITIAL is used only once after each reset, and the loop
     * then runs TO_RIGHT, TO_LEFT, TO_KEEP, TO_RIGHT.
     */
    private static final int ICON_AUTO_SHAKE_STATE_INITIAL = 0;
    private static final int ICON_AUTO_SHAKE_STATE_TO_RIGHT = 1;
    private static final int ICON_AUTO_SHAKE_STATE_TO_LEFT = 2;
    private static final int ICON_AUTO_SHAKE_STATE_TO_KEEP = 3;

    /**
     * Icon data returned by getDefaultIcon; the string is passed on as given and is never parsed
     * here.
     */
    private static final String SCROLL_BALL_IMG = "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAYAAADDPmHLAAAACXBIWXMAABYlAAAWJQFJUiTwAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAhdSURBVHgB7Z2/UttKFMY/MmnJTR2KKFWgSihCGzOhj3mBQGoyE1ImDeYJcjMTauK8AKQPg29LijhV6FAKejI8gO5+1gqEkWzJ1sra3fObORiEDZLOt2fP/tHuHBwkiqJAvTxV9lDZI2X/KAu0IfU6TKjsImV/lJ0p+8Wf5+bm+nCMOViOdnYLscOfI3bufZiBoqAIKIgev1eiCGEx1glAOZzOpbPbyl4ivzTXRV9bV4mhB8uwRgDK8S31soHY8aZK+LQwQhwq+6bEcAgLaLQAlNNZ0lnKt9Fcp+cRIq4mdm2vJmqHpV3ZceQOx1EcwYRRRO45fpgzZRsQbhK57/hhzqKGCGGmOUAUN+H2ETfjfISJ4rtZ5gh3MAOU4+8r20HcydKCv7BFw2iwE8XN29qpPQJEcTLEUh9ASBMqe113X0JtEUCX+o/q22OI87MIlB3re1QbtUQAXdeL44sTKlutIzcwHgF0tvsT4vwyBMp+qnu3DcMYjQA6nBm/CMfpqEiwC0MYEYDOaA/gd4ZfJWwuMkG8QMVULgBd39P5TyFUSQgDeUGlApBkzzghKhZBZQIQ59dGiApFUIkAxPm1E6IiEUwtgDqcf3JygqOjo4Gdn5+jySwuLmJpaQntdhsrKyswSIgKRDCVAHS2b6yNT2d/+PBhIAAbWV9fx9bWFhYWFmAITkVbnaZ1MK0AmO23YQA6f2Njo/Elfhx0frfbNSmCQyWAdUzIxD2BejRPnD+G5FouLy9hiPY04wcTCUD9w7fqpQND7O3tOeH8BF7L+/fvYZDtSSeYlK4CdNLHet/I+DVv1traGlyEVYHBxJB5wHLZpPAuysOM39jkBZb+PJhQMZzOz8+jiTDM08l518BWjEEB0CccTl4ukxSWqgJ0XRPAIKenp5nH6fw3b9401vmE58Zz5LlmUUNrJlC2U+YDhasAPZPnGIZhGzoL3rwmOz8NI0FWSef519SkXS06s6hQBNDt/X3MEFucT/LO1WBLYJj9onMMi1YBzPoDCLYQoOA8jLEC0Fl/B4Jt7GjfjaRIBKh1kqJQKWOr7ZECUArahKHePqEWWtGYZxLHRYBSTQqhkYz0Ya4AdOkPINjOyCgwKgJI6XeHXF9mCkArJoDgCrlRIC8CSOl3j0yf3hJAdL3qluAWjAK3pupnRYAOBFe51aTPEsBzCK7ydvjADQGoEEGFBBBc5f5wMjgcAaTXz31uTB0bFsBLCK7TTg8VXwlAhwbbFmMUypMstTsgHQE2IfjCVVWfFsATCL5wVdUPBBBdr68v+EGQTBZJIoA43z9a/HIn/YPgFYNCnwhA6n//GPT4ShXgLwG/3NEjRNL+9w92CweMAOJ8f3lCAUj495dHFEAAwVcGVcBDCL7yj+QAfiNJoOeIAHxHkkC/CWayaZTQHEQAniMC8BwRgOeIADyHAggh+EooEcBvLiQC+M1AAH8g+MpfCqDyvegEawilCvAbEYDn9CmAPgRfubijd5iQPMA/LpTv+0k/QAjBNwaRPxHAfxB84xe/JAKQPMA/Bru/JALoQfCN6wigE8EQgi/0k+3l0oNB3yD4wlWVnxbAIQRf6CbfpAVAVUh/gPtcpLeUuxKA3m1SqgH3uRHphyeEfIHgOvkC0KFBqgF3CZWPb0T5rClhnyC4Sm/4QJYApDXgLrvDB24JgCNEkJ5BF+klnT9p8mYF70JwjUyfZgpAJ4M9CK4Q5m0nf3fEh6iYFhzg6OgIX79+xcnJSaH3r6ysoN1uY319HY7QyftFrgComCiKerBcBHt7e/j8+XOpz1AotMvLS7x69QqWw9LfzfvluCeDrM8FDg4OMCllhdNQOqN+OVIALuQCLMWTcu/ePVjO4ajST4o8G/gaFrO1tYVJYR5gOe/GveHuuDew7ahyAVYFVm4nyzp8fn5+UBX8+PFj7PtZ6h8/foyNjQ28ePECFrOb1e4fZg4F0LtM/UQNC0otLS1lHv/9+zdsYsbXESpb1iO8Iyn0eLj+Q7VUBXn17jR1ed004FxfF3E+Kbw+gE4IjQ8ULSwsZB7vdruwBfY5ZLG4uIga+JTX6ZNF2QUiOjA8efTZs2eZx9mepzU5EvDcRvU71CAAtvm3y3ygUA6QRu82xXzAyAqj7IBhAuYi379/z41wFcCQv1wk8UtTeokY/Q/GNi8mhd2wlmffmbBJadD5ZLes80npCJCgIsG/yNiOvAoYStkPf35+Dheg45nDGBQAnd/BBEwsAKJEwMeLWjAAnc+qwHYR1OB89vZNPGo17Sph/MdGnitMbpzNvXFMaA07P8SUzfOpIgDRSSEjQQBDMDFkT97p6enAmsyDBw+wtrY2yGOYzxgkVLY6Sb2fZmoBkDpEINwgRAXOJ5UIgIgIaiNERc4nlQmAiAiME6JC55NKl4rVJ7YKedTcBEy2K3U+qXytYH2Cy5DnC6qE97Jy5xMji0VzJEq3TWV6+fRwcGe96OheWSrNAbJQeQEHJziZRHYnKwcd/k45/gsMYlwARJLD0oQwFPKHqWW/AF6IskeQB0+LwHu0XIfzSS0RII2KBi31sg+JBsOEiGfy9FAjte8Yoi+QrQRJEK/hvViu2/mk9giQRucGH5VZP/96QnqIS32IGTHTPYN0bsDmIke0QvhDD3GStzpL5zcOFRE2lZ1F7nIcxTmQMAreJH2zXOE4aqjjZ5oDjCOKc4SOsuewr9XAjhw26Q71qiuNpNECSKPEwESR9hLN7VWk09lv351FRj8J1gggjQ6nm8qeKHuK2RIiXmCTju+b6rM3hZUCSKOrCYqghWtBmIoQdG6IeIONwWJatmfx1gsgCyWKRAQUBLugH+qfEwtyPhqmXml/lZ0h3lyz72KT7X9B/htAay55rwAAAABJRU5ErkJggg==";

    /**
     * Current phase, the rotation in whole degrees for the next draw, and the horizontal swing
     * width in pixels added to circleR.
     */
    private int iconAutoShakeState;
    private int autoShakeDegree;
    private int autoShakeDistance; // px

    /**
     * constructor
     */
    public AutoGuideShakeScrollView(Context context) {
        // Both constructor paths end in initState, so the machine always starts in INITIAL with
        // the swing width converted from 7 dp.
        super(context);
        initState();
    }

    /**
     * constructor
     */
    public AutoGuideShakeScrollView(Context context, Bitmap cacheBitmap,
                                    SensorType sensorType, boolean autoHideDisabled,
                                    boolean hasSlideUpAnim, boolean hasMoveParallelAnim) {
        // Delegates with stopSensorRollbackFeature set to false.
        this(context, cacheBitmap, sensorType, autoHideDisabled, hasSlideUpAnim, hasMoveParallelAnim, false);
    }

    /**
     * constructor
     */
    public AutoGuideShakeScrollView(Context context,
                                    Bitmap cacheBitmap,
                                    SensorType sensorType,
                                    boolean autoHideDisabled,
                                    boolean hasSlideUpAnim,
                                    boolean hasMoveParallelAnim,
                                    boolean stopSensorRollbackFeature) {
        super(context, cacheBitmap, sensorType, autoHideDisabled, hasSlideUpAnim, hasMoveParallelAnim, stopSensorRollbackFeature);
        initState();
    }

    /**
     * 自动晃动各阶段的开始时间
     */
    private long toRightShakeStartTime = 0;
    /**
     * Wall-clock start times, so each frame's pose depends on elapsed time and not on how often
     * updateUI runs.
     */
    private long toLeftShakeStartTime = 0;
    private long toKeepStartTime = 0;

    /**
     * Advances one frame of the animation and leaves its result in autoShakeDegree and the
     * inherited circleX, which updateUI then uses to draw.
     */
    private void autoShake() {
        switch (iconAutoShakeState) {
            case ICON_AUTO_SHAKE_STATE_INITIAL:
                // The first frame only starts the clock; angle and position keep their previous
                // values for this draw.
                iconAutoShakeState = ICON_AUTO_SHAKE_STATE_TO_RIGHT;
                toRightShakeStartTime = System.currentTimeMillis();
                break;
            case ICON_AUTO_SHAKE_STATE_TO_RIGHT:
                // Progress is elapsed/440. For example, at 220 ms progress is 0.5, giving 15
                // degrees and circleX = circleR + 7 for a 14 px swing width.
                long interval = System.currentTimeMillis() - toRightShakeStartTime;

                if(interval > ICON_RIGHT_SHAKE_ANIMATOR_DURATION) {
                    iconAutoShakeState = ICON_AUTO_SHAKE_STATE_TO_LEFT;
                    autoShakeDegree = ICON_AUTO_SHAKE_MAX_DEGREE;
                    // Once the phase has passed its length, the pose is pinned to the exact end
                    // values, so a late frame never overshoots past 30 degrees or the full swing.
                    circleX = (float) (circleR + autoShakeDistance);

                    toLeftShakeStartTime = System.currentTimeMillis();
                } else {
                    float progress = interval / ICON_RIGHT_SHAKE_ANIMATOR_DURATION;
                    autoShakeDegree = (int) (ICON_AUTO_SHAKE_MAX_DEGREE  * progress);
                    circleX = (float) (circleR + autoShakeDistance * progress);
                }
                break;
            case ICON_AUTO_SHAKE_STATE_TO_LEFT:
                long interval2 = System.currentTimeMillis() - toLeftShakeStartTime;

                // This mirrors the right swing over 520 ms, running progress backwards. At 260 ms
                // it gives 15 degrees, and past 520 ms the icon rests at angle 0 with circleX =
                // circleR.
                if(interval2 > ICON_LEFT_SHAKE_ANIMATOR_DURATION) {
                    autoShakeDegree = 0;
                    circleX = circleR;

                    iconAutoShakeState = ICON_AUTO_SHAKE_STATE_TO_KEEP;
                    toKeepStartTime = System.currentTimeMillis();
                } else {
                    float progress = interval2 / ICON_LEFT_SHAKE_ANIMATOR_DURATION;
                    autoShakeDegree = (int) (ICON_AUTO_SHAKE_MAX_DEGREE * (1 - progress));
                    circleX = (float) (circleR + autoShakeDistance * (1 - progress));
                }

                break;
            case ICON_AUTO_SHAKE_STATE_TO_KEEP:
                long interval3 = System.currentTimeMillis() - toKeepStartTime;

                // During the pause the pose is left unchanged, which holds the rest position set
                // at the end of the left swing.
                if(interval3 > ICON_KEEP_ANIMATOR_DURATION) {
                    iconAutoShakeState = ICON_AUTO_SHAKE_STATE_TO_RIGHT;
                    toRightShakeStartTime = System.currentTimeMillis();
                }
                break;
        }
    }

    /**
     * Resets the machine to its first state and angle 0. The swing width is recomputed from the
     * context each time.
     */
    private void initState() {
        iconAutoShakeState = ICON_AUTO_SHAKE_STATE_INITIAL;
        autoShakeDistance = ImageUtils.dip2px(getContext(), 7f);
        autoShakeDegree = 0;
    }

    /**
     * updateUI
     */
    @Override
    public void updateUI() {
        // 滑动完成后不再刷新图标
        if (isNeedRollback() && isScrollCompleted) {
            // A completed scroll that needs rollback stops all redraws here, including the
            // parent's drawing.
            Log.d(TAG, "isNeedRollback && isScrollCompleted should not updateUI");
            return;
        }

        if (scrollState == ShakeScrollState.FIXED_LEFT) {
            // Drawing takes the inherited canvasLock, and lockCanvas may return null, in which
            // case the frame is skipped and the animation does not advance.
            synchronized (canvasLock) {
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    if (canvas != null) {
                        autoShake();

                        // The surface is cleared to transparent first so the previous rotated
                        // frame does not remain under the new one.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        // circleX and circleY are the icon centre; subtracting circleR gives the
                        // top-left corner used to place the rotated bitmap.
                        drawRotateBitmap(
                                canvas,
                                paint,
                                getScrollIcon(),
                                autoShakeDegree,
                                (int) circleX - (int) circleR,
                                (int) circleY - (int) circleR);
                    }
                } catch (Throwable t) {
                    // Any failure while drawing is logged and swallowed, and the finally block
                    // still tries to post the locked canvas.
                    Log.e(TAG, "updateUI, error:" + t.getMessage());
                } finally {
                    // Only a canvas that was actually locked is posted back; an unlock failure is
                    // logged separately.
                    if (canvas != null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            Log.e(TAG, "updateUI unlock, error:" + e.getMessage());
                        }
                    }
                }
            }
        } else {
            // Leaving FIXED_LEFT resets the machine before the parent draws, so returning to
            // FIXED_LEFT restarts the shake from INITIAL.
            initState();
            super.updateUI();
        }
    }

    /**
     * Supplies this class's embedded icon string in place of the parent's default.
     */
    @Override
    public String getDefaultIcon() {
        return SCROLL_BALL_IMG;
    }
}
