// Stand-in: the Huya live SDK's received barrage (com.dallevex.huyasdk.api.HuyaLiveBarrageReceiveInfo).
package com.dallevex.huyasdk.api;

public class HuyaLiveBarrageReceiveInfo {
    public long presenterId;
    public String senderNick;
    public long senderUid;
    public String fromAppName;
    public String content;
}
