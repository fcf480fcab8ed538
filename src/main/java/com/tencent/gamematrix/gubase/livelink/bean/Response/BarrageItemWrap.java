/*
 * Flattened copy of a BarrageItem, built either from a full item or from just a text and a
 * nickname. The item constructor copies thirteen fields one by one; the two-argument constructor
 * leaves every other field at its initializer.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkBarrage.BarrageItem;

import java.util.Map;

public class BarrageItemWrap {
    public String livePlatId = "";
    public int type = 0;
    public String barrageInfo = "";
    public long anchorId = 0;
    public String pid = "";
    public String gameId = "";
    public String msgId = "";
    public String nickName = "";
    public int timestamp = 0;

    public long userId = 0;
    public String userOpenId = "";
    public String userIdentity = "";
    public String ip = "";
    /**
     * Neither constructor sets chs or ext, so both stay null unless assigned afterwards.
     */
    public Map<String, Boolean> chs = null;
    public Map<String, String> ext = null;

    /**
     * item must be non-null, since its fields are read directly; values are copied once here, so
     * later changes to item's fields do not reach this wrapper.
     */
    public BarrageItemWrap(BarrageItem item) {
        this.nickName = item.nickName;
        this.barrageInfo = item.barrageInfo;
        this.anchorId = item.anchorId;
        this.gameId = item.gameId;
        this.ip = item.ip;
        this.livePlatId = item.livePlatId;
        this.msgId = item.msgId;
        this.pid = item.pid;
        this.timestamp = item.timestamp;
        this.type = item.type;
        this.userId = item.userId;
        this.userIdentity = item.userIdentity;
        this.userOpenId = item.userOpenId;
    }

    public BarrageItemWrap(String barrageInfo, String nickName) {
        this.barrageInfo = barrageInfo;
        this.nickName = nickName;
    }

    public String toString() {
        // Only barrageInfo, nickName and timestamp are printed; a wrapper from the two-argument
        // constructor shows timestamp=0.
        return "BarrageItemWrap{barrageInfo='" + this.barrageInfo + '\'' + ", nickName='" + this.nickName + '\'' + ", timestamp="
                + this.timestamp + '}';
    }
}
