/*
 * Pairs a game ID with a circle article title, empty by default.
 */
package com.tencent.gamermm.comm.network.server;

public class CfgBuyChannelGame {
    /**
     * 游戏ID
     */
    public long iGameID;
    /**
     * 圈圈文章标题
     */
    public String szArticlesTitle = "";
}
