/*
 * Describes a game attached to a video, with its store data and a config bean. The getters expose
 * the id, type and config, and isDownloadAllowed reads the download flag.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class VideoGameBean implements Serializable {
    public long iGameID;
    public String szGameName;
    public String szGameIcon;
    public long iLiveGameHotCnt;
    public int iSubscribed;
    public int iFocused;
    public int iAllowDownload;
    public int iGameType;
    public int iGameStatus;
    public VideoGameStoreBean gameStore;
    public ZennoRioConfigBean zennoRioInfo;

    public ZennoRioConfigBean getZennoRioInfo() {
        return zennoRioInfo;
    }

    public long getGameId() {
        return iGameID;
    }

    public int getGameType() {
        return iGameType;
    }

    /**
     * Download counts as allowed only when iAllowDownload is exactly 2; 0, 1 or any other value
     * returns false.
     */
    public boolean isDownloadAllowed() {
        return iAllowDownload == 2;
    }
}
