/*
 * Shares decrypt progress between the working thread and pollers: the state, a percent and the
 * last exception. updateWorkCompleted turns a byte count into a percent of the total set earlier
 * by setTotalWork.
 */
package com.tencent.gamematrix.gubase.dist.security.newalgo;

/**
 * Written by the decrypt thread and read by callers through volatile fields.
 */
public class ProgressMonitor {
    private volatile int mPercentDone = 0;
    private volatile int mState = STATE_INIT;
    private volatile Exception mException;

    private long mTotalWork;
    private long mWorkCompleted;

    public static final int STATE_INIT = 0;
    public static final int STATE_WORKING = 1;
    public static final int STATE_FINISHED = 2;

    public Exception getException() {
        return mException;
    }

    public int getPercentDone() {
        return mPercentDone;
    }

    public int getState() {
        return mState;
    }

    public void setException(Exception exception) {
        mException = exception;
    }

    public void setPercentDone(int percent) {
        mPercentDone = percent;
    }

    public void setState(int state) {
        mState = state;
    }

    public void setTotalWork(long totalWork) {
        mTotalWork = totalWork;
    }

    public void updateWorkCompleted(long workCompleted) {
        // A negative count marks failure as percent -1 and keeps the last byte count unchanged.
        if (workCompleted < 0) {
            mPercentDone = -1;
        } else {
            mWorkCompleted = workCompleted;

            // With a total of 0, as for an empty input, the percent keeps its previous value.
            // Example: 3000000 of 10485920 gives 300000000 / 10485920, truncated to 28.
            if (mTotalWork > 0) {
                int percentDone = (int) ((mWorkCompleted * 100) / mTotalWork);
                if (percentDone > 100) {
                    percentDone = 100;
                }
                mPercentDone = percentDone;
            }
        }
    }
}
