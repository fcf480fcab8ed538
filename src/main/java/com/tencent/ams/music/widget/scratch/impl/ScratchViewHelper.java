/*
 * Turns a view into a scratch card. When layout first measures the view, the cover drawable is
 * painted into an ARGB bitmap of the same size, and that bitmap becomes the view's foreground.
 * Touch moves stroke the bitmap with a paint that makes pixels fully transparent. A background
 * HandlerThread polls every 20 ms, counts the transparent pixels, and posts progress and
 * completion callbacks to the view's thread. init must run first. Touches are ignored until the
 * layout step has built the bitmap. pathLock serialises drawing between the touch thread and the
 * polling thread, and destroy stops the listeners and the thread.
 */
package com.tencent.ams.music.widget.scratch.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScratchViewHelper {

    private static final String TAG = "ScratchViewHelper";
    /**
     * Holds only the current gesture: it is reset on each ACTION_DOWN. Earlier strokes survive
     * because they were already drawn into foreWallBitmap.
     */
    private Path fingerPath = new Path();
    /**
     * Guards fingerPath, the paint's stroke width and drawing on foreWallCanvas, which the touch
     * listener and the polling thread both use.
     */
    private final Object pathLock = new Object();
    /**
     * Replaced in init by the dp value converted to px. It is the stroke width and also the
     * divisor that turns cleared pixels into a distance.
     */
    private int fingerWidthPx = 60;
    /**
     * x and y hold the previous touch point, which becomes the control point of the next quadTo
     * segment.
     */
    private int x = 0;
    private int y = 0;
    private Canvas foreWallCanvas;
    private Paint fingerPaint;
    private View view;
    private Drawable foreWallDrawable;
    private ScratchViewHelperListener scratchViewHelperListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;//全局布局渲染
    private View.OnTouchListener touchListener;//屏幕触摸事件
    /**
     * Set only from setTheViewForeground's result after layout; while it is false, onTouch
     * declines every event.
     */
    private boolean readyToPlay;

    private static final int MSG_UPDATE_SCRATCH = 1001;
    private Bitmap foreWallBitmap;

    //配置
    private boolean complete;//刮卡是否全部完成
    /**
     * The scratch counts as done when at least this percentage of the bitmap's pixels is fully
     * transparent.
     */
    private int completePercent = 95;// 刮卡完成阈值百分比:前端刮痕素材底图透明像素百分比
    /**
     * An alternative threshold, compared with the cleared area divided by the finger width and
     * converted to dp.
     */
    private int completeDp = 110;// 刮的距离完成阈值
    private volatile HandlerThread updateThread = null;
    private volatile Handler updateHandler = null;
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Polling skips progress until the first accepted touch clears this flag; the same moment
     * fires onStart once.
     */
    private volatile boolean firstTouch = true;// 是否第一次触摸
    /**
     * Stays true until onCompleteAnimationEnd has been posted; progress updates are posted only
     * while it is true.
     */
    private volatile boolean completeAnimationStart = true; // 完成动画回调尚未发出
    /**
     * Ensures onComplete is posted at most once.
     */
    private volatile boolean scratchComplete = false;


    /**
     * Every callback except onStart is posted to the view from the polling thread; onStart is
     * called directly inside onTouch.
     */
    public interface ScratchViewHelperListener {
        /**
         * 刮卡触摸后更新进度
         */
        void onScratchUpdate(View view, int percent, int cmPercent);

        /**
         * 刮卡达到完成阈值
         */
        void onComplete(View view);

        /**
         * 刮卡已经全部完成
         */
        void onCompleteAnimationEnd();

        /**
         * 开始触摸
         */
        void onStart();
    }

    /**
     * Makes the whole cover transparent at once by erasing the bitmap, then asks the view to
     * redraw.
     */
    private void clearCoverage() {
        if (destroyed.get()) {
            return;
        }
        Logger.i(TAG, "clearCoverage");
        try {
            synchronized (pathLock) {
                fingerPath.reset();
                foreWallBitmap.eraseColor(Color.TRANSPARENT);//reset
            }
            view.postInvalidate();
        } catch (Throwable e) {
            Logger.e(TAG, "clearCoverage error", e);
        }
    }

    /**
     * Called on every poll once the threshold is met with 90% or less cleared. Each call widens
     * the stroke by 15 dp and redraws the current path, so the cleared band keeps growing until
     * more than 90% is clear and clearCoverage takes over.
     */
    private void expand() {
        if (destroyed.get()) {
            return;
        }
        if (fingerPaint == null) {
            return;
        }
        Logger.i(TAG, "expand");
        try {
            synchronized (pathLock) {
                float strokeWidth = fingerPaint.getStrokeWidth() + Util.dp2pxInt(15);
                fingerPaint.setStrokeWidth(strokeWidth);
                foreWallCanvas.drawPath(fingerPath, fingerPaint);
            }
            view.postInvalidate();
        } catch (Throwable e) {
            Logger.e(TAG, "expand error", e);
        }
    }

    /**
     * DST_IN keeps the destination scaled by the source alpha. With alpha 0, each stroked pixel
     * becomes 0 (fully transparent), which is the exact value updateScratchProgress counts.
     */
    private Paint getFingerPaint() {
        Paint fingerPp = new Paint();
        fingerPp.setFlags(Paint.ANTI_ALIAS_FLAG);
        fingerPp.setAntiAlias(true);//抗锯齿
        fingerPp.setDither(true);
        fingerPp.setStyle(Paint.Style.STROKE);
        fingerPp.setStrokeWidth(fingerWidthPx);
        fingerPp.setStrokeCap(Paint.Cap.ROUND);
        fingerPp.setStrokeJoin(Paint.Join.ROUND);
        fingerPp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        fingerPp.setAlpha(0);
        return fingerPp;
    }

    /**
     * Creates the polling thread and handler if they are absent. The first message is sent after
     * 100 ms, and each handled message sends the next one 20 ms later, so the loop runs until
     * destroyed is set or the handler field is nulled.
     */
    private void handleUpdateThread() {
        try {
            HandlerThread updateThread = this.updateThread;
            Handler updateHandler = this.updateHandler;
            if (updateThread == null) {
                updateThread = new HandlerThread("TMEAds-Widget-ScratchCard");
            }
            updateThread.start();
            if (updateHandler == null) {
                updateHandler = new Handler(updateThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (destroyed.get()) {
                            return;
                        }
                        if (msg != null && msg.what == MSG_UPDATE_SCRATCH) {
                            // The loop keeps rescheduling before the first touch and after
                            // completion, but it only measures progress between those two points.
                            if (!complete && !firstTouch) {
                                updateScratchProgress();
                            }
                            try {
                                // Reads the field rather than the local handler, so clearing it in
                                // destroy ends the loop.
                                Handler theHandler = ScratchViewHelper.this.updateHandler;
                                if (!destroyed.get() && theHandler != null) {
                                    theHandler.sendEmptyMessageDelayed(MSG_UPDATE_SCRATCH, 20);
                                }
                            } catch (Throwable e) {
                                Logger.e(TAG, "handleUpdateThread error", e);
                            }
                        }
                    }
                };
            }
            updateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SCRATCH, 100);
            this.updateThread = updateThread;
            this.updateHandler = updateHandler;
        } catch (Throwable e) {
            Logger.e(TAG, "handleUpdateThread error", e);
        }
    }

    /**
     * On API 18+, quitSafely still delivers messages that are already due; quit drops all pending
     * messages.
     */
    private void quitThread() {
        try {
            Logger.i(TAG, "quitThread");
            if (Build.VERSION.SDK_INT >= 18) {
                updateThread.quitSafely();
            } else {
                updateThread.quit();
            }
        } catch (Throwable e) {
            Logger.e(TAG, "quitThread error", e);
        }
    }

    private void recyclerBitmap(Bitmap... bitmapParam) {
        try {
            for (Bitmap bitmap : bitmapParam) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * View.setForeground exists from API 23 (M). Below that, only a FrameLayout accepts a
     * foreground, and any other view gets false, which keeps touches disabled.
     */
    private boolean setTheViewForeground() {
        if (destroyed.get()) {
            return false;
        }
        try {
            Logger.i(TAG, "setTheViewForeground");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setForeground(new BitmapDrawable(foreWallBitmap));
                return true;
            } else if (view instanceof FrameLayout) {
                FrameLayout theFrame = (FrameLayout) view;
                theFrame.setForeground(new BitmapDrawable(foreWallBitmap));
                return true;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "setTheViewForeground error", e);
        }
        return false;
    }

    /**
     * Runs on the polling thread. It returns early until the bitmap, listener and view all exist.
     */
    private void updateScratchProgress() {
        if (complete) {
            return;
        }
        if (destroyed.get()) {
            return;
        }
        Bitmap bitmap = foreWallBitmap;
        if (bitmap == null) {
            return;
        }
        final ScratchViewHelperListener listener = scratchViewHelperListener;
        if (listener == null) {
            return;
        }
        View thisView = view;
        if (thisView == null) {
            return;
        }
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int wh = w * h;
            float targetArea = (float) wh;//目标面积
            // Reads every pixel; only a pixel whose int value is exactly 0 counts as wiped.
            int[] mPixels = new int[wh];//保存所有的像素的数组，图片宽×高
            bitmap.getPixels(mPixels, 0, w, 0, 0, w, h);//得到mBitmap的所有像素
            float wipeArea = 0;//已刮除的像素点数目
            for (int i = 0; i < mPixels.length; i++) {
                if (mPixels[i] == 0.0) {
                    wipeArea++;
                }
            }
            int percent = 0;//被刮除的面积百分比
            int cmPercent = 0;//按手指宽度换算出的刮动距离（dp）
            if (wipeArea > 0 && targetArea > 0) {
                // Example: a 1000×500 bitmap with 250000 cleared pixels gives percent 50. With
                // fingerWidthPx 60, the distance is 250000 / 60 ≈ 4166.7 px, which becomes 1389 dp
                // at density 3.
                percent = (int) (100 * wipeArea / targetArea);
                float fingerDistance = wipeArea / fingerWidthPx;//手指距离
                cmPercent = (int) Util.px2dp(fingerDistance);
            }
            Logger.i(TAG, "updateScratchProgress, percent:" + percent + ", dp:" + cmPercent + ", wipeArea:" + wipeArea + ", totalArea:" + targetArea + ", mPixels:" + wh);
            if (completeAnimationStart) {
                final int finalPercent = percent;
                final int finalCmPercent = cmPercent;
                thisView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onScratchUpdate(view, finalPercent, finalCmPercent);
                    }
                });
            }
            // Either threshold triggers completion. Above 90% the card is cleared and
            // onCompleteAnimationEnd is posted once. Otherwise, for example 40% reached through
            // the dp threshold, onComplete is posted once and expand widens the stroke on each
            // poll.
            if (percent >= completePercent || cmPercent >= completeDp) {
                if (percent > 90) {
                    complete = true;
                    //已经全部刮完了
                    clearCoverage();
                    if (completeAnimationStart) {
                        completeAnimationStart = false;
                        thisView.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCompleteAnimationEnd();
                            }
                        });
                    }
                } else {
                    if (!scratchComplete) {
                        scratchComplete = true;
                        thisView.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete(view);
                            }
                        });
                    }
                    expand();
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "updateScratchProgress error", e);
        }
    }

    /**
     * Runs once, because of the destroyed flag. It detaches both listeners, quits the polling
     * thread and drops references, so later calls to the other methods return early.
     */
    public void destroy() {
        if (destroyed.get()) {
            return;
        }
        Logger.i(TAG, "destroy");
        destroyed.set(true);
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            globalLayoutListener = null;
            view.setOnTouchListener(null);
            touchListener = null;
        }
        quitThread();
        updateThread = null;
        updateHandler = null;
        view = null;
        foreWallDrawable = null;
        scratchViewHelperListener = null;
    }

    public ScratchViewHelper() {
    }

    /**
     * 初始化并且添加一个刮卡层
     */
    public ScratchViewHelper init(
            final View view,
            final Drawable readyDrawable,
            final int completePercent,
            final int completeDp,
            final float fingerWidth,
            final ScratchViewHelperListener listener) {
        // A null view is rejected before any state is set.
        if (view == null) {
            throw new IllegalStateException("context cant null!");
        }
        this.view = view;
        this.foreWallDrawable = readyDrawable;
        this.completePercent = completePercent;
        this.completeDp = completeDp;
        this.fingerWidthPx = Util.dp2pxInt(fingerWidth);
        this.scratchViewHelperListener = listener;
        this.fingerPaint = getFingerPaint();
        // The polling thread starts before layout. Its early polls find no bitmap, or see
        // firstTouch still set, and only reschedule.
        handleUpdateThread();
        //渲染视图
        view.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (destroyed.get()) {
                    return;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ScratchViewHelper.this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    int theWidth = ScratchViewHelper.this.view.getMeasuredWidth();
                    int theHeight = ScratchViewHelper.this.view.getMeasuredHeight();
                    // A view measured as 0×0 makes createBitmap throw; the error is logged and
                    // readyToPlay stays false.
                    foreWallBitmap = Bitmap.createBitmap(theWidth, theHeight, Bitmap.Config.ARGB_8888);
                    foreWallCanvas = new Canvas(foreWallBitmap);
                    //这里已经完成了容器大小的测量，所以要使用同样大小的画布进行 foreground 的绘制
                    foreWallDrawable.setBounds(0, 0, theWidth, theHeight);
                    foreWallDrawable.draw(foreWallCanvas);
                    readyToPlay = setTheViewForeground();
                } catch (Throwable e) {
                    Logger.e(TAG, "onGlobalLayout error", e);
                }
            }
        });
        //用户触摸处理
        view.setOnTouchListener(touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the event go to other handlers while the card is not ready,
                // is complete or has been destroyed.
                if (!readyToPlay || complete || destroyed.get()) {
                    return false;//如果还没准备好，不给点击事件
                }
                try {
                    int currentX, currentY;
                    if (listener != null && firstTouch) {
                        firstTouch = false;
                        listener.onStart();
                    }
                    currentX = (int) event.getX();//得到相对view的X坐标
                    currentY = (int) event.getY();
                    synchronized (pathLock) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Starts a fresh path at the finger, so strokes from separate gestures
                            // are never joined.
                            fingerPath.reset();
                            x = currentX;
                            y = currentY;
                            fingerPath.moveTo(x, y);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // The control point is the path's current point, so each segment runs
                            // straight to the new touch point.
                            fingerPath.quadTo(x, y, currentX, currentY);
                            x = currentX;
                            y = currentY;
                            //用戶手指下的路线已经画过了
                            foreWallCanvas.drawPath(fingerPath, fingerPaint);
                            ScratchViewHelper.this.view.postInvalidate();
                            break;
                        default:
                            break;
                    }
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "onTouch error", e);
                }
                // Claiming the event keeps the MOVE events of the gesture coming to this listener.
                return true;
            }
        });
        return this;
    }

    /**
     * Clears complete and the path, then draws the cover drawable over the bitmap so covered areas
     * come back. It leaves firstTouch, scratchComplete, completeAnimationStart and any widened
     * stroke width unchanged, so onComplete and onCompleteAnimationEnd are not sent again.
     */
    public void reset() {
        if (destroyed.get()) {
            return;
        }
        Logger.i(TAG, "reset");
        try {
            complete = false;
            fingerPath.reset();
            if (foreWallCanvas != null) {
                foreWallDrawable.draw(foreWallCanvas);//用未刮开的图层去画foreWall
            }
            view.postInvalidate();
        } catch (Throwable e) {
            Logger.e(TAG, "reset error", e);
        }
    }
}
