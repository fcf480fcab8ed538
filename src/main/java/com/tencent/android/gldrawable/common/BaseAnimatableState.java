/*
 * Frame animation driven by draws, using a four-step cycle: scheduled, decoding, waiting to swap,
 * ready to swap. When dynamic, draw() moves a waiting frame to ready once its swap time has
 * passed. On ready it calls onSwapBuffer, records the swap time and posts the decode runnable to
 * the work handler. The runnable calls onDecode on that thread, uses the returned delay to set
 * nextSwapTime, then calls onScheduleSelfAsync so a redraw arrives by then. The lock guards
 * decodeState and the swap times shared between the drawing thread and the worker.
 */
package com.tencent.android.gldrawable.common;

import android.graphics.Canvas;

import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.utils.Logger;

public abstract class BaseAnimatableState extends BaseState {

    private static final boolean DEBUG = false;

    private final static int STATE_SCHEDULED = 1;
    private final static int STATE_DECODING = 2;
    private final static int STATE_WAITING_TO_SWAP = 3;
    private final static int STATE_READY_TO_SWAP = 4;

    private final static long MIN_DELAY_MS = 10L;
    private final static long DEFAULT_DELAY_MS = 100L;

    private final Object lock[] = new Object[] {};
    /**
     * Starts ready so the first dynamic draw swaps and kicks off decoding at once.
     */
    private int decodeState = STATE_READY_TO_SWAP;
    private long lastSwapTime = 0L;
    private long nextSwapTime = 0L;
    private boolean isDestroyed = false;
    private boolean isDynamic = false;

    protected BaseAnimatableState(AbsDrawableOptions options) {
        super(options);
    }

    /**
     * Default is a no-op.
     */
    public void setAnimCount(int count) {}

    public void setDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public boolean isDynamic() {
        return isDynamic;
    }

    @Override
    public final void draw(BaseGLDrawable drawable, Canvas canvas) {
        if (isRelease()) {
            return;
        }
        if (isDynamic) {
            synchronized (lock) {
                if ((decodeState == STATE_WAITING_TO_SWAP) && ((nextSwapTime - System.currentTimeMillis()) <= 0)) {
                    decodeState = STATE_READY_TO_SWAP;
                }
                if (decodeState == STATE_READY_TO_SWAP) {
                    onSwapBuffer();
                    // Anchoring on the planned nextSwapTime instead of now keeps frame timing from
                    // drifting with draw latency; the first swap uses the current time because
                    // nextSwapTime is still 0.
                    lastSwapTime = (nextSwapTime == 0 ? System.currentTimeMillis() : nextSwapTime);
                    scheduleDecodeLocked();
                }
            }

        }
        super.draw(drawable, canvas);
    }

    public abstract int onDecode();

    public abstract void onSwapBuffer();

    public abstract void onScheduleSelfAsync(long next);

    private Runnable decodeRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (lock) {
                if (isDestroyed || isRelease()) {
                    return;
                }
                decodeState = STATE_DECODING;
            }
            long delay = onDecode();
            // A delay under 10 ms, including 0 or negative, becomes 100 ms; e.g. onDecode
            // returning 5 gives a 100 ms frame.
            delay = (delay < MIN_DELAY_MS ? DEFAULT_DELAY_MS : delay);

            boolean scheduleInvalidate = false;
            synchronized (lock) {
                // onDecode runs outside the lock, so the frame is published only if the state is
                // still decoding.
                if (decodeState == STATE_DECODING) {
                    scheduleInvalidate = true;
                    long now = System.currentTimeMillis();
                    nextSwapTime = delay + lastSwapTime;
                    // Late frames are clamped: lastSwapTime 1000, delay 100, now 1500 gives 1100,
                    // which is below 1400, so nextSwapTime becomes 1500 and the frame swaps on the
                    // next draw.
                    if (nextSwapTime < now - DEFAULT_DELAY_MS) {
                        nextSwapTime = now;
                        Logger.MAIN.i("wait too long!");
                    }
                    decodeState = STATE_WAITING_TO_SWAP;
                }
            }

            if (scheduleInvalidate) {
                // Called outside the lock so the subclass can schedule its redraw without holding
                // it.
                onScheduleSelfAsync(nextSwapTime);
            }

        }
    };

    /**
     * Must be called with lock held, as draw() does.
     */
    private void scheduleDecodeLocked() {
        decodeState = STATE_SCHEDULED;
        GlobalManager.getWorkHandler().post(decodeRunnable);
    }
}
