/*
 * from turns a JSON string into an ExtInfo and falls back to an all-default instance when parsing
 * yields null. isSupportBot reads the iSupCloudHangUp flag, and the nested types hold icon,
 * download-date and banner data.
 */
package com.tencent.xfcg.biz.util.model;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed form of ZennoRio.szExtInfo; fields start non-null so that missing JSON keys do not leave
 * nulls.
 */
public class ExtInfo {

    public IconInfo iconInfo = new IconInfo();

    public DownloadInfo downloadInfo = new DownloadInfo();

    public Cover cover = new Cover();

    public String backColor = "";

    public String szSubscribeUrl = "";

    public int iSupCloudHangUp;

    public List<Banner> banner = new ArrayList<>();

    /**
     * When fromJson2 returns null this returns a fresh default instance, so the result is never
     * null.
     */
    public static ExtInfo from(String jsonString) {
        ExtInfo extInfo = JsonUtil.fromJson2(jsonString, ExtInfo.class);
        if (extInfo == null) {
            extInfo = new ExtInfo();
        }
        return extInfo;
    }

    /**
     * Only the value 1 counts; 0 or any other code means no support.
     */
    public boolean isSupportBot() {
        return iSupCloudHangUp == 1;
    }

    public static class IconInfo {
        public String iconType = "";
        public String largeCardUrl = "";
        public String smallCardUrl = "";
        public String iconUrl = "";
        public int specialIcon = 0;
    }

    /**
     * Has no fields, so Gson drops whatever JSON content the cover key holds.
     */
    public static class Cover {

    }

    public static class DownloadInfo {
        public String dtPlanToReleaseTime = "";
    }

    public static class Banner {
        public String img;
        public String redirect;

        /**
         * Sets both strings to "" so a banner missing either key keeps an empty string.
         */
        public Banner() {
            img = "";
            redirect = "";
        }
    }
}
