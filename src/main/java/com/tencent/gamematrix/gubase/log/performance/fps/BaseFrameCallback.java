package com.tencent.gamematrix.gubase.log.performance.fps;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

/**
 * A Choreographer frame callback that keeps itself posted between start and stop and hands each
 * frame's length (ns since the previous frame) to onFrame. Runs on the main thread.
 */
public abstract class BaseFrameCallback implements Choreographer.FrameCallback {
    protected FpsArgs mFpsArgs;
    private boolean mRunning;
    private long mLastFrameNanos;

    public void setFpsArgs(FpsArgs fpsArgs) {
        mFpsArgs = fpsArgs;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mRunning) {
                mRunning = true;
                mLastFrameNanos = 0;
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    public void stop() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mRunning = false;
            Choreographer.getInstance().removeFrameCallback(this);
        });
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!mRunning) {
            return;
        }
        if (mLastFrameNanos != 0) {
            onFrame(mLastFrameNanos, frameTimeNanos);
        }
        mLastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    protected abstract void onFrame(long lastFrameNanos, long frameTimeNanos);
}
