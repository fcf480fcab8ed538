/*
 * Holds one game test version: ids, platform, version name and picture, test start and end times,
 * and reservation flags, each with a getter and setter. getSzGameTags turns the '|'-separated
 * szApplyTag into an array on first use and caches it in gameTags. No setter for szApplyTag
 * appears here, so it keeps whatever value it was given when the object was filled.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

public class GameEndTestBean {

    private int iVerID;
    private int iProductID;
    private int iGameID;
    private int iPlatform;
    private int iClassID;
    private String szVerName;
    private String szVerPic;
    private String dtTestStart;
    private String dtTestEnd;
    private int iUseCreditPoint;
    private int iDirection;
    private int iMobileType;
    private int iAllowReserve;
    private int iReserved;
    private int iReservedIOS;
    private String szApplyTag; // 以"|"分隔的标签
    /**
     * Cache for getSzGameTags. It stays null until szApplyTag is non-empty and the getter has run.
     */
    private String[] gameTags;

    public int getIVerID() {
        return iVerID;
    }

    public void setIVerID(int iVerID) {
        this.iVerID = iVerID;
    }

    public int getIProductID() {
        return iProductID;
    }

    public void setIProductID(int iProductID) {
        this.iProductID = iProductID;
    }

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public int getIPlatform() {
        return iPlatform;
    }

    public void setIPlatform(int iPlatform) {
        this.iPlatform = iPlatform;
    }

    public int getIClassID() {
        return iClassID;
    }

    public void setIClassID(int iClassID) {
        this.iClassID = iClassID;
    }

    public String getSzVerName() {
        return szVerName;
    }

    public void setSzVerName(String szVerName) {
        this.szVerName = szVerName;
    }

    public String getSzVerPic() {
        return szVerPic;
    }

    public void setSzVerPic(String szVerPic) {
        this.szVerPic = szVerPic;
    }

    public String getDtTestStart() {
        return dtTestStart;
    }

    public void setDtTestStart(String dtTestStart) {
        this.dtTestStart = dtTestStart;
    }

    public String getDtTestEnd() {
        return dtTestEnd;
    }

    public void setDtTestEnd(String dtTestEnd) {
        this.dtTestEnd = dtTestEnd;
    }

    public int getIUseCreditPoint() {
        return iUseCreditPoint;
    }

    public void setIUseCreditPoint(int iUseCreditPoint) {
        this.iUseCreditPoint = iUseCreditPoint;
    }

    public int getIDirection() {
        return iDirection;
    }

    public void setIDirection(int iDirection) {
        this.iDirection = iDirection;
    }

    public int getIMobileType() {
        return iMobileType;
    }

    public void setIMobileType(int iMobileType) {
        this.iMobileType = iMobileType;
    }

    public int getIAllowReserve() {
        return iAllowReserve;
    }

    public void setIAllowReserve(int iAllowReserve) {
        this.iAllowReserve = iAllowReserve;
    }

    public int getIReserved() {
        return iReserved;
    }

    public void setIReserved(int iReserved) {
        this.iReserved = iReserved;
    }

    public int getIReservedIOS() {
        return iReservedIOS;
    }

    public void setIReservedIOS(int iReservedIOS) {
        this.iReservedIOS = iReservedIOS;
    }

    /**
     * Splits szApplyTag on '|', escaped because split takes a regular expression. For example,
     * "a|b" gives {"a","b"}. The array is stored and the same instance is returned on later calls,
     * so changes a caller makes to it show up in later results. A null or empty szApplyTag returns
     * a fresh empty array without filling the cache, so it is checked again on the next call.
     */
    public String[] getSzGameTags() {
        if (gameTags == null) {
            if (TextUtils.isEmpty(szApplyTag)) {
                return new String[0];
            }
            gameTags = szApplyTag.split("\\|");
        }
        return gameTags;
    }
}
