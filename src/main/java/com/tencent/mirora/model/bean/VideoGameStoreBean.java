/*
 * Holds store display data for a game: a name, an icon and a video string, plus status, type and
 * download values as ints.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class VideoGameStoreBean implements Serializable {
    public String szGameName;
    public String szGameIcon;
    public String szGameVideo;
    public int iGameStatus;
    public int iGameType;
    public int iAllowDownload;
}
