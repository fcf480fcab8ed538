/*
 * Cloud info for a banner game: TV peripherals, allowed user type and raw szExtInfo text, plus an
 * optional typed ExtInfo. extInfo has no annotation and is not built from szExtInfo here. It stays
 * null unless the JSON holds an "extInfo" key or setExtInfo is called.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class GameListBannerZennoRioInfo {
    @SerializedName("szTVGamePeripheral")
    private String szTVGamePeripheral;
    @SerializedName("iAllowUserType")
    private int iAllowUserType;
    @SerializedName("szExtInfo")
    private String szExtInfo;
    private ExtInfo extInfo;

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public String getSzTVGamePeripheral() {
        return szTVGamePeripheral;
    }

    public int getiAllowUserType() {
        return iAllowUserType;
    }


    public String getSzExtInfo() {
        return szExtInfo;
    }


    @NonNull
    @Override
    public String toString() {
        // Leaves out szExtInfo and extInfo.
        return "szTVGamePeripheral = " + this.szTVGamePeripheral + "\niAllowUserType = " + iAllowUserType;
    }

    /**
     * Typed view of a subset of the ext keys that GameDetailNewResp reads: background and play
     * pictures, guide type, and the custom, common and virtual load lists. It has no remote list
     * or advanced guide. Missing keys leave the strings null and iTVGuideType at 0.
     */
    public static class ExtInfo {
        @SerializedName("szTVBackgroudPics")
        private String szTVBackgroudPics;

        @SerializedName("iTVGuideType")
        private int iTVGuideType;

        @SerializedName("customTvLoadList")
        private String customTvLoadList;

        @SerializedName("commonTvLoadList")
        private String commonTvLoadList;

        @SerializedName("virtualTvLoadList")
        private String virtualTvLoadList;

        @SerializedName("szTVPlayPics")
        private String szTVPlayPics;

        public String getSzTVBackgroudPics() {
            return szTVBackgroudPics;
        }

        public int getiTVGuideType() {
            return iTVGuideType;
        }

        public String getCustomTvLoadList() {
            return customTvLoadList;
        }

        public String getCommonTvLoadList() {
            return commonTvLoadList;
        }

        public String getVirtualTvLoadList() {
            return virtualTvLoadList;
        }

        public String getSzTVPlayPics() {
            return szTVPlayPics;
        }
    }
}
