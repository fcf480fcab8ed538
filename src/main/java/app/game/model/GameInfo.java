/*
 * Flat game record with identity, store, media, rating and counter fields, including separate iOS
 * counters for many statistics. Most flags are plain ints. isSubscribed turns iSubscribed into a
 * boolean, and setReserved updates the reservation flag.
 */
package app.game.model;

/**
 * GameInfo
 * 描述:游戏详情
 */
public class GameInfo {
    public long iGameID;
    public String szGameName;
    public String szDeveloper;
    public String szPackageName;
    public String szApkNameVer;
    public String szGameVer;
    public String szGameLang;
    public String szGameFrom;
    public String szGameVideo;
    public String szGameIcon;
    public String szGameCover;
    public String szGameMatrixID;
    public String szGamePics;
    public String szGameBrief;
    public String szGameDesc;
    public String szGameSrcUrl;
    public String szGameTags;
    public String szPlayType;
    public String szDownloadUrl;
    public int iGameSize;
    public int iGameType;
    public int iDownloadCnt;
    public int iViewCnt;
    /**
     * Five separate counters hold the rating distribution, from one star to five stars.
     */
    public int i1StarCnt;
    public int i2StarCnt;
    public int i3StarCnt;
    public int i4StarCnt;
    public int i5StarCnt;
    public int iVideoCnt;
    public int iGuildCnt;
    public int iWalkthroughCnt;
    /**
     * 上次开服时间
     */
    public String dtGameUpdateTime;
    public int iUserSideDisplay;
    public int iSupportCnt;
    public String dtCreateTime;

    public int iUpdateFlag;
    public int iChannel;
    public int iMobileType;
    public int iLeaseCnt;
    public int iHighFrame;
    public String dtSpiderTime;
    public String iRecommendQQ;
    public long iClassID;
    public int iEnableScore;
    public int iScore;
    public int iGameRecommend;
    public int iPlayedCnt;
    public int iFocusCntiOS;
    public int iFocusCnt;
    public int iAllowReserve;
    public int iReserved;
    public int iAllowDownload;
    public String szIosDownloadUrl;
    public int iFocused;    // 是否已经关注了
    public int iWeight;

    /**
     * 游戏状态
     */
    public int iGameStatus;

    /**
     * Raw extra-info text starts as an empty string rather than null; the typed extInfo below is a
     * separate field.
     */
    public String szExtInfo = "";
    public GameExtInfo extInfo;
    public int iPubMsgSend; // 游戏是否允许发通知 1：Yes；0：No
    public String szTestProductID;
    public String szRecommendPic;

    public String dtActionTime;
    public String dtGameVisibleTime;
    public String dtRecommendTime;

    public int iSubscribeCntiOS;
    public int iSubscribeCnt;
    public int iLeaseCntiOS;
    public int iReserveCntiOS;
    public int iReserveCnt;
    public int iPlayedCntiOS;
    public int iLaterCnt;
    public int iLaterCntiOS;
    public int iFocusediOS;
    public int iDirection;
    public int iSubscribed;
    public int iSubscribedIOS;
    public int iChildGuard;
    public int iNetGame;
    public int iAnchorCnt; // 主播数量
    public int iNeedGoogle;//游戏详情页google按钮显示

    /**
     * 是否已经预约了
     */
    public boolean isSubscribed() {
        // Only the exact value 1 counts as subscribed; 0 or any other value returns false. The iOS
        // flag iSubscribedIOS is not consulted.
        return iSubscribed == 1;
    }

    /**
     * Overwrites iReserved directly, with no check on the value.
     */
    public void setReserved(int reserved) {
        this.iReserved = reserved;
    }
}
