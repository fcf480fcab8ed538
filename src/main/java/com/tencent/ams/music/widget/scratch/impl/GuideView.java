/*
 * Animates a scratch-card guide: a translucent round-capped stroke is traced along a curve
 * computed from four control points scaled to the view's size, with a bitmap following the tip.
 * onSizeChanged runs init once a positive size is known, which builds the paints, the path, the
 * control points and the bitmap. start then computes the point list and launches an endlessly
 * repeating ValueAnimator. Each animator value picks a point by index, sets the view's alpha and
 * asks for a throttled redraw, in which onDraw extends the path to that point. start needs init to
 * have run first, because it uses the path and control points init creates, and destroy ends all
 * further work.
 */
package com.tencent.ams.music.widget.scratch.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮乐引导动画
 */
public class GuideView extends View {

    private static final String TAG = "GuideView";
    /**
     * onDraw draws nothing while the state is PREPARE, and the animator listeners do nothing while
     * it is STOP.
     */
    public static final int PREPARE = 1;
    public static final int RUNNING = 2;
    public static final int STOP = 4;
    
    /**
     * The animator runs over 0..FRAME-1 and each value is used directly as an index into the point
     * list built with this count.
     */
    private static final int FRAME = 1500;
    /**
     * Given in milliseconds, so at most about 60 redraws per second get through checkInvalidate.
     */
    private static final int DRAW_INTERVAL = 16; // 绘制间隔
    private static final int HANDLE_EVENT = 12580;

    // 宽度、高度
    private float mWidth;
    /**
     * Both start at 0, so the first positive size reported to onSizeChanged always triggers init.
     */
    private float mHeight;
    private Paint mBezierPaint; // 画笔
    private Path mBezierPath; // 路径
    private List<PointF> mBezierPointList; // 曲线上的点
    private PointF mCurBezierPoint; // 移动的点
    private Paint guidePaint;
    private Matrix guideMatrix;
    private Bitmap guideBitmap;
    /**
     * The last animator value applied; the update listener ignores a repeat of it, and onDraw uses
     * it to pick the bitmap's rotation.
     */
    private int currentFrame = 0;
    private int mPointCount; // 控制点个数
    private Paint mControlPaint; // 控制线画笔
    private List<PointF> mControlPointList; // 控制点
    /**
     * Rebuilt on every init as tenths of the size, e.g. 1000x500 gives (270,150), (1100,50),
     * (-200,450) and (700,350), so control points may lie outside the view.
     */
    private List<PointF> DEFAULT_POINT; // 默认四个控制点

    private ValueAnimator valueAnimator;

    private int mState = PREPARE;

    /**
     * Read only when startAnimation builds the animator, and started is never cleared, so a change
     * made after the first start has no effect.
     */
    private int animationMills = 1000;
    /**
     * In pixels; 0 or less makes init apply a 15dp default, and onDraw also uses it to offset the
     * bitmap.
     */
    private int lineWidth;
    
    private boolean showControlPoint = false;
    
    /**
     * Once set it is never cleared, and start, pause, resume, onDraw and onSizeChanged all return
     * early on it.
     */
    private volatile boolean destroyed = false;
    /**
     * Set by the first draw of a pass, then logged as the pass duration and cleared to 0 on each
     * repeat.
     */
    private long startDrawTime = 0;
    private long lastDrawTime = 0;

    public GuideView(Context context) {
        super(context);
    }

    /**
     * 检查是否可能具备绘制的条件
     */
    private void checkInvalidate() {
        // Drops calls closer together than DRAW_INTERVAL, e.g. a draw at t=1000 blocks t=1010 and
        // allows t=1016; a dropped update still moved mCurBezierPoint, so the next draw joins the
        // skipped points with one straight segment.
        if (lastDrawTime == 0 || System.currentTimeMillis() - lastDrawTime >= DRAW_INTERVAL) {
            lastDrawTime = System.currentTimeMillis();
            invalidate();
        }
    }

    // 绘制控制线
    private void drawControlLine(Canvas canvas) {
        if (!showControlPoint) {
            return;
        }
        // 控制点
        for (int i = 0; i < mControlPointList.size() - 1; i++) {
            float startX = mControlPointList.get(i).x;
            float startY = mControlPointList.get(i).y;
            float endX = mControlPointList.get(i + 1).x;
            float endY = mControlPointList.get(i + 1).y;
            canvas.drawLine(startX, startY, endX, endY, mControlPaint);
        }
    }

    // 贝塞尔曲线点列表
    private List<PointF> getBezierPointList() {
        return mBezierPointList;
    }

    // 控制线颜色
    private int getControlLineColor() {
        return Color.parseColor("#FF3700B3");
    }

    private int getSize() {
        return mBezierPointList.size();
    }

    private void init(Context context) {
        // Keeps the view invisible until the first animator update sets a real alpha.
        setAlpha(0);
        int controlLineStrokeWidthDp = 2;   // 控制线的宽度
        int controlLineStrokeWidth = Util.dp2pxInt(controlLineStrokeWidthDp);
        // A width set earlier through setLineWidthDp is kept; only a missing one gets the default.
        if (lineWidth <= 0) {
            lineWidth = Util.dp2pxInt(15f);
        }
        mState = PREPARE;
        DEFAULT_POINT = new ArrayList<>();
        DEFAULT_POINT.add(new PointF(2.7f * (mWidth / 10), 3 * (mHeight / 10)));
        DEFAULT_POINT.add(new PointF(11 * (mWidth / 10), 1 * (mHeight / 10)));
        DEFAULT_POINT.add(new PointF(-2 * (mWidth / 10), 9 * (mHeight / 10)));
        DEFAULT_POINT.add(new PointF(7 * (mWidth / 10), 7 * (mHeight / 10)));
        mControlPointList = new ArrayList<>();
        mPointCount = 4;
        // 控制点个数范围
        for (int i = 0; i < mPointCount && i < DEFAULT_POINT.size(); i++) {
            mControlPointList.add(DEFAULT_POINT.get(i));
        }
        // 贝塞尔线初始化
        mBezierPaint = new Paint();
        mBezierPaint.setAntiAlias(true);
        mBezierPaint.setColor(Color.parseColor("#4D000000"));
        mBezierPaint.setStrokeWidth(lineWidth);
        mBezierPaint.setStyle(Paint.Style.STROKE);
        mBezierPaint.setStrokeCap(Paint.Cap.ROUND);
        // 控制线初始化
        mControlPaint = new Paint();
        mControlPaint.setAntiAlias(true);
        mControlPaint.setColor(getControlLineColor());
        mControlPaint.setStrokeWidth(controlLineStrokeWidth);
        // 贝塞尔路径
        mBezierPath = new Path();
        // 手指动画
        guidePaint = new Paint();
        Bitmap sourceBitmap = Util.base64ToBitmap(
                "iVBORw0KGgoAAAANSUhEUgAAANQAAADECAMAAADQ1v+xAAAAWlBMVEUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACLSV5RAAAAHnRSTlNmAKMNYBoGWU1AM4aaLW45UyZqWkZ9IBOfgXWNlHHpPudQAAAG8ElEQVR42tzZ7ZqaMBCG4XfMB0EIICurgJ7/abZr29UWtpOBuBfm+bv5cxsykRX0d9bsj5kGdOP2hl60v1Em13goyxW9Yo8o4zCpfkXWHaUc5spe8CH8RHmNL9rTq/UbZXMAyah+oWwDJKQC0S9TSqobqgaSUn2g9kBaKhApIDEViHKkpgIZIDUVKEdyKiggORUOSE+FHOmp4CDqQC8QNNJTAUhPhRRV0BC3+XdhZBCnT7TtcER6Knikp4LBkrJN/+cMpNNTgfZITgWy+hkq6/NGA2hcbWgm5Y+ZBjJ39IZiB6I9oquMw0M6N//9e5a/E5MYZXVklXHTpQe6N/kY2Z8i5CjyWFhjaaYacx0V3U1zzbGsMie7DEUuoko1zLvY3cSwrHf4KDse1AKU0tFUKsOXHe1tReA7qMkmXhGKDJbmJibuEOoh6Ji6arKNQhTVWFpOD9mMHS2n3a4Au1kKu7KdzBohipooqpwfmPnup6rF1zWK6FT8XDVOvFKU0hFUHmxZt/tZWf1vyakpdx/1U68MRR6L20s+mG7HqlDsfjVMN1qGony1Kgfiqs4Vo2JR9m2lygOxVWXLqDgUnbBONZZVdNWIf9NKhCK/SnUbayJVG6DqwewVhyK3RjXePtlWokKAamBULEppLG84Tx4qTlVwqnl5ZiUoMljR9aY6DwJVz6nm1zgRimqsqJrcmazqyqvOFSbVIhQ1EVRFuKpsedUF07wIpfT3qkbwqgHTjARFHt+r6jnV/HZmSoKi/PtU/e3I8KoC05wIZd+wplYyLQr2tgI+7r85eC1BkcE61eWm6gJV/K5e5mcFjARFHusab5P4Grx24Pe+B3MHsyhyWFch+G5R3gYBd07Pc0ucCKV0DNUl+AyOYFUFZvISFL0jhqoInpc9/w1swDStJCiqo6iGQBU71zHMD0knQMnmOn9rsvvAr+znd9NLUHTSWNkYfKwwBDyqxexuaiVBkcfaLsF3MLqAR7W4YKYjg5LPdX6unSsEVQSsHGfdhkHFPlbVwx3Eqy5gaseWuYJ5FBnEUBXBR7BnVR1m2nMofq7L3/CH4CN4BVMFblbwKGqwtiH8WLVl2WJJRxlKaaytC57rqMoCizIiFHkgwiXcB6s6LMnJUHSMoroirGtZYUnvMpR9i6Eq21DVBUvKZCgyWN8YPNfRFViSl6GoBiJ8tegQWDFgQdrKUORiqM5V8F61WNBeiFIaq6vKC0KLsFUgtgMiqM4FQlu/VSC+Guu7ngc8M21ZVPy5jq5s8cwOQhSdEKF+xDPLpCjyiFDR45kZKYpcFFWFJ+bEKKURob7FEzNSFL0jQm2HJ5aLUVRHUVV4XtqKUfYNW28vRtEJW0/LUeSx9YwcRQ4b77gApTS2nbZyFBlsPL8ARTW2nXtEJTPX7ScqoWPlH1DJzHX3gEpnrts/qJSOlb+j0pnr7o5KZ65ruwxlG2w484lKaK7/6N5scCUFgTDYX/gRTAgSDXP/m27myazZzCJI3ozQdYNKQ6mo/q8Uo65PrVLYqF/0S4pT18NLilPX/UuKU9eXdin023WdpFh1XSUpVl13SYpV122SYtX1JUmx6rpMUry6LnYpXl1/7FK8uh52KV5dn3cpXl23uxSvricpXl03uxSvrk+7FK+uJyleXU9S3LqOJ9y6jifcuo4n3LqOJ9y6jifcuo5qRHR+M9P0CudkjPUuKt1b12WdlFbeSMohzebUTN0w1Ugp29EYKliKUnoey6jmhjYMp1SUEp2/i295nnpMNCIznTkNuPRKBy9izDkRKRr225amc79Ao4K81KiL7+wFQaRRMXkpS6Myg9itPopZKU3D8gAN+79ADgnQIKcO9RiOUjNA7C69iqOUBojbtdeA4Z6aAX5JVwC7i++KEykM+tRrf6SYPSLGH6lBjvwv/WtJo7ydqcMmKVabKhakOjrxv9C+gpSg8bBJapi3gzWoopQebletOKTYHCgFHFJcWiH1P1I8zkks0qimQd2DUY2lm6dGjNlIXoJl9KFdLlsfCzoc0fWfA8A6rLkL2wtIY6hJ6D0Wg8qO6N3XVvNT6A4YJmqzzKoO16TfeDpsqrYRkBmGpMhNs3AIQsEjC+rz7EqxjUgB6ZMcu4UQYlSDc4QgyzqXSVhvWmbVcuryLNVjJk0lnhEX4jh9XeHRZoe18XqNimW+oE7tcsSHo45hK1hZeEVR9l4rK1Q1M4WVRW9sX7hLWpfSfI8N1F9+Vhl1zH4PTTfLXfS1twiPQ7YmrEBaiZpTnmIuvDL1XVXcaJ5+iU7b0WpK1mkVsL5iVyyJx3NzCEFCN5ZlkvGdqmsuX8RVdn/jmS3NAb8F1/vAabW1cA0rDd3D4QQ1tWXhCh5BBXpeknNUffG0nvh5fT7llyG3gWzIYAAAAASUVORK5CYII=");
        // The embedded image is decoded once per init and scaled to 47.7 x 44.1 dp, with filtering
        // turned on.
        guideBitmap = Bitmap.createScaledBitmap(sourceBitmap, Util.dp2pxInt(47.7f), Util.dp2pxInt(44.1f), true);
    }

    private void setCurBezierPoint(PointF mCurBezierPoint) {
        this.mCurBezierPoint = mCurBezierPoint;
    }

    private void setCurrentFrame(int currentFrame) {
        this.currentFrame = currentFrame;
    }
    /**
     * Set on the first startAnimation and never cleared, so a later start reuses the running
     * animator and only resets the path and the point list.
     */
    private volatile boolean started = false;

    private void startAnimation() {
        if (started || destroyed) {
            return;
        }
        // A one-element array lets both anonymous listeners share and update the time of the last
        // repeat.
        final long[] repeatTime = new long[1];
        repeatTime[0] = 0;
        try {
            started = true;
            valueAnimator = ValueAnimator.ofInt(0, FRAME - 1);
            valueAnimator.setDuration(animationMills);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // On each repeat the path is cleared and restarted at the first point, so the
                    // stroke draws again from the beginning instead of joining the end back to the
                    // start.
                    if (getState() == STOP || destroyed) {
                        return;
                    }
                    try {
                        repeatTime[0] = System.currentTimeMillis();
                        mBezierPath.reset();
                        final PointF startPoint = getBezierPointList().get(0);
                        mBezierPath.moveTo(startPoint.x, startPoint.y);
                        Logger.i(TAG, "onAnimationRepeat, 绘制时间：" + (System.currentTimeMillis() - startDrawTime));
                        startDrawTime = 0;
                    } catch (Throwable e) {
                        Logger.e(TAG, "onAnimationRepeat error", e);
                    }
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (getState() == STOP || destroyed) {
                        return;
                    }
                    try {
                        final int value = (Integer) animation.getAnimatedValue();
                        if (value == currentFrame) {
                            return;
                        }
                        // For 10 ms after a repeat, values above 90% of FRAME (1350) are ignored,
                        // so a late value such as 1400 can't stretch the freshly reset path out to
                        // the far end.
                        if ((System.currentTimeMillis() - repeatTime[0])
                                < 10 && (value > FRAME * 0.9f)) {
                            return;
                        }
                        Logger.i(TAG, "onAnimationUpdate, " + value);
                        // Alpha uses the list's real size. For 1500 points, values 0..749 fade in
                        // (375 gives 0.5), 750..1349 stay at 1, and 1350..1499 fade out (1425
                        // gives (1500-1425)/150 = 0.5).
                        final int beizerPathSize = getSize();
                        final int halfBeizerPathSize = beizerPathSize / 2;
                        float alpha = 1;
                        if (value < halfBeizerPathSize) {
                            alpha = value * 1.0f / (beizerPathSize / 2f);
                        } else if ((beizerPathSize / 2 <= value) && (value < 9f * beizerPathSize
                                / 10)) {
                            alpha = 1;
                        } else {
                            alpha = (beizerPathSize - value) * 1.0f / (beizerPathSize * 1.0f / 10);
                        }
                        setAlpha(alpha);
                        List<PointF> mBezierPointList = getBezierPointList();
                        // The value is the index, so a list shorter than FRAME throws here; the
                        // catch logs it and that frame is skipped.
                        PointF curBezierPoint = mBezierPointList.get(value);
                        setCurBezierPoint(curBezierPoint);
                        setCurrentFrame(value);
                        checkInvalidate();
                    } catch (Throwable e) {
                        Logger.e(TAG, "onAnimationUpdate error", e);
                    }
                }
            });
            valueAnimator.start();
        } catch (Throwable e) {
            Logger.e(TAG, "start animation error", e);
        }

    }

    public void destroy() {
        Logger.i(TAG, "destroy");
        // Set before cancelling so any listener still called returns at once; removing the
        // listeners then drops the animator's references to this view.
        destroyed = true;
        try {
            if (valueAnimator != null) {
                valueAnimator.cancel();
                valueAnimator.removeAllListeners();
                valueAnimator.removeAllUpdateListeners();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "destroy error", e);
        }
    }

    public int getState() {
        return mState;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.i(TAG, "onDetachedFromWindow");
    }

    // 绘制
    @Override
    public void onDraw(Canvas canvas) {
        try {
            // Before start has run since the last init, mCurBezierPoint can be null or left from
            // an old size, so nothing is drawn.
            if (mState == PREPARE || destroyed) {
                return;
            }
            if (startDrawTime == 0) {
                startDrawTime = System.currentTimeMillis();
            }
            // Each draw adds one segment to the path, which keeps every segment since the last
            // reset, so the whole trace is redrawn each frame.
            mBezierPath.lineTo(mCurBezierPoint.x, mCurBezierPoint.y);
            canvas.drawPath(mBezierPath, mBezierPaint);
            if (guideMatrix == null) {
                guideMatrix = new Matrix();
            }
            guideMatrix.reset();
            // The bitmap sits right of the tip by the line width plus 15dp, and above it by two
            // thirds of the line width.
            guideMatrix.postTranslate(mCurBezierPoint.x + lineWidth + Util.dp2px(15f),
                    mCurBezierPoint.y - lineWidth / 3f * 2);

            // Over the last quarter the bitmap rotates about its top-left corner toward -60
            // degrees; for 1500 points frame 1125 gives 0, about 1312 gives -30, and 1499 gives
            // about -59.8.
            if (currentFrame >= getSize() / 4f * 3) {
                float rotate = 1 - ((getSize() - currentFrame) / (getSize() / 4f));
                guideMatrix.preRotate(-60 * rotate);
            } else {
                guideMatrix.preRotate(0);
            }
            canvas.drawBitmap(guideBitmap, guideMatrix, guidePaint);
        } catch (Throwable e) {
            Logger.e(TAG, "onDraw error", e);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The measured size is used rather than w and h, and it is compared with the size stored
        // by the last init.
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // init() runs when either dimension changes and both are positive.
        if ((width != mWidth || height != mHeight) && width > 0 && height > 0) {
            if (!destroyed) {
                // Taken before init, because init sets the state back to PREPARE.
                boolean running = mState == RUNNING;
                mWidth = width;
                mHeight = height;
                Logger.i(TAG, "onSizeChanged, init, width: " + width + ", height:"+ height);
                // init() rebuilds the paints, the path and the control points from the new size,
                // but the point list is only rebuilt in start(), so a running guide starts again.
                init(getContext());
                if (running) {
                    start();
                }
            }
        }
    }

    public void pause() {
        if (destroyed) {
            return;
        }
        if (valueAnimator != null) {
            // Pausing works only on API 19 and up, where ValueAnimator.pause exists; on older
            // versions the animation keeps running.
            if (valueAnimator.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                valueAnimator.pause();
            }
        }
    }

    public void resume() {
        if (destroyed) {
            return;
        }
        if (valueAnimator != null) {
            if (valueAnimator.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                valueAnimator.resume();
            }
        }
    }

    public void setAnimationTimeMills(int animationTimeMills) {
        // Durations of 500 ms or less are logged and ignored, e.g. 500 is rejected and 501
        // accepted.
        if (animationTimeMills <= 500) {
            Logger.i(TAG, "setAnimationTimeMills fail, invalid: " + animationTimeMills);
            return;
        }
        this.animationMills = animationTimeMills;
    }

    public void setLineWidthDp(float lineWidthDp) {
        // Stored for init, and also pushed into the paint if init has already created it, so the
        // change shows on the next draw.
        int dp = Util.dp2pxInt(lineWidthDp);
        int lineWidthPx = dp;
        this.lineWidth = lineWidthPx;
        if (mBezierPaint != null) {
            mBezierPaint.setStrokeWidth(dp);
        }
    }

    public void start() {
        if (destroyed) {
            return;
        }
        Logger.i(TAG, "start");

        // The path is reset and RUNNING set on every call, but an animator that is already running
        // is not restarted, so the next update continues from its current value.
        mBezierPath.reset();
        mState = RUNNING;
        // Rebuilt from the current control points, so points made by a new init after a resize
        // take effect here.
        mBezierPointList = BezierUtils.buildBezierPoint(mControlPointList, FRAME);
        PointF startPoint = mBezierPointList.get(0);
        mBezierPath.moveTo(startPoint.x, startPoint.y);
        setCurBezierPoint(startPoint);
        startAnimation();
    }
}
