/*
 * Holds one game entry for a discover list as plain fields with getters and setters, and stores
 * its tags as a single pipe-separated string that is split only when read.
 */
package com.tencent.mirora.haowan.secondfloor;

import android.text.TextUtils;

public class DiscoverGameBean {
    private int iGameID;
    private String szGameName;
    private String szGameIcon;
    private String szGameTags;
    private String szGameVideo;
    private String szVideoCover;
    private int iEnableCloudPlay;
    private int iFocus;
    private int iLater;
    private int iEnableStatus;

    public int getIGameID() {
        return iGameID;
    }

    public void setIGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public String getSzGameName() {
        return szGameName;
    }

    public void setSzGameName(String szGameName) {
        this.szGameName = szGameName;
    }

    public String getSzGameIcon() {
        return szGameIcon;
    }

    public void setSzGameIcon(String szGameIcon) {
        this.szGameIcon = szGameIcon;
    }

    public void setSzGameTags(String szGameTags) {
        this.szGameTags = szGameTags;
    }

    public String getSzGameVideo() {
        return szGameVideo;
    }

    /**
     * Splits on a literal '|', escaped because String.split takes a regex. A null or empty string
     * gives an empty array, and trailing empty pieces are dropped, so "a|b" gives ["a","b"] and
     * "a||" gives ["a"].
     */
    public String[] getSzGameTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[]{};
        } else {
            return szGameTags.split("\\|");
        }
    }

    public void setSzGameVideo(String szGameVideo) {
        this.szGameVideo = szGameVideo;
    }

    /**
     * Returns the video cover field under a different name; the class has no setter for that
     * field.
     */
    public String getImageCover() {
        return szVideoCover;
    }

    public int getIEnableCloudPlay() {
        return iEnableCloudPlay;
    }

    public int getIFocus() {
        return iFocus;
    }

    public int getILater() {
        return iLater;
    }

    public void setIFocus(int focus) {
        this.iFocus = focus;
    }

    public int getiEnableStatus() {
        return iEnableStatus;
    }

    public void setiEnableStatus(int enableStatus) {
        iEnableStatus = enableStatus;
    }
}
