/*
 * One banner game entry, whose game id is a String.
 */
package com.tencent.xfcg.biz.ui.config;

/**
 * 横幅配置游戏bean
 */
public class GamePlayBannerGameBean {
    public String iGameID;
}
