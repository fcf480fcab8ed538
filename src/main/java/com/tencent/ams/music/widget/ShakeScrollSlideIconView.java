/*
 * Draws one drawable onto a transparent SurfaceView layered on top, redrawing it from a background
 * thread about every 10 ms. The surface callbacks drive the lifecycle: surfaceCreated starts the
 * render thread and surfaceDestroyed stops it. Each frame locks the surface canvas, clears it,
 * draws the current drawable stretched to the view size, and posts it. A shared lock stops the
 * public clearCanvas from locking the canvas while a frame holds it.
 */
package com.tencent.ams.music.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ShakeScrollSlideIconView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "ShakeScrollSlideArrowView";

    // 帧间隔，10毫秒一帧
    private static final int FRAME_STEP = 10;

    /**
     * Upper bound on the wait in destroyRenderThread; after it the reference is dropped whether or
     * not the thread has ended.
     */
    private static final int JOIN_TIME_OUT_MS = 100;

    private Drawable slideDrawable = null;

    private volatile Thread mRenderThread = null;
    /**
     * Empty array used only as a monitor, held by both the frame loop and the public clearCanvas
     * while the canvas is locked.
     */
    private final byte[] mRenderLock = new byte[0];
    /**
     * Volatile because the surface callbacks write these flags and the render thread reads them.
     */
    private volatile boolean mRunning = false;
    private volatile boolean mSurfaceCreated = false;
    private volatile boolean mPaused = false;
    private final SurfaceHolder mHolder;
    private volatile boolean mClearCanvasWhenStop = false;

    public ShakeScrollSlideIconView(Context context) {
        super(context);
        mHolder = getHolder();
        init();
    }

    @SuppressLint("LongLogTag")
    private void destroyRenderThread() {
        // Clearing the flag first lets the loop exit at its next check even if the join below
        // times out.
        mRunning = false;
        if (mRenderThread == null) {
            Log.w(TAG, "render thread has been stopped.");
            return;
        }
        try {
            mRenderThread.join(JOIN_TIME_OUT_MS);
        } catch (Throwable ignored) {
        }
        // Nulled after a join of at most 100 ms, so startRenderThread creates a fresh thread next
        // time.
        mRenderThread = null;
        mPaused = false;
    }

    private void init() {
        // Places the surface above the window; with the TRANSPARENT format, cleared pixels show
        // the content beneath.
        setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
    }

    private Canvas lockCanvas() {
        if (mHolder == null) {
            return null;
        }
        return mHolder.lockCanvas();
    }

    private void onDrawFrame(Canvas canvas, long timeStamp) {
        if (canvas == null) {
            return;
        }
        // Read once into a local so that a concurrent setSlideDrawable(null) between the check and
        // draw cannot cause a null dereference.
        Drawable drawable = slideDrawable;
        if (drawable == null) {
            return;
        }

        // Bounds are in the surface's own coordinates, so the drawable starts at 0,0 and fills
        // the view.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @SuppressLint("LongLogTag")
    private void startRenderThread() {
        Log.d(TAG, "startRender, render thread: " + mRenderThread);
        // A new thread is created only when none exists or the old one has finished; mRunning is
        // set before start so the loop's first check passes.
        if ((mRenderThread == null) || !mRenderThread.isAlive()) {
            mRenderThread = new RenderThread();
            mRunning = true;
            mRenderThread.start();
        }
    }

    private void unlockCanvasAndPost(Canvas canvas) {
        if (mHolder == null) {
            return;
        }
        mHolder.unlockCanvasAndPost(canvas);
    }

    @SuppressLint("LongLogTag")
    public void clearCanvas() {
        Log.d(TAG, "clearCanvas");
        // Returns early when the surface is not marked as created, since there is no canvas to
        // lock.
        if (!mSurfaceCreated) {
            Log.w(TAG, "clearCanvas failed: surface destroyed");
            return;
        }
        synchronized (mRenderLock) {
            Canvas canvas = null;
            try {
                canvas = lockCanvas();
                if (canvas != null) {
                    clearCanvas(canvas);
                }
            } catch (Throwable t) {
                // do nothing
            } finally {
                if (canvas != null) {
                    try {
                        unlockCanvasAndPost(canvas);
                    } catch (Throwable t1) {
                        Log.e(TAG, "clearCanvas unlock draw canvas error.", t1);
                    }
                }
            }
        }
    }

    public void setSlideDrawable(Drawable slideDrawable) {
        this.slideDrawable = slideDrawable;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "renderChanged");
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "renderCreate");
        mSurfaceCreated = true;
        startRenderThread();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "renderDestroy");
        mSurfaceCreated = false;
        mClearCanvasWhenStop = true;
        destroyRenderThread();
    }

    private void clearCanvas(Canvas canvas) {
        if (canvas != null) {
            // CLEAR mode sets pixels to fully transparent; drawing TRANSPARENT with default
            // blending would leave the old frame in place.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public final class RenderThread extends Thread {
        private RenderThread() {
        }

        @SuppressLint("LongLogTag")
        @Override
        public void run() {
            Log.d(TAG, "render thread run start.");
            long timeStamp = System.currentTimeMillis();
            while (mRunning) {
                synchronized (mRenderLock) {
                    Canvas canvas = null;
                    try {
                        canvas = lockCanvas();
                        if (canvas != null) {
                            // Every frame starts from a cleared canvas so pixels from the previous
                            // frame do not show under the new drawing.
                            clearCanvas(canvas);
                            if (!mPaused) {
                                onDrawFrame(canvas, timeStamp);
                            } else {
                                clearCanvas(canvas);
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure while locking or drawing ends the loop; the finally block
                        // still posts the canvas if one was obtained.
                        Log.e(TAG, "unlockCanvasAndPost error.", t);
                        mRunning = false;
                        break;
                    } finally {
                        if (canvas != null) {
                            try {
                                unlockCanvasAndPost(canvas);
                            } catch (Throwable t1) {
                                Log.e(TAG, "unlock draw canvas error.", t1);
                            }
                        }
                    }
                }
                try {
                    // Sleeping outside the lock lets clearCanvas acquire it; 10 ms plus draw time
                    // keeps the loop under about 100 frames per second. An interrupt ends the
                    // loop.
                    Thread.sleep(FRAME_STEP);
                } catch (InterruptedException e) {
                    break;
                }
            }
            // Set by surfaceDestroyed, so a thread stopped because the surface went away attempts
            // one final clear.
            if (mClearCanvasWhenStop) {
                clearCanvas();
            }
            Log.d(TAG, "render thread run finish.");
        }
    }
}
