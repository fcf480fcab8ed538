package com.tencent.gamematrix.gubase.dist.base;

/**
 * Callbacks for a step of the process; inBackground tells whether the callback runs on a
 * background thread.
 */
public interface IProcessObserver {
    /**
     * on success callback
     */
    void onSuccess(boolean inBackground);

    /**
     * on progress callback
     */
    void onProgress(boolean inBackground, int progress, int type, long extra);

    /**
     * 失败触发,
     * @param inBackground 是否是后台线程回调
     */
    void onFailure(boolean inBackground, ProcessException exp);
}
