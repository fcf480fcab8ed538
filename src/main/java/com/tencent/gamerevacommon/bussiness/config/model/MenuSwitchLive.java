/*
 * Starts closed with an empty link and a preset title, so an unfilled instance is hidden.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

public class MenuSwitchLive {

    private static final String TAG = "MenuSwitchLive";

    public boolean isOpen = false; // 是否展示直播tab
    public String link = ""; // 直播媒体链接，http开头或者视频流地址
    public String title = "直播"; // 标题
}
