/*
 * Bundles per-game launch settings into a Serializable bean with public mutable fields, so it can
 * be written through Java serialization and read without getters. Serialization only works if
 * every value held, including the map's concrete type, is itself serializable.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import java.io.Serializable;
import java.util.Map;

public class GmCgGameInfo implements Serializable {

    public int gameType;
    public String szGameName;
    /**
     * Held as a long here, while GameInfo keeps iGameID as an int.
     */
    public long iGameId;
    public String szDownloadPkgName;
    public boolean isCollectorGame;
    public int iDirection;
    public boolean isSkipRtt;
    public String szGameIcon;
    public boolean isForceOffline;
    public int iFree;
    public boolean isUseCloud;
    public boolean shouldUseTextureView;
    public String szTVPlayPics;
    public String szGameTag;
    public boolean isDoubleUserGame;
    public String szGuideImgList;
    public long limitTime;
    //0: 不需要显示游戏引导, 1:需要独立显示自定义的游戏引导, 2:需要跟loading一起显示并且loading和游戏引导的图和文字都是一样的
    public int iEnableGuide;
    /**
     * A plain int that stays 0 unless set.
     */
    public int iAnonymousTime;
    public int isSupportQQLogin;
    public boolean isAddicted;
    public String playBackgroundPic;

    /**
     * Declared through the Map interface, so the concrete map assigned must itself be serializable
     * for the whole object to serialize.
     */
    public Map<String, String> tvLoadingGuideMap;
}
