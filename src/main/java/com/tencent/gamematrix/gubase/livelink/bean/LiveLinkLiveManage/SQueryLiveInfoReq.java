/*
 * A request struct for the live-info query carrying one string at tag 0. writeTo omits it when
 * null and readFrom reads it back as optional.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 请求查询第三方直播信息
 */
public class SQueryLiveInfoReq extends JceStruct {

    // 第三方平台pid
    public String pid = "";

    public SQueryLiveInfoReq() {
    }

    public SQueryLiveInfoReq(String pid) {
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
