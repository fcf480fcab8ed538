/*
 * Receives each DownLoadStateInfo update for listeners registered through addDownLoadListener.
 */
package com.tencent.gamematrix.gubase.dist.interfaces;

/**
 * @Description：第三方接入addDownLoadListener使用的回调
 */
public interface IDownLoadCallback {
    void downLoadCallback(DownLoadStateInfo downLoadStateInfo);
}
