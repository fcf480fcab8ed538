/*
 * Callbacks for progress, success and failure, each with a flag for whether it covers the whole
 * run.
 */
package com.tencent.gamermm.apkdist.base;

public interface IProcessObserver {
    void onProgress(boolean isTotalProgress, int progress, int step, long size);

    void onSuccess(boolean isTotalSuccess);

    void onFailure(boolean isTotalFailure, ProcessException e);
}
