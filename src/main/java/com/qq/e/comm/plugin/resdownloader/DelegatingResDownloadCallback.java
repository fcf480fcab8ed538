/*
 * Forwards every download lifecycle event to a replaceable inner ResDownloadCallback, and drops
 * the event when none is set. The abstract class supplies the interface methods, boolean-flagged
 * overloads that discard their flag and forward the same way, and event id getters that return -1
 * unless a subclass overrides them.
 */
package com.qq.e.comm.plugin.resdownloader;

import com.tencent.ams.fusion.service.resdownload.ResDownloadCallback;
import com.tencent.ams.fusion.service.resdownload.ResDownloadException;

public abstract class DelegatingResDownloadCallback
        implements MobileUtil, ResDownloadCallback {

    /**
     * Public and read on each event, so it may be swapped or set to null between events; while it
     * is null, every forwarding method below does nothing.
     */
    public ResDownloadCallback mResDownloadCallback;

    public void setResDownloadCallback(ResDownloadCallback callback) {
        this.mResDownloadCallback = callback;
    }

    @Override
    public void onConnected(long contentLength, boolean supportsRange) {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onConnected(contentLength, supportsRange);
        }
    }

    @Override
    public void onConnecting() {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onConnecting();
        }
    }

    @Override
    public void onProgress(long finished, long total, int i) {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onProgress(finished, total, i);
        }
    }

    @Override
    public void onPaused() {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onPaused();
        }
    }

    @Override
    public void onStarted() {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onStarted();
        }
    }

    @Override
    public void onCanceled() {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onCanceled();
        }
    }

    @Override
    public void onCompleted() {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onCompleted();
        }
    }

    @Override
    public void onFailed(ResDownloadException downloadException) {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onFailed(downloadException);
        }
    }

    /**
     * -1 is the default when a subclass defines no event id; the failed and canceled getters below
     * follow the same rule.
     */
    public int getDownloadCompletedEventId() {
        return -1;
    }

    public int getDownloadFailedEventId() {
        return -1;
    }

    public int getDownloadCanceledEventId() {
        return -1;
    }

    /**
     * The flag is ignored: the call reaches the delegate exactly as onCompleted() does.
     */
    public void onCompleted(boolean flag) {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onCompleted();
        }
    }

    public void onCanceled(boolean byPause) {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onCanceled();
        }
    }

    /**
     * byPause is dropped and the error is handed to the delegate's onFailed unchanged.
     */
    public void onFailed(DownloadError error, boolean byPause) {
        if (mResDownloadCallback != null) {
            mResDownloadCallback.onFailed(error);
        }
    }
}
