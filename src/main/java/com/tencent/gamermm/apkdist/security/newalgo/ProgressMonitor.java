/*
 * Shares progress between a DecryptThread that writes it and a thread that polls it. The worker
 * sets the total, then reports completed work; the monitor turns this into a percentage clamped to
 * 100, with -1 marking failure, and tracks an INIT, WORKING, FINISHED state with an optional
 * exception. Percentage, state and exception are volatile so the poller sees updates without
 * locking.
 */
package com.tencent.gamermm.apkdist.security.newalgo;

/**
 * 进度监控
 *
 */
public class ProgressMonitor {

    public static final int STATE_INIT = 0;

    public static final int STATE_WORKING = 1;

    public static final int STATE_FINISHED = 2;

    /**
     * 百分比进度
     */
    private volatile int mPercentDone = 0;

    /**
     * 总工作量
     */
    private long mTotalWork;

    /**
     * 完成的工作量
     */
    private long mWorkCompleted;

    private volatile Exception mException;

    private volatile int mState = STATE_INIT;

    public void setTotalWork(long totalWork) {
        this.mTotalWork = totalWork;
    }

    /**
     * 更新进度, 负数表示出错
     */
    public void updateWorkCompleted(long workCompleted) {
        // Any negative value marks failure and leaves the last completed count untouched.
        if (workCompleted < 0) {
            mPercentDone = -1;
        } else {
            mWorkCompleted = workCompleted;

            // With total work zero or not yet set, the percentage stays as it was, avoiding
            // division by zero; for example 300 of 1200 gives 25.
            if (mTotalWork > 0) {
                int percentDone = (int) (mWorkCompleted * 100 / mTotalWork);
                // Clamps in case more work is reported than the total.
                if (percentDone > 100) {
                    percentDone = 100;
                }
                mPercentDone = percentDone;
            }
        }
    }

    public void setException(Exception exception) {
        this.mException = exception;
    }

    public Exception getException() {
        return mException;
    }

    public int getPercentDone() {
        return mPercentDone;
    }

    public void setPercentDone(int percentDone) {
        mPercentDone = percentDone;
    }

    /**
     * @param state STATE_INIT/STATE_WORKING/STATE_FINISHED
     */
    public void setState(int state) {
        this.mState = state;
    }

    public int getState() {
        return mState;
    }
}
