/*
 * Groups download and icon details for an item. IconInfo is an inner, non-static class, so
 * creating one needs an enclosing ExtInfo instance.
 */
package com.tencent.mirora.model.bean;

public class ExtInfo {
    public DownloadInfo downloadInfo;
    public IconInfo iconInfo;

    public static class DownloadInfo {
        public String dtPlanToReleaseTime;
    }

    public class IconInfo {
        public String iconType = "";// "gamecircle": 游戏圈
        public String largeCardUrl = "";
        public String smallCardUrl = "";
        public String iconUrl = "";// icon url
        public int specialIcon = 0;// 1特殊视频角标，2特殊直播角标
    }
}
