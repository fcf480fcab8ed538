/*
 * Holds one snapshot of download status as plain public fields: a DownLoadState, package size,
 * received amount, progress values and display text, plus resource counters and speeds for the
 * micro-client type. Both constructors start the state at None, and downloadType tells which of
 * the type constants the snapshot belongs to.
 */
package com.tencent.gamematrix.gubase.dist.interfaces;

import android.text.SpannableString;

/**
 * 我们定义了一个类来集中管理下载的状态
 */
public class DownLoadStateInfo {
    public static final int GAME_APP_DOWNLOAD_TYPE = 0;
    public static final int MICRO_CLIENT_DOWNLOAD_TYPE = 1;
    public static final int JS_BRIDGE_DOWNLOAD_TYPE = 3;//js桥接前端网游

    /**
     * The no-argument constructor leaves this at 0, which is GAME_APP_DOWNLOAD_TYPE.
     */
    public int downloadType = 0;//默认是游戏的下载
    public DownLoadState mDownLoadState;
    public float pkgSize;
    public float receiveSize;
    public int progress;
    public SpannableString downloadStateText;
    public int realProgress;
    //微端专用
    public int totalResource;
    public int curResource;
    public long appResourceSize;
    public long appResourceReceiveSize;
    public int appResourceProgress;
    public long appResourceDownloadSpeed;
    public long appDownloadSpeed;

    /**
     * Accepts any int; only 0, 1 and 3 have named constants.
     */
    public DownLoadStateInfo(int downloadType) {
        this.mDownLoadState = DownLoadState.None;
        this.downloadType = downloadType;
    }

    public DownLoadStateInfo() {
        this.mDownLoadState = DownLoadState.None;
    }

    /**
     * Prints every field, so a log line shows the whole snapshot.
     */
    @Override
    public String toString() {
        return "DownLoadStateInfo{" +
                "mDownLoadState=" + mDownLoadState +
                ", pkgSize=" + pkgSize +
                ", receiveSize=" + receiveSize +
                ", progress=" + progress +
                ", downloadType=" + downloadType +
                ", downloadStateText=" + downloadStateText +
                ", realProgress=" + realProgress +
                ", totalResource=" + totalResource +
                ", curResource=" + curResource +
                ", appResourceSize=" + appResourceSize +
                ", appResourceReceiveSize=" + appResourceReceiveSize +
                ", appResourceProgress=" + appResourceProgress +
                ", appResourceDownloadSpeed=" + appResourceDownloadSpeed +
                ", appDownloadSpeed=" + appDownloadSpeed +
                '}';
    }
}
