/*
 * Draws an animated guide on a translucent SurfaceView: a stroked path grows along points that
 * BezierUtils samples from four control points, with a scaled bitmap following its tip and fading
 * in and out on each loop. surfaceCreated sizes the control points to the view and builds the
 * paints, the bitmap and a HandlerThread. start samples the curve and, on that thread, clears the
 * surface and starts an endlessly repeating ValueAnimator. Each animator tick goes through
 * updateUI, which drops requests while destroyed, stopped or within 16 ms of the last draw, and
 * otherwise posts draw to the handler thread. Canvas locking is serialised on uiUpdateLock.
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
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class AsyncGuideView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "AsyncGuideView";
    /**
     * Number of curve points requested from BezierUtils, and the animator's range, so each cycle
     * counts frames 0 to 1499.
     */
    private static final int FRAME = 1500;
    /**
     * Last frame drawn; draw ignores a repeat of it and rejects forward jumps that are too large
     * relative to it.
     */
    private volatile int currentFrame = 0;
    private volatile float currentAlpha = 0.0F;
    /**
     * Starts as PREPARE, in which draw refuses to paint; start switches it to RUNNING, and STOP
     * makes updateUI and the animator listeners do nothing.
     */
    private volatile int mState = 1;

    public static final int PREPARE = 1;
    public static final int RUNNING = 2;
    public static final int STOP = 4;
    private static final int HANDLE_EVENT = 0x3124;
    /**
     * Minimum gap in milliseconds between executed draws, which caps painting at about 60 frames
     * per second.
     */
    private static final int DRAW_INTERVAL = 16;

    private volatile Matrix guideMatrix;
    private volatile Bitmap guideBitmap;
    private int lineWidth;
    private volatile float mHeight, mWidth;
    private volatile PointF mCurBezierPoint;
    private volatile Paint mControlPaint;
    private volatile Paint mBezierPaint;
    private volatile Path mBezierPath;

    private volatile List<PointF> mControlPointList;
    private volatile List<PointF> mBezierPointList;
    /**
     * Control points in tenths of the view size; two of them lie outside the view, which bends the
     * curve widely.
     */
    private volatile List<PointF> DEFAULT_POINT;
    private volatile int mPointCount;
    private volatile Paint guidePaint;
    private volatile ValueAnimator valueAnimator;
    /**
     * Duration of one animation cycle; it is read only when startAnimation builds the animator.
     */
    private volatile int animationMills = 1000;

    /**
     * Peak path opacity; at full fade the stroke alpha is 0.3 * 255, truncated to 76.
     */
    private float pathDefaultAlpha = 0.3f;
    private volatile boolean showControlPoint = false;
    private volatile boolean destroyed = false;
    private volatile long startDrawTime = 0;
    private volatile long lastDrawTime = 0;
    /**
     * Guards startAnimation so that only one animator is built per surface lifetime.
     */
    private volatile boolean started = false;
    /**
     * Set when the surface goes away, so the next surfaceCreated knows it must restart the
     * animation.
     */
    private volatile boolean surfaceDestroyed = false;

    private volatile Handler handler;
    private volatile HandlerThread handlerThread;

    /**
     * Serialises lockCanvas and unlockCanvasAndPost between the start task and draw.
     */
    private final Object uiUpdateLock = new Object();

    public volatile SurfaceHolder holder;

    public AsyncGuideView(Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        // TRANSLUCENT lets pixels cleared with PorterDuff CLEAR show whatever lies beneath the
        // surface.
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceCreated");
        if (destroyed) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // surfaceDestroyed zeroes mWidth and mHeight, so a re-created surface with a positive size
        // passes this check and is re-initialised.
        if (width != mWidth && height != mHeight && width > 0 && height > 0 && !destroyed) {
            mWidth = width;
            mHeight = height;
            Logger.i(TAG, "surfaceCreated, init, width: " + width + ", height:" + height);
            init(getContext());
            // Only a surface that was lost earlier restarts here; on first creation the caller is
            // expected to call start.
            if (surfaceDestroyed) {
                start();
            }
        }
        // Clearing started lets the next startAnimation build a fresh animator.
        surfaceDestroyed = false;
        started = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.i(TAG, "surfaceChanged, width:" + width + ", height:" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.i(TAG, "surfaceDestroyed");
        surfaceDestroyed = true;
        // The surface is cleared and the animator is cancelled and detached before the surface is
        // released, so no queued tick keeps drawing to it.
        clearCanvas();
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.removeAllListeners();
        }
        mWidth = 0;
        mHeight = 0;
        // Resetting the frame to 0 keeps the jump check in draw valid when frames start again from
        // the beginning.
        currentFrame = 0;
    }

    public void setAnimationTimeMills(int time) {
        // Durations of 500 ms or less are rejected, and the previous value (1000 by default) is
        // kept.
        if (time <= 500) {
            Logger.i(TAG, "setAnimationTimeMills fail, invalid: " + time);
            return;
        }
        this.animationMills = time;
    }

    public void setLineWidthDp(float lineWidth) {
        // Converted from dp to pixels; if the paint already exists, its stroke is updated at once,
        // and init keeps this width because it only falls back to 15 dp when the width is not
        // positive.
        this.lineWidth = Util.dp2pxInt(lineWidth);
        if (mBezierPaint != null) {
            mBezierPaint.setStrokeWidth(this.lineWidth);
        }
    }

    private void init(Context context) {
        try {
            // Sets the view's alpha to 0.
            setAlpha(0f);

            int controlPointRadius = Util.dp2pxInt(2);
            if (lineWidth <= 0) {
                lineWidth = Util.dp2pxInt(15);
            }

            mState = PREPARE;
            // Example: a 1000 by 500 view gives control points (270,150), (1100,50), (-200,450)
            // and (700,350).
            float mFactorHeight = mHeight / 10;
            float mFactorWidth = mWidth / 10;
            DEFAULT_POINT = new ArrayList<>();
            DEFAULT_POINT.add(new PointF(mFactorWidth * 2.7f, mFactorHeight * 3));
            DEFAULT_POINT.add(new PointF(mFactorWidth * 11, mFactorHeight * 1));
            DEFAULT_POINT.add(new PointF(-mFactorWidth * 2, mFactorHeight * 9));
            DEFAULT_POINT.add(new PointF(mFactorWidth * 7, mFactorHeight * 7));

            mControlPointList = new ArrayList<>();
            mPointCount = 4;
            // Copies at most mPointCount points, so the curve always has four control points here.
            for (int i = 0; i < mPointCount && i < DEFAULT_POINT.size(); i++) {
                mControlPointList.add(DEFAULT_POINT.get(i));
            }

            // 贝塞尔曲线
            mBezierPaint = new Paint();
            mBezierPaint.setAntiAlias(true);
            mBezierPaint.setColor(Color.parseColor("#4D000000"));
            mBezierPaint.setColor(Color.argb((int) (pathDefaultAlpha * 255), 0, 0, 0));
            mBezierPaint.setStrokeWidth(lineWidth);
            mBezierPaint.setStyle(Paint.Style.STROKE);
            mBezierPaint.setStrokeCap(Paint.Cap.ROUND);

            // 控制点连接线
            mControlPaint = new Paint();
            mControlPaint.setAntiAlias(true);
            mControlPaint.setColor(getControlLineColor());
            mControlPaint.setStrokeWidth(controlPointRadius);

            mBezierPath = new Path();

            guidePaint = new Paint();
            {
                // Decodes the embedded image and scales it to 47.7 by 44.1 dp; draw places it at
                // the tip of the path.
                guideBitmap = Util.base64ToBitmap("iVBORw0KGgoAAAANSUhEUgAAANQAAADECAMAAADQ1v+xAAAAWlBMVEUAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAACLSV5RAAAAHnRSTlNmAKMNYBoGWU1AM4aaLW45UyZqWkZ9IBOfgXWNlHHpPudQAAAG8ElEQVR42tzZ7ZqaMBCG4XfMB0EIICurgJ7/abZr29UWtpOBuBfm+bv5cxsykRX0d9bsj5kGdOP2hl60v1Em13goyxW9Yo8o4zCpfkXWHaUc5spe8CH8RHmNL9rTq/UbZXMAyah+oWwDJKQC0S9TSqobqgaSUn2g9kBaKhApIDEViHKkpgIZIDUVKEdyKiggORUOSE+FHOmp4CDqQC8QNNJTAUhPhRRV0BC3+XdhZBCnT7TtcER6Knikp4LBkrJN/+cMpNNTgfZITgWy+hkq6/NGA2hcbWgm5Y+ZBjJ39IZiB6I9oquMw0M6N//9e5a/E5MYZXVklXHTpQe6N/kY2Z8i5CjyWFhjaaYacx0V3U1zzbGsMie7DEUuoko1zLvY3cSwrHf4KDse1AKU0tFUKsOXHe1tReA7qMkmXhGKDJbmJibuEOoh6Ji6arKNQhTVWFpOD9mMHS2n3a4Au1kKu7KdzBohipooqpwfmPnup6rF1zWK6FT8XDVOvFKU0hFUHmxZt/tZWf1vyakpdx/1U68MRR6L20s+mG7HqlDsfjVMN1qGony1Kgfiqs4Vo2JR9m2lygOxVWXLqDgUnbBONZZVdNWIf9NKhCK/SnUbayJVG6DqwewVhyK3RjXePtlWokKAamBULEppLG84Tx4qTlVwqnl5ZiUoMljR9aY6DwJVz6nm1zgRimqsqJrcmazqyqvOFSbVIhQ1EVRFuKpsedUF07wIpfT3qkbwqgHTjARFHt+r6jnV/HZmSoKi/PtU/e3I8KoC05wIZd+wplYyLQr2tgI+7r85eC1BkcE61eWm6gJV/K5e5mcFjARFHusab5P4Grx24Pe+B3MHsyhyWFch+G5R3gYBd07Pc0ucCKV0DNUl+AyOYFUFZvISFL0jhqoInpc9/w1swDStJCiqo6iGQBU71zHMD0knQMnmOn9rsvvAr+znd9NLUHTSWNkYfKwwBDyqxexuaiVBkcfaLsF3MLqAR7W4YKYjg5LPdX6unSsEVQSsHGfdhkHFPlbVwx3Eqy5gaseWuYJ5FBnEUBXBR7BnVR1m2nMofq7L3/CH4CN4BVMFblbwKGqwtiH8WLVl2WJJRxlKaaytC57rqMoCizIiFHkgwiXcB6s6LMnJUHSMoroirGtZYUnvMpR9i6Eq21DVBUvKZCgyWN8YPNfRFViSl6GoBiJ8tegQWDFgQdrKUORiqM5V8F61WNBeiFIaq6vKC0KLsFUgtgMiqM4FQlu/VSC+Guu7ngc8M21ZVPy5jq5s8cwOQhSdEKF+xDPLpCjyiFDR45kZKYpcFFWFJ+bEKKURob7FEzNSFL0jQm2HJ5aLUVRHUVV4XtqKUfYNW28vRtEJW0/LUeSx9YwcRQ4b77gApTS2nbZyFBlsPL8ARTW2nXtEJTPX7ScqoWPlH1DJzHX3gEpnrts/qJSOlb+j0pnr7o5KZ65ruwxlG2w484lKaK7/6N5scCUFgTDYX/gRTAgSDXP/m27myazZzCJI3ozQdYNKQ6mo/q8Uo65PrVLYqF/0S4pT18NLilPX/UuKU9eXdin023WdpFh1XSUpVl13SYpV122SYtX1JUmx6rpMUry6LnYpXl1/7FK8uh52KV5dn3cpXl23uxSvricpXl03uxSvrk+7FK+uJyleXU9S3LqOJ9y6jifcuo4n3LqOJ9y6jifcuo5qRHR+M9P0CudkjPUuKt1b12WdlFbeSMohzebUTN0w1Ugp29EYKliKUnoey6jmhjYMp1SUEp2/i295nnpMNCIznTkNuPRKBy9izDkRKRr225amc79Ao4K81KiL7+wFQaRRMXkpS6Myg9itPopZKU3D8gAN+79ADgnQIKcO9RiOUjNA7C69iqOUBojbtdeA4Z6aAX5JVwC7i++KEykM+tRrf6SYPSLGH6lBjvwv/WtJo7ydqcMmKVabKhakOjrxv9C+gpSg8bBJapi3gzWoopQebletOKTYHCgFHFJcWiH1P1I8zsksDik2sxKHFBsri1opiN4+0cki6qWAMIaWxRUpiHkELZGRyhP6+kznfFAgVPKwfY9LZKSKXr7feVnkpMqI0OfAVlGSKot1NzGHolQZHX1PJzMrQlL1KLd1shZFRqoRETuox4ycVDs63lsPh0apcj0M3YNU2ClINQ9M0tdZBN4g/Crq2wvRa7zxLjWUl4x4Iys1iNem8R8apfr4QlpGZCB8jGjpk3iNHIQPosNGH8Io5KiX6uv6tZ4pXZPqxWsNOKNB6navolKrVJPX9uG9dEBo5vv3UXJTqIHwXVT7k8oya9RB+DoibPL6kLxCNYRbUM5cEJu8whUIt/Fw21Kzj5zARQi3opXbsjOTiw8Cl7ld6qUWZnv8wzlNi/UuCrTyB9Tta5J1fbqLAAAAAElFTkSuQmCC");
                guideBitmap = Bitmap.createScaledBitmap(guideBitmap, Util.dp2pxInt(47.7f), Util.dp2pxInt(44.1f), true);
            }

            // Puts the surface above the window so the guide draws over the other views.
            setZOrderOnTop(true);
            setFocusable(true);

            // A thread left from an earlier init is quit before the new one is created, so
            // re-initialisation does not leave a thread running.
            if (handlerThread != null) {
                Util.quitHandlerThread(handlerThread);
            }
            handlerThread = new HandlerThread("TMA-ScrollCard");

            handlerThread.start();
            // All drawing and the animator's work run on this handler thread.
            handler = new Handler(handlerThread.getLooper());
        } catch (Throwable e) {
            Logger.e(TAG, "init error", e);
        }
    }

    /**
     * 获取控制线颜色
     */
    private int getControlLineColor() {
        return Color.parseColor("#FF3700B3");
    }

    /**
     * 开始动画
     */
    public void start() {
        if (destroyed) {
            return;
        }
        Logger.i(TAG, "start");

        mState = RUNNING;
        // draw indexes this list by frame, so it must be built before the first tick; getSize
        // reads its length.
        mBezierPointList = BezierUtils.buildBezierPoint(mControlPointList, FRAME);
        // Runs on the handler thread; because startAnimation is called from here, the animator's
        // callbacks run on that thread's looper.
        updateUI(new Runnable() {
            @Override
            public void run() {
                synchronized (uiUpdateLock) {
                    Canvas canvas = holder.lockCanvas();
                    if (canvas == null) {
                        Logger.w(TAG, "draw fail, canvas is null");
                        return;
                    }
                    try {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清空画布
                        mBezierPath.reset();
                        canvas.drawPath(mBezierPath, mBezierPaint);
                        PointF start = mBezierPointList.get(0);
                        // Seeds the path at the first sampled point, so each lineTo in draw
                        // extends the stroke from there.
                        mBezierPath.moveTo(start.x, start.y);

                        canvas.drawPath(mBezierPath, mBezierPaint);
                        setCurBezierPoint(start);
                        startAnimation();
                    } catch (Throwable e) {
                        Logger.e(TAG, "start, error:" + e.getMessage());
                    } finally {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            Logger.e(TAG, "start unlock, error:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    public void pause() {
        if (destroyed) {
            return;
        }
        // Pausing needs API 19; on older versions the call has no effect.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                valueAnimator.pause();
            }
        }
    }

    public void resume() {
        if (destroyed) {
            return;
        }
        // As in pause, this only acts on API 19 and above while the animator reports running.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                valueAnimator.resume();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.i(TAG, "onDetachedFromWindow");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.i(TAG, "onAttachedToWindow");
    }

    public void destroy() {
        Logger.i(TAG, "destroy");
        // Set first, so that start, pause, resume, surfaceCreated, startAnimation, updateUI and
        // draw all return early from now on.
        destroyed = true;
        try {
            if (valueAnimator != null) {
                valueAnimator.cancel();
                valueAnimator.removeAllListeners();
                valueAnimator.removeAllUpdateListeners();
            }
            if (holder != null) {
                clearCanvas();
                // After this, surface events no longer reach this view, so surfaceCreated cannot
                // re-initialise it.
                holder.removeCallback(this);
                if (holder.getSurface() != null) {
                    holder.getSurface().release();
                }
            }
            if (handlerThread != null) {
                // Quitting the thread ends its looper, so draw tasks that are still queued do not
                // run.
                Util.quitHandlerThread(handlerThread);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "destroy error", e);
        }
    }

    private void setCurBezierPoint(PointF point) {
        mCurBezierPoint = point;
    }

    private void setCurrentFrame(int frame) {
        currentFrame = frame;
    }

    public void clearCanvas() {
        try {
            if (getHolder() == null || getHolder().getSurface() == null) {
                return;
            }
            Logger.d(TAG, "clearCanvas");
            // Locks through the Surface rather than the holder; any failure is only logged, so a
            // caller never sees an exception.
            Canvas canvas = getHolder().getSurface().lockCanvas(null);
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                getHolder().getSurface().unlockCanvasAndPost(canvas);
            }
            Logger.d(TAG, "clearCanvas success");
        } catch (Throwable e) {
            Logger.e(TAG, "clearCanvas error");
        }
    }

    private void startAnimation() {
        if (started || destroyed) {
            return;
        }
        final long[] repeatTime = new long[]{0};
        try {
            started = true;
            // Listeners are detached from an earlier animator so it can no longer post draws.
            if (valueAnimator != null) {
                valueAnimator.removeAllListeners();
                valueAnimator.removeAllUpdateListeners();
            }
            // Counts 0 to 1499 over animationMills, restarting forever; the accelerate-decelerate
            // interpolator makes the tip move slowest near both ends.
            valueAnimator = ValueAnimator.ofInt(0, FRAME - 1);
            valueAnimator.setDuration(animationMills);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (getState() == STOP || destroyed) {
                        return;
                    }
                    repeatTime[0] = System.currentTimeMillis();
                    updateUI(new Runnable() {
                        @Override
                        public void run() {
                            draw(0);
                        }
                    });
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (getState() == STOP || destroyed) {
                        return;
                    }
                    final int mCurFrame;
                    try {
                        // The value is read on the animator thread and captured as final, so the
                        // posted task draws the frame that was current at this tick.
                        mCurFrame = (int) animation.getAnimatedValue();
                        updateUI(new Runnable() {
                            @Override
                            public void run() {
                                draw(mCurFrame);
                            }
                        });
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

    private void updateUI(final Runnable runnable) {
        if (destroyed) {
            Logger.w(TAG, "updateUI fail, destroyed");
            return;
        }
        if (getState() == STOP) {
            Logger.w(TAG, "updateUI fail, stop");
            return;
        }
        // Example: if the last draw ran at t=1000 ms, a request at t=1010 is dropped while one at
        // t=1016 is posted; dropped frames are not replayed.
        if (lastDrawTime != 0 && System.currentTimeMillis() - lastDrawTime < DRAW_INTERVAL) {
            Logger.w(TAG, "updateUI skip");
            return;
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The time is stamped when the task runs rather than when it is posted, so
                        // the throttle measures gaps between actual draws.
                        lastDrawTime = System.currentTimeMillis();
                        runnable.run();
                    } catch (Throwable e) {
                        Logger.e(TAG, "updateUI error");
                    }
                }
            });
        }
    }

    private List<PointF> getBezierPointList() {
        return mBezierPointList;
    }

    private int getSize() {
        return mBezierPointList.size();
    }

    public int getState() {
        return mState;
    }

    /**
     * 正在绘制
     */
    private void draw(int frame) {
        Canvas canvas = null;
        if (mState == PREPARE || destroyed) {
            Logger.w(TAG, "draw fail, mState:" + mState + ", destroyed:" + destroyed + ", frame:" + frame);
            return;
        }
        // Because currentFrame starts at 0, a draw(0) issued before any other frame is skipped
        // here.
        if (frame == currentFrame) {
            Logger.w(TAG, "same frame");
            return;
        }
        // Example: with 1500 points and currentFrame 0, frame 1400 is rejected because 1400
        // exceeds 1350; going backwards, as after a restart, always passes.
        if (frame - currentFrame > getSize() * 0.9f) {
            // 跳帧过多
            Logger.w(TAG, "invalid frame");
            return;
        }
        synchronized (uiUpdateLock) {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                Logger.w(TAG, "draw fail, canvas is null");
                return;
            }
            Logger.i(TAG, "draw, frame:" + frame);
            try {
                if (startDrawTime == 0) {
                    startDrawTime = System.currentTimeMillis();
                }
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清空画布
                // Fade in over the first half, stay opaque up to 90 percent, then fade out. With
                // 1500 points: frame 375 gives 0.5, frames 750 to 1349 give 1, and frame 1425
                // gives (1500 - 1425) / 150 = 0.5.
                if (frame < getSize() / 2) {
                    currentAlpha = frame * 1f / (getSize() / 2f);
                } else if (getSize() / 2 <= frame && frame < getSize() * 9 / 10f) {
                    currentAlpha = 1f;
                } else {
                    currentAlpha = (getSize() - frame) * 1f / (getSize() * 1f / 10);
                }

                // currentFrame is updated only after these checks pass, so rejected frames leave
                // the jump baseline unchanged.
                setCurBezierPoint(getBezierPointList().get(frame));
                setCurrentFrame(frame);

                // Frames inside the list keep alpha at or above 0, so both paints follow the same
                // fade, with the path scaled by pathDefaultAlpha.
                if (currentAlpha >= 0) {
                    guidePaint.setAlpha((int) (currentAlpha * 255));
                    mBezierPaint.setColor(Color.argb((int) (currentAlpha * pathDefaultAlpha * 255), 0, 0, 0));
                }

                // Frame 0 restarts the stroke at the first point and returns before the bitmap is
                // drawn.
                if (frame == 0) {
                    mBezierPath.reset();
                    PointF start = getBezierPointList().get(0);
                    mBezierPath.moveTo(start.x, start.y);
                    canvas.drawPath(mBezierPath, mBezierPaint);
                    return;
                }

                drawControlLine(canvas);

                // The path keeps every earlier segment, so the stroke is a polyline through the
                // frames actually drawn; throttled frames become straight chords.
                mBezierPath.lineTo(mCurBezierPoint.x, mCurBezierPoint.y);
                canvas.drawPath(mBezierPath, mBezierPaint);

                // 箭头
                if (guideMatrix == null) {
                    guideMatrix = new Matrix();
                }
                guideMatrix.reset();
                // The bitmap's top-left is placed to the right of the tip by the line width plus
                // 15 dp, and above it by two thirds of the line width.
                guideMatrix.postTranslate(mCurBezierPoint.x + lineWidth + Util.dp2px(15), mCurBezierPoint.y - lineWidth / 3f * 2);

                // In the last quarter the bitmap tilts from 0 to -60 degrees. With 1500 points,
                // frame 1350 gives t = 150 / 375 = 0.4 and an angle of -36 degrees.
                if (currentFrame >= (getSize() / 4f) * 3) {
                    float t = (getSize() - currentFrame) / (getSize() / 4f);
                    float angle = -1f * 60 * (1f - t);
                    // preRotate turns the bitmap about its own top-left corner before the
                    // translation moves it to the tip.
                    guideMatrix.preRotate(angle);
                } else {
                    guideMatrix.preRotate(0);
                }

                canvas.drawBitmap(guideBitmap, guideMatrix, guidePaint);
            } catch (Throwable e) {
                Logger.e(TAG, "draw, error:" + e.getMessage());
            } finally {
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        Logger.e(TAG, "draw unlock, error:" + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 绘制控制点连接线
     */
    private void drawControlLine(Canvas canvas) {
        if (!showControlPoint) {
            return;
        }
        // Joins each control point to the next one, giving three segments for the four points; it
        // draws only when showControlPoint is true.
        for (int index = 0; index < mControlPointList.size() - 1; index++) {
            canvas.drawLine(
                    mControlPointList.get(index).x,
                    mControlPointList.get(index).y,
                    mControlPointList.get(index + 1).x,
                    mControlPointList.get(index + 1).y,
                    mControlPaint
            );
        }
    }
}
