/*
 * A heartbeat request struct holding a single string at tag 0; writeTo omits it when null and
 * readFrom reads it back as optional, so both must use the same tag.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveHeart;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 直播心跳包请求包
 */
public class SLiveHeartReq extends JceStruct {

    // 唯一uid
    public String pid = "";

    public SLiveHeartReq() {
    }

    public SLiveHeartReq(String pid) {
        this.pid = pid;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (null != this.pid) {
            jos.write(this.pid, 0);
        }

    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.pid = jis.readString(0, false);

    }

}
