/*
 * Times each main-looper message from its start line to its end line, on the main thread. At the
 * start it may post a delayed stack sample to its own background thread; at the end it cancels
 * that sample and, if the message ran past the threshold, logs a block with times and any sampled
 * stack and counts it for the log upload. The sample thread is created on first need and torn down
 * by stopDump, after which the next sample starts a new one.
 */
package com.tencent.gamematrix.gubase.log.performance.looper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.log.performance.BlockInfo;
import com.tencent.gamematrix.gubase.log.performance.UploadLogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed as the main looper's message logging: times each dispatched message (">>>>>" starts,
 * "<<<<<" ends). While a message runs past the threshold the main thread's stack is sampled once;
 * a message that ends past the threshold is logged as a block and counted for the log upload.
 */
public class LooperPrinter implements Printer {
    private static final String TAG = "Monitor_Tag";

    private final LooperArgs mArgs;
    private HandlerThread mDumpThread;
    private Handler mDumpHandler;
    /**
     * volatile because the sampler writes it on the dump thread while println reads it on the main
     * thread.
     */
    private volatile List<String> mSampledStack;
    private long mStartTime;
    private long mStartThreadTime;
    private boolean mDispatching;

    /**
     * Runs on the dump thread while the main thread may still be inside the slow message, so the
     * stack shows where it is stuck.
     */
    private final Runnable mSampleStack = new Runnable() {
        @Override
        public void run() {
            List<String> stack = new ArrayList<>();
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                stack.add(element.toString());
            }
            mSampledStack = stack;
        }
    };

    public LooperPrinter(LooperArgs args) {
        mArgs = args;
    }

    /**
     * synchronized because stopDump may run on another thread and clear these fields.
     */
    private synchronized Handler dumpHandler() {
        if (mDumpHandler == null) {
            mDumpThread = new HandlerThread("LooperMonitorDump");
            mDumpThread.start();
            mDumpHandler = new Handler(mDumpThread.getLooper());
        }
        return mDumpHandler;
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        // Looper logs a line starting with ">>>>>" before each message and one starting with
        // "<<<<<" after it; these prefixes are what the timing relies on.
        if (x.startsWith(">>>>>")) {
            mDispatching = true;
            // Cleared so a stack from an earlier message is never attached to this one.
            mSampledStack = null;
            mStartTime = System.currentTimeMillis();
            mStartThreadTime = SystemClock.currentThreadTimeMillis();
            if (mArgs.isOpenCpuStack()) {
                // Fires once if the message is still running when the threshold passes; a message
                // that ends sooner cancels it below.
                dumpHandler().postDelayed(mSampleStack, mArgs.getBlockThresholdMs());
            }
        } else if (x.startsWith("<<<<<") && mDispatching) {
            mDispatching = false;
            long end = System.currentTimeMillis();
            if (mDumpHandler != null) {
                // Uses the field rather than dumpHandler() so ending a message never creates the
                // thread just to cancel.
                mDumpHandler.removeCallbacks(mSampleStack);
            }
            // With a 1000 ms threshold, a message from 5000 to 6200 ms takes 1200 ms and is
            // reported; with stack sampling off the report holds only the times.
            if (end - mStartTime > mArgs.getBlockThresholdMs()) {
                BlockInfo info = BlockInfo.newInstance()
                        .setMainThreadTimeCost(mStartTime, end, mStartThreadTime, SystemClock.currentThreadTimeMillis());
                // Read once into a local so the null check and the use see the same list.
                List<String> stack = mSampledStack;
                if (stack != null) {
                    info.setThreadStackEntries(stack);
                }
                GULog.w(TAG, "main looper block: " + info.flushString());
                UploadLogManager.getInstance().markBlockCount();
            }
        }
    }

    /**
     * Stops the stack sampling thread.
     */
    public synchronized void stopDump() {
        if (mDumpHandler != null) {
            mDumpHandler.removeCallbacks(mSampleStack);
            // quitSafely lets messages already due finish and then stops the thread; clearing the
            // fields lets dumpHandler start a fresh thread later.
            mDumpThread.quitSafely();
            mDumpHandler = null;
            mDumpThread = null;
        }
    }
}
