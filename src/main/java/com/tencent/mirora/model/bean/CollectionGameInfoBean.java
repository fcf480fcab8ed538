/*
 * Flat record of one game in a collection listing: identifiers, descriptive text, media and
 * download URLs, view and focus counters, star-rating tallies, timestamps kept as strings, and
 * on/off flags kept as ints. The only behaviour is hasTried, which reads iCollectionStatus to tell
 * whether the user has already played or installed the game.
 */
package com.tencent.mirora.model.bean;

public class CollectionGameInfoBean {
    public long iGameID;
    public long iClassID;
    public long iCollectionID;
    public int iGameType;
    public String szGameName;
    public String szGameBrief;
    public String szGameDesc;
    public String szGameFrom;
    public int iGameSize;
    public String szGameVer;
    public String szGameIcon;
    public String szGamePics;
    public long iSelfID;
    public String iUID;
    public int iViewCnt;
    public int iDownloadCnt;
    public int iSupportCnt;
    public int iFocusCnt;
    public int iFocusCntiOS;
    public int iWalkthroughCnt;
    public int iVideoCnt;
    public int iAnchorCnt;
    public int iGuildCnt;
    public int iLaterCnt;
    public int iLaterCntiOS;
    public int i1StarCnt;
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;
    public String dtGameUpdateTime;
    public String dtCreateTime;
    public String dtTime;
    public String dtRecommendTime;
    public String dtGameVisibleTime;
    public String dtSpiderTime;
    public int iEnableStatus;
    public int iEnableScore;
    public int iGameStatus;
    public int iGameRecommend;
    public String szGameTags;
    public String szDownloadUrl;
    public String szGameSrcUrl;
    public String szGameVideo;
    public String szApkNameVer;
    public String szRecommendPic;
    public String iRecommendQQ;
    public String szTestProductID;
    public String szDeveloper;
    public String szPackageName;
    public String szGameLang;
    public String szGameMatrixID;
    public int iChannel;
    public int iUserSideDisplay;
    public int iNeedGoogle;
    public int iNetGame;
    public int iUpdateFlag;
    public int iAllowReserve;
    public int iAllowDownload;
    //1：当前用户已经试玩，2：当前用户已经导流安装
    public int iCollectionStatus;

    /**
     * Status codes 1 and 2 both count as tried, so a redirected install is treated the same as a
     * trial; 0 or any other value, including an unset field, gives false.
     */
    public boolean hasTried() {
        return iCollectionStatus == 1 || iCollectionStatus == 2;
    }
}
