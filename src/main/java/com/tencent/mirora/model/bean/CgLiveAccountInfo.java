/*
 * Plain holder of four string fields describing a live stream link and its anchor, with no logic.
 */
package com.tencent.mirora.model.bean;

public class CgLiveAccountInfo {
    /**
     * 直播间链接地址
     */

    public String szLiveURL;
    /**
     * 主播的平台ID
     */
    public String szAnchorPlatID;

    /**
     * 主播游戏内的ID
     */
    public String szAnchorID;

    /**
     * 直播游戏连接ID
     */
    public String szLiveLinkID;
}
