/*
 * Abstract base for one pipeline step acting on a MetaData item. action stores the item, resets
 * state and runs doAction. Subclasses report through this class's own callbacks, which record the
 * state and forward to an optional observer.
 */
package com.tencent.gamematrix.gubase.dist.base;

public abstract class Process<T extends MetaData> implements IProcessObserver {
    /**
     * Volatile so that getProgress on another thread sees the latest value written by onProgress.
     */
    private volatile int mProgress;
    private ProcessException mException;
    private T mMetaData;
    private IProcessObserver mObserver;

    private void init() {
        mProgress = 0;
        mException = null;
    }

    /**
     * 提供给外部调用的
     */
    public void action(T metaData) {
        mMetaData = metaData;
        // Reset before doAction so that progress and an exception from an earlier run do not carry
        // over.
        init();
        doAction();
    }

    /**
     * 真正运行时所调用的
     */
    public abstract void doAction();

    public void clearObserver() {
        mObserver = null;
    }

    public ProcessException getException() {
        return mException;
    }

    public T getMetaData() {
        return mMetaData;
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void onFailure(boolean inBackground, ProcessException exp) {
        mException = exp;
        // The observer is read once into a local, so a clearObserver call between the null check
        // and the callback cannot cause a null dereference.
        IProcessObserver observer = mObserver;
        if (observer != null) {
            observer.onFailure(inBackground, exp);
        }
    }

    @Override
    public void onProgress(boolean inBackground, int progress, int type, long extra) {
        mProgress = progress;
        IProcessObserver observer = mObserver;
        if (observer != null) {
            observer.onProgress(inBackground, progress, type, extra);
        }
    }

    @Override
    public void onSuccess(boolean inBackground) {
        IProcessObserver observer = mObserver;
        if (observer != null) {
            observer.onSuccess(inBackground);
        }
    }

    public void setObserver(IProcessObserver observer) {
        this.mObserver = observer;
    }

}
