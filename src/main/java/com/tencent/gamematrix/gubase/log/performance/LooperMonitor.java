/*
 * Watches the main thread's message loop by installing a LooperPrinter, built from the given
 * LooperArgs, as the main Looper's message logging printer. Start and stop are guarded by an
 * AtomicBoolean, so repeated calls do nothing.
 */
package com.tencent.gamematrix.gubase.log.performance;

import android.os.Looper;

import com.tencent.gamematrix.gubase.log.performance.looper.LooperArgs;
import com.tencent.gamematrix.gubase.log.performance.looper.LooperPrinter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Looper的监控类
 */
public class LooperMonitor extends BaseMonitor {
    private LooperArgs mLooperArgs;
    private AtomicBoolean mIsStarted;
    private LooperPrinter mLooperPrinter;

    public LooperMonitor(LooperArgs loopArgs) {
        mLooperArgs = loopArgs;
        mIsStarted = new AtomicBoolean(false);
        mLooperPrinter = new LooperPrinter(mLooperArgs);
    }

    @Override
    public void start() {
        if (isStarted()) {
            return;
        }
        mIsStarted.set(true);
        if(null != mLooperPrinter) {
            // A Looper holds a single Printer, so this replaces any printer set elsewhere on the
            // main looper.
            Looper.getMainLooper().setMessageLogging(mLooperPrinter);
        }
    }

    @Override
    public void stop() {
        if (!isStarted()) {
            return;
        }
        mIsStarted.set(false);
        if (null != mLooperPrinter) {
            // Clearing with null removes whatever printer is installed. stopDump is then called so
            // the printer ends its own dumping.
            Looper.getMainLooper().setMessageLogging(null);
            mLooperPrinter.stopDump();
        }
    }

    public boolean isStarted() {
        return mIsStarted.get();
    }
}
