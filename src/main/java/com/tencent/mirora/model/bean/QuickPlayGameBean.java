/*
 * Quick-play game entry used as an MVP model: enable status, game ID, name, icon and a
 * pipe-delimited tag string that is exposed as an array.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.tencent.gamermm.ui.mvp.IGamerMvpModel;

public class QuickPlayGameBean implements IGamerMvpModel {

    public  int iEnableStatus;

    private int iGameID;
    private String szGameName;
    private String szGameIcon;
    public String szGameTags;

    public int getiEnableStatus() {
        return iEnableStatus;
    }

    public void setiEnableStatus(int iEnableStatus) {
        this.iEnableStatus = iEnableStatus;
    }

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

    /**
     * Returns an empty array for null or empty tags, else splits on a literal '|' (escaped because
     * split takes a regex); "RPG|Card" gives two tags, and trailing empty pieces are dropped by
     * String.split.
     */
    public String[] getSzGameTags() {
        if (TextUtils.isEmpty(szGameTags)) {
            return new String[0];
        }
        return szGameTags.split("\\|");
    }

    public void setSzGameTags(String szGameTags) {
        this.szGameTags = szGameTags;
    }
}
