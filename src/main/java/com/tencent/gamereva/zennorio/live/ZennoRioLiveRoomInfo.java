/*
 * Plain holder for a live room's title, platform and partition identifiers and push address, all
 * empty by default.
 */
package com.tencent.gamereva.zennorio.live;

public class ZennoRioLiveRoomInfo {
    public String             pLiveTitle       = "";       // 直播标题
    public String             pLivePid         = "";       // 直播平台标识
    public String             pLiveSid         = "";       // 直播平台下分区标识
    public String             pLivePushUrl     = "";       // 推流地址
}
