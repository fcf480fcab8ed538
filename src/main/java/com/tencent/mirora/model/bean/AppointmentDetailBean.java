/*
 * Holds the detail view of one game in the appointment ranking. The pipe-separated tag and picture
 * strings are split on first request and the arrays cached, so later changes to szGameTags or
 * szGamePics are not seen. The share link comes from the server configuration for iGameID.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamermm.comm.network.server.ServerConfig;

/**
 * 游戏预约榜单 详情数据类
 */
public class AppointmentDetailBean {

    public long iGameID;
    public String szGameName;
    public String szGameDesc;
    public int iViewCnt;
    public int iSupportCnt;
    public String szPackageName;
    public String szGameFrom;
    public int iFocusCntiOS;//预约人数 ios
    public int iFocusCnt;//预约人数 android

    public int iDownloadCnt;
    public String szGameVer;
    public int iGameSize;

    public String dtGameUpdateTime;
    public int iFocused;//是否预约 0没预约，1预约
    public String szGameIcon;
    public String szGameTags;
    private String[] gameTags;
    public String szGamePics;
    public String szGameSrcUrl;
    public String dtSpiderTime;
    public String dtCreateTime;
    public String dtRecommendTime;

    public String szDeveloper;
    public int i5StarCnt;
    public int i4StarCnt;
    public int i3StarCnt;
    public int i2StarCnt;
    public int i1StarCnt;
    public String szApkNameVer;
    public String szRecommendPic;
    public int iGameStatus;
    public int iUpdateFlag;

    public int iGameRecommend;
    public String szDownloadUrl;

    private String[] gamePicUrls;

    /**
     * Any positive value counts as reserved, not only 1.
     */
    public boolean isFocused() {
        return iFocused > 0;
    }


    public String[] getGameTags() {
        if (gameTags == null) {
            // The pipe is escaped because split takes a regex; "a|b" gives two elements, and an
            // empty string gives one empty element.
            gameTags = szGameTags.split("\\|");
        }
        return gameTags;
    }

    public String[] getGamePicUrls() {
        if (gamePicUrls == null) {
            // Split and cached the same way as the tags.
            gamePicUrls = szGamePics.split("\\|");
        }
        return gamePicUrls;
    }

    /**
     * 获取游戏预约详情分享的链接
     */
    public String getShareUrl() {
        // Built by ServerConfig from the game id alone, so it changes only with iGameID.
        return ServerConfig.get().urlOfAppointmentShare(iGameID);
    }

    /**
     * 获取游戏所有平台的关注量
     */
    public int getAllPlatformFocusCnt() {
        // Adds the Android and iOS focus counts, which the field comments describe as reservation
        // numbers.
        return iFocusCnt + iFocusCntiOS;
    }

}
