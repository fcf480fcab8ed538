/*
 * Holds one game's display and launch attributes, filled through setters (the fetcher sets only
 * guide and direction fields) and converted by toGameInfo into a BannerGameInfo for other screens.
 * Static helpers classify a control-type text by searching it for fixed Chinese keywords; the
 * UfoTvGameInfo overloads return false for an empty control type and otherwise delegate to the
 * String versions. The instance overloads need a non-null gameInfo.
 */
package com.tencent.mirora.info;

import android.text.TextUtils;

import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.GameDetailResp;

public class UfoTvGameInfo {
    public static final String TAG = "UfoTvGameInfo";

    public static String getTAG() {
        return TAG;
    }

    /**
     * iTencent is written by setAddicted and read by getAAddicted; the field name differs from the
     * accessor names.
     */
    private int iForceOffline;
    private int iTencent;
    /**
     * Public as well as exposed through getter and setter; a new instance holds 0 until set,
     * unlike the fetcher's default of 1.
     */
    public int iDirection;

    private String mGameMatrixId;
    private long mGameId;

    private String mGameName;
    private String mControlType;
    private String mGameType;
    private String mGameIcon;
    private String mGameDescription;
    private String mGameActionTime;

    private String mSzImgCover;
    private String mTVBackgroudPics;

    public String getSzImgCover() {
        return mSzImgCover;
    }

    public void setSzImgCover(String mSzImgCover) {
        this.mSzImgCover = mSzImgCover;
    }

    public String getTVBackgroudPics() {
        return mTVBackgroudPics;
    }

    public void setTVBackgroudPics(String mTVBackgroudPics) {
        this.mTVBackgroudPics = mTVBackgroudPics;
    }

    public String getTVPlayPics() {
        return mTVPlayPics;
    }

    public void setTVPlayPics(String mTVPlayPics) {
        this.mTVPlayPics = mTVPlayPics;
    }

    private String mTVPlayPics;

    private int iEnableGuide;
    private String szGuideImgList;

    public void setAddicted(int iAddicted) {
        this.iTencent = iAddicted;
    }

    public int getAAddicted() {
        return iTencent;
    }

    public void setForceOffline(int iForceOffline) {
        this.iForceOffline = iForceOffline;
    }

    public int getForceOffline() {
        return iForceOffline;
    }

    public int getDirection() {
        return iDirection;
    }

    public void setDirection(int direction) {
        this.iDirection = direction;
    }

    /**
     * Copies name, ids, icon, play pictures, flags and direction; description, action time, cover,
     * background and guide fields are not carried over.
     */
    public BannerGameInfo toGameInfo(){
        BannerGameInfo bannerGameInfo = new BannerGameInfo();
        bannerGameInfo.szGameName = mGameName;
        bannerGameInfo.szGameMatrixID = mGameMatrixId;
        // The long id becomes a decimal string, so an unset id is sent on as "0".
        bannerGameInfo.iGameID = "" + mGameId;
        bannerGameInfo.szImgUrl = mGameIcon;
        bannerGameInfo.szTVPlayPics = mTVPlayPics;
        // The free-text control type is mapped by the GameDetailResult helper to the banner's type
        // value.
        bannerGameInfo.szType = GameDetailResp.GameDetailResult.TVGamePeripheralToSzType(mControlType);
        bannerGameInfo.iTencent = iTencent;
        bannerGameInfo.iForceOffline = iForceOffline;
        bannerGameInfo.iDirection = iDirection;
        return bannerGameInfo;
    }

    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public String getGameName() {
        return mGameName;
    }

    public void setGameMatrixId(String matrixId) {
        mGameMatrixId = matrixId;
    }

    public String getGameMatrixId() {
        return mGameMatrixId;
    }

    public void setGameId(long gameId) {
        mGameId = gameId;
    }

    public long getGameId() {
        return mGameId;
    }

    public void setControlType(String type) {
        mControlType = type;
    }

    public String getControlType() {
        return mControlType;
    }

    public void setGameType(String type) {
        this.mGameType = type;
    }

    public String getGameType() {
        return mGameType;
    }

    public void setGameIcon(String icon) {
        mGameIcon = icon;
    }

    public String getGameIcon() {
        return mGameIcon;
    }

    public void setGameDescription(String description) {
        mGameDescription = description;
    }

    public String getGameDescription() {
        return mGameDescription;
    }

    public void setGameActionTime(String actionTime) {
        mGameActionTime = actionTime;
    }

    public String getGameActionTime() {
        return mGameActionTime;
    }

    /**
     * Despite the "is" prefix it returns the raw int flag, not a boolean.
     */
    public int isEnableGuide() {
        return iEnableGuide;
    }

    public void setEnableGuide(int mEnableGuide) {
        this.iEnableGuide = mEnableGuide;
    }

    public String getSzGuideImgList() {
        return szGuideImgList;
    }

    public void setSzGuideImgList(String mSzGuideImgList) {
        this.szGuideImgList = mSzGuideImgList;
    }

    @Override
    public String toString() {
        // Lists only some fields; pictures, direction, matrix id and guide data are left out of
        // the text.
        return "UfoTvGameInfo{" +
                "mGameName='" + mGameName + '\'' +
                ", mGameId='" + mGameId + '\'' +
                ", mControlType='" + mControlType + '\'' +
                ", mGameType='" + mGameType + '\'' +
                ", mGameDescription='" + mGameDescription + '\'' +
                ", mGameIcon='" + mGameIcon + '\'' +
                ", mGameActionTime=" + mGameActionTime +
                ", iTencent=" + iTencent +
                ", iForceOffline=" + iForceOffline +
                '}';
    }

    public static boolean supportRemoteController(UfoTvGameInfo gameInfo) {
        if (TextUtils.isEmpty(gameInfo.getControlType())) {
            return false;
        }

        return supportRemoteController(gameInfo.getControlType());
    }

    public static boolean supportVirtualController(UfoTvGameInfo gameInfo) {
        if (TextUtils.isEmpty(gameInfo.getControlType())) {
            return false;
        }

        return supportVirtualController(gameInfo.getControlType());
    }

    /**
     * Delegates to supportDoublePlayer, so it tests for the two-player keyword, not for a virtual
     * gamepad.
     */
    public static boolean supportVirtualDoubleController(UfoTvGameInfo gameInfo) {
        if (TextUtils.isEmpty(gameInfo.getControlType())) {
            return false;
        }

        return supportDoublePlayer(gameInfo.getControlType());
    }

    /**
     * Null or empty input gives false before any string work.
     */
    public static boolean supportHandle(String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return false;
        }
        // a virtual gamepad does not count as a physical one
        String replaced = controlType.replace("虚拟手柄", "");
        // Example: "虚拟手柄" becomes "" and gives false, while "手柄,虚拟手柄" becomes "手柄," and gives
        // true.
        return replaced.contains("手柄");
    }

    public static boolean supportRemoteController(String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return false;
        }
        // A plain substring test, so the keyword anywhere in the text, in any combination with
        // others, gives true.
        return controlType.contains("遥控器");
    }

    public static boolean supportVirtualController(String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return false;
        }
        return controlType.contains("虚拟手柄");
    }

    public static boolean supportDoublePlayer(String controlType) {
        if (TextUtils.isEmpty(controlType)) {
            return false;
        }
        // True only when the full phrase "支持双人游戏" appears; a partial match is not enough.
        return controlType.contains("支持双人游戏");
    }
    
}
