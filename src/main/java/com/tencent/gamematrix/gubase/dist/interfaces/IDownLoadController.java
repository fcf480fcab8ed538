/*
 * Declares download controls: adding and removing IDownLoadCallback listeners, reading the game
 * app state, starting or stopping a download, and showing a dialog or banner.
 */
package com.tencent.gamematrix.gubase.dist.interfaces;

/**
 * @Description：下载控制的接口。
 */
public interface IDownLoadController {
    void addDownLoadListener(IDownLoadCallback iDownLoadCallback);

    void clearDownLoadListener(IDownLoadCallback iDownLoadCallback);

    DownLoadStateInfo getGameAppStateInfo();

    void startDownLoad();

    void stopDownLoad();

    void showDownloadDialog();

    void showBanner();
}
