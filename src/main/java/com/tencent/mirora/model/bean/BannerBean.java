/*
 * Holds one banner record whose szContent is a JSON string; getBannerList parses it with Gson into
 * BannerContent and caches that object, and getFirstBanner returns the first parsed item or null.
 */
package com.tencent.mirora.model.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class BannerBean {

    private int iType;
    private String szContent;
    private int iStatus;
    private String dtTime;

    private BannerContent content;

    public int getIType() {
        return iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public String getSzContent() {
        return szContent;
    }

    public void setSzContent(String szContent) {
        this.szContent = szContent;
    }

    public int getIStatus() {
        return iStatus;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public String getDtTime() {
        return dtTime;
    }

    public void setDtTime(String dtTime) {
        this.dtTime = dtTime;
    }

    /**
     * Parsing runs only while content is null; malformed JSON yields an empty BannerContent, so a
     * bad string is not parsed again and a later setSzContent does not refresh the list.
     */
    public List<BannerSingleItem> getBannerList() {
        if (null == content) {
            try {
                content = new Gson().fromJson(szContent, BannerContent.class);
            } catch (JsonSyntaxException e) {
                content = new BannerContent();
            }
            // Gson 对 null 或空内容返回 null
            if (null == content) {
                content = new BannerContent();
            }
        }
        // Can return null when the JSON has no result array, which is why getFirstBanner checks
        // for null.
        return content.result;
    }

    public BannerSingleItem getFirstBanner() {
        List<BannerSingleItem> bannerList = getBannerList();
        if (null != bannerList && bannerList.size() > 0) {
            return bannerList.get(0);
        }
        return null;
    }


    /**
     * Gson fills result by reflection from the JSON key of the same name.
     */
    public static class BannerContent {
        List<BannerSingleItem> result;
    }

    public static class BannerSingleItem {
        public String szGameBrief;
        public String szGameName;
        public String szGameIcon;
        public int iGameID;
        public String szGameMatrixID;
        public int iDirection;
        public String url;
        public String imgurl;
    }

}
