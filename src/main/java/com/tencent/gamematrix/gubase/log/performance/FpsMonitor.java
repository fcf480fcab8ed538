/*
 * Wraps a frame callback, a FrameDropStackCallback by default, behind the BaseMonitor start and
 * stop contract, and hands it the FpsArgs each time it starts. An AtomicBoolean flag makes a
 * repeated start or stop a no-op. The callback therefore sees start and stop only on a real change
 * of state.
 */
package com.tencent.gamematrix.gubase.log.performance;

import com.tencent.gamematrix.gubase.log.performance.fps.BaseFrameCallback;
import com.tencent.gamematrix.gubase.log.performance.fps.FpsArgs;
import com.tencent.gamematrix.gubase.log.performance.fps.FrameDropStackCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class FpsMonitor extends BaseMonitor {
    private FpsArgs mFpsArgs;
    private AtomicBoolean mIsStarted;
    private BaseFrameCallback mCustomerFrameCallback;

    public FpsMonitor(FpsArgs fpsArgs) {
        mFpsArgs = fpsArgs;
        mIsStarted = new AtomicBoolean(false);
        mCustomerFrameCallback = new FrameDropStackCallback();
    }

    @Override
    public void start() {
        if (isStarted()) {
            return;
        }
        mIsStarted.set(true);
        // The null check lets setCustomerFrameCallback(null) turn off the callback while keeping
        // the started flag working.
        if (null != mCustomerFrameCallback) {
            mCustomerFrameCallback.setFpsArgs(mFpsArgs);
            mCustomerFrameCallback.start();
        }

    }

    @Override
    public void stop() {
        if (!isStarted()) {
            return;
        }
        mIsStarted.set(false);
        if (null != mCustomerFrameCallback) {
            mCustomerFrameCallback.stop();
        }
    }

    public boolean isStarted() {
        return mIsStarted.get();
    }

    public BaseFrameCallback getCustomerFrameCallback() {
        return mCustomerFrameCallback;
    }

    /**
     * The flag is not reset here. If the callback is swapped while started, stop() stops the new
     * callback, not the one that was started.
     */
    public FpsMonitor setCustomerFrameCallback(BaseFrameCallback customerFrameCallback) {
        mCustomerFrameCallback = customerFrameCallback;
        return this;
    }
}
