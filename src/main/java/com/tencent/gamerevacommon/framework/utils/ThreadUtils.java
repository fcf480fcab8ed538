/*
 * Offers one shared cached thread pool for background work, sleeps that keep a thread's interrupt
 * status, and ThreadChecker, which ties an object's use to one thread. The holder class creates
 * the singleton on the first getInstance call.
 */
package com.tencent.gamerevacommon.framework.utils;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The framework's worker pool, sleeps, and a check that code stays on one thread.
 */
public class ThreadUtils {
    /**
     * Cached pool: threads are created as needed and reused when idle.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private static class INNER {
        static final ThreadUtils INSTANCE = new ThreadUtils();
    }

    public static ThreadUtils getInstance() {
        return INNER.INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared, so callers further up still see
            // the interruption.
            Thread.currentThread().interrupt();
        }
    }

    public static void sleep(long millis, String tag, String msg) {
        UfoLog.d(tag, msg);
        sleep(millis);
    }

    /**
     * Remembers the first thread that calls it; a call from another thread then throws.
     */
    public static class ThreadChecker {
        /**
         * The owning thread starts as the one that constructed the checker, not the first caller.
         */
        private Thread mThread = Thread.currentThread();

        /**
         * After detachThread, the next caller becomes the owning thread.
         */
        public void checkIsOnValidThread() {
            if (mThread == null) {
                mThread = Thread.currentThread();
            }
            if (Thread.currentThread() != mThread) {
                throw new IllegalStateException("Wrong thread");
            }
        }

        public void detachThread() {
            mThread = null;
        }
    }
}
