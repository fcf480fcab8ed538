/*
 * Describes one game record as sent by the server, as a plain data holder that Gson fills from the
 * JSON keys named in each @SerializedName. There are no setters and no logic, so values come only
 * from deserialization and are read through getters. Int fields stay 0 and String fields stay null
 * when their key is absent. toString dumps the fields for logging.
 */
package com.tencent.gamerevacommon.bussiness.game.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏详细信息
 */
public class GameInfo {

    /**
     * Each annotation value equals its field name, so a field can be renamed only if its
     * annotation keeps the old key. Otherwise that value silently stops being filled.
     */
    @SerializedName(value = "szGameName")
    private String szGameName;
    @SerializedName(value = "szGameIcon")
    private String szGameIcon;
    @SerializedName(value = "szGameTags")
    private String szGameTags;
    @SerializedName(value = "szTVGamePeripheral")
    private String szTVGamePeripheral;
    @SerializedName(value = "szGameMatrixID")
    private String szGameMatrixID;
    @SerializedName(value = "iSelfID")
    private int iSelfID;
    @SerializedName(value = "iGameID")
    private int iGameID;
    @SerializedName(value = "iEnableStatus")
    private int iEnableStatus;
    @SerializedName(value = "iLimitType")
    private int iLimitType;
    @SerializedName(value = "iWaterMark")
    private int iWaterMark;
    @SerializedName(value = "iAllowAnchor")
    private int iAllowAnchor;
    @SerializedName(value = "iLimitTime")
    private int iLimitTime;
    @SerializedName(value = "iDirection")
    private int iDirection;
    @SerializedName(value = "iChannel")
    private int iChannel;
    @SerializedName(value = "iCloudType")
    private int iCloudType;
    @SerializedName(value = "szCloudPkgName")
    private String szCloudPkgName;
    /**
     * Both dt fields are kept as raw strings and nothing here parses them, so any date handling is
     * left to the reader.
     */
    @SerializedName(value = "dtLastUpdate")
    private String dtLastUpdate;
    @SerializedName(value = "dtLastStartTime")
    private String dtLastStartTime;
    @SerializedName(value = "szBannerPic")
    private String szBannerPic;
    @SerializedName(value = "szGameSDKVersion")
    private String szGameSDKVersion;
    @SerializedName("szGameQQAppID")
    private String szGameQQAppID;
    @SerializedName("szGameWXAppID")
    private String szGameWXAppID;
    @SerializedName("szGameSDKID")
    private String szGameSDKID;
    /**
     * Like every int here, this is 0 when the JSON omits it.
     */
    @SerializedName("iDisplayWeight")
    private int iDisplayWeight;

    /**
     * Fields below follow the same key-to-field mapping. Their order in the class has no effect on
     * parsing.
     */
    @SerializedName(value = "iDailyLimitTime")
    private int iDailyLimitTime;
    @SerializedName(value = "iEnableAutoLogin")
    private int iEnableAutoLogin;
    @SerializedName(value = "iGameSDKType")
    private int iGameSDKType;
    @SerializedName(value = "iLoginType")
    private int iLoginType;
    @SerializedName(value = "iAdvancedAccountLimitTime")
    private int iAdvancedAccountLimitTime;
    @SerializedName(value = "iActivityType")
    private int iActivityType;
    @SerializedName(value = "iLoginDetailType")
    private int iLoginDetailType;
    @SerializedName(value = "iDeviceType")
    private int iDeviceType;
    @SerializedName(value = "iDisplay")
    private int iDisplay;
    @SerializedName(value = "iGravity")
    private int iGravity;
    @SerializedName(value = "iVoice")
    private int iVoice;
    @SerializedName(value = "iAllowUserType")
    private int iAllowUserType;
    @SerializedName("szGameWXCBUrl")
    private String szGameWXCBUrl;
    @SerializedName("szTVGameLoadUrl")
    private String szTVGameLoadUrl;
    @SerializedName("szChannel")
    private String szChannel;
    @SerializedName("iTencent")
    private int iTencent;
    @SerializedName("iForceOffline")
    private int iForceOffline;
    /**
     * szGameCover is the only field left out of toString, so it never shows in log output.
     */
    @SerializedName("szGameCover")
    private String szGameCover;

    @Override
    public String toString() {
        // Prints the fields in declaration order with String values in single quotes. A null
        // String prints as 'null', and szGameCover is not included.
        return "GameInfo{" +
                "szGameName='" + szGameName + '\'' +
                ", szGameIcon='" + szGameIcon + '\'' +
                ", szGameTags='" + szGameTags + '\'' +
                ", szTVGamePeripheral='" + szTVGamePeripheral + '\'' +
                ", szGameMatrixID='" + szGameMatrixID + '\'' +
                ", iSelfID=" + iSelfID +
                ", iGameID=" + iGameID +
                ", iEnableStatus=" + iEnableStatus +
                ", iLimitType=" + iLimitType +
                ", iWaterMark=" + iWaterMark +
                ", iAllowAnchor=" + iAllowAnchor +
                ", iLimitTime=" + iLimitTime +
                ", iDirection=" + iDirection +
                ", iChannel=" + iChannel +
                ", iCloudType=" + iCloudType +
                ", szCloudPkgName='" + szCloudPkgName + '\'' +
                ", dtLastUpdate='" + dtLastUpdate + '\'' +
                ", dtLastStartTime='" + dtLastStartTime + '\'' +
                ", szBannerPic='" + szBannerPic + '\'' +
                ", szGameSDKVersion='" + szGameSDKVersion + '\'' +
                ", szGameQQAppID='" + szGameQQAppID + '\'' +
                ", szGameWXAppID='" + szGameWXAppID + '\'' +
                ", szGameSDKID='" + szGameSDKID + '\'' +
                ", iDisplayWeight=" + iDisplayWeight +
                ", iDailyLimitTime=" + iDailyLimitTime +
                ", iEnableAutoLogin=" + iEnableAutoLogin +
                ", iGameSDKType=" + iGameSDKType +
                ", iLoginType=" + iLoginType +
                ", iAdvancedAccountLimitTime=" + iAdvancedAccountLimitTime +
                ", iActivityType=" + iActivityType +
                ", iLoginDetailType=" + iLoginDetailType +
                ", iDeviceType=" + iDeviceType +
                ", iDisplay=" + iDisplay +
                ", iGravity=" + iGravity +
                ", iVoice=" + iVoice +
                ", iAllowUserType=" + iAllowUserType +
                ", szGameWXCBUrl='" + szGameWXCBUrl + '\'' +
                ", szTVGameLoadUrl='" + szTVGameLoadUrl + '\'' +
                ", szChannel='" + szChannel + '\'' +
                ", iTencent='" + iTencent + '\'' +
                ", iForceOffline='" + iForceOffline + '\'' +
                '}';
    }

    /**
     * Every getter returns its field unchanged, so String getters can return null when the key was
     * absent.
     */
    public String getSzGameName() {
        return szGameName;
    }

    public String getSzGameIcon() {
        return szGameIcon;
    }

    public String getSzGameTags() {
        return szGameTags;
    }

    public String getSzTVGamePeripheral() {
        return szTVGamePeripheral;
    }

    public String getSzGameMatrixID() {
        return szGameMatrixID;
    }

    /**
     * Int getters drop the leading "i" (getGameID returns iGameID), while String getters keep the
     * "Sz" or "Dt" prefix.
     */
    public int getGameID() {
        return iGameID;
    }

    /**
     * Placed out of declaration order, but like the others it only returns the stored field.
     */
    public int getAllowUserType() {
        return iAllowUserType;
    }

    public int getEnableStatus() {
        return iEnableStatus;
    }

    public int getSelfID() {
        return iSelfID;
    }

    public int getLimitType() {
        return iLimitType;
    }

    public int getWaterMark() {
        return iWaterMark;
    }

    public int getAllowAnchor() {
        return iAllowAnchor;
    }

    /**
     * Returns the raw server value with no unit conversion. getDailyLimitTime and
     * getAdvancedAccountLimitTime likewise return their own separate fields.
     */
    public int getLimitTime() {
        return iLimitTime;
    }

    public int getDirection() {
        return iDirection;
    }

    public int getChannel() {
        return iChannel;
    }

    public int getCloudType() {
        return iCloudType;
    }

    /**
     * Returns null when the server sent no package name.
     */
    public String getSzCloudPkgName() {
        return szCloudPkgName;
    }

    public String getDtLastUpdate() {
        return dtLastUpdate;
    }

    public String getDtLastStartTime() {
        return dtLastStartTime;
    }

    public String getSzBannerPic() {
        return szBannerPic;
    }

    public String getSzGameSDKVersion() {
        return szGameSDKVersion;
    }

    public String getSzGameQQAppID() {
        return szGameQQAppID;
    }

    public String getSzGameWXAppID() {
        return szGameWXAppID;
    }

    public String getSzGameSDKID() {
        return szGameSDKID;
    }

    public int getDisplayWeight() {
        return iDisplayWeight;
    }

    public int getDailyLimitTime() {
        return iDailyLimitTime;
    }

    public int getEnableAutoLogin() {
        return iEnableAutoLogin;
    }

    public int getGameSDKType() {
        return iGameSDKType;
    }

    public int getLoginType() {
        return iLoginType;
    }

    public int getAdvancedAccountLimitTime() {
        return iAdvancedAccountLimitTime;
    }

    public int getActivityType() {
        return iActivityType;
    }

    public int getLoginDetailType() {
        return iLoginDetailType;
    }

    public int getDeviceType() {
        return iDeviceType;
    }

    public int getDisplay() {
        return iDisplay;
    }

    public int getGravity() {
        return iGravity;
    }

    public int getVoice() {
        return iVoice;
    }

    public String getSzGameWXCBUrl() {
        return szGameWXCBUrl;
    }

    public String getSzTVGameLoadUrl() {
        return szTVGameLoadUrl;
    }

    public String getSzChannel() {
        return szChannel;
    }

    /**
     * szGameCover can be read here even though toString omits it.
     */
    public String getSzGameCover() {
        return szGameCover;
    }

    /**
     * This getter and getiForceOffline keep the "i" prefix, unlike the other int getters.
     */
    public int getiTencent() {
        return iTencent;
    }

    public int getiForceOffline() {
        return iForceOffline;
    }
}
