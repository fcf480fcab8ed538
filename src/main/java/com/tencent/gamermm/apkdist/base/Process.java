/*
 * Base for a task step that runs work and also observes its own reports. action stores the
 * metadata, resets progress and the last exception, then calls the subclass's doAction. The
 * subclass reports through its own onProgress, onSuccess and onFailure; these record the progress
 * or the exception, then forward to the observer if one is set. Progress is volatile so another
 * thread polling getProgress sees the latest value.
 */
package com.tencent.gamermm.apkdist.base;

public abstract class Process<T extends MetaData> implements IProcessObserver {
    private IProcessObserver mObserver;
    private T mMetaData;

    private volatile int mProgress;
    private ProcessException mException;

    public void setObserver(IProcessObserver observer) {
        mObserver = observer;
    }

    public void clearObserver() {
        mObserver = null;
    }

    @Override
    public void onProgress(boolean isTotalProgress, int progress, int step, long size) {
        mProgress = progress;
        if (mObserver != null) {
            mObserver.onProgress(isTotalProgress, progress, step, size);
        }
    }

    @Override
    public void onSuccess(boolean isTotalSuccess) {
        if (mObserver != null) {
            mObserver.onSuccess(isTotalSuccess);
        }
    }

    @Override
    public void onFailure(boolean isTotalFailure, ProcessException e) {
        mException = e;
        if (mObserver != null) {
            mObserver.onFailure(isTotalFailure, e);
        }
    }

    /**
     * The reset must come before doAction, or a rerun would still show the previous exception and
     * progress until the new run reports.
     */
    public void action(T metaData) {
        mMetaData = metaData;
        init();
        doAction();
    }

    private void init() {
        mException = null;
        mProgress = 0;
    }

    public T getMetaData() {
        return mMetaData;
    }

    public abstract void doAction();

    public int getProgress() {
        return mProgress;
    }

    public ProcessException getException() {
        return mException;
    }
}
