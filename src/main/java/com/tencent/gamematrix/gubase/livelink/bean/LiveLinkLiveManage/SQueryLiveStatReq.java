/*
 * A request struct for the live-stat query carrying one string at tag 0. writeTo omits it when
 * null and readFrom reads it back as an optional tag.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 查询当前直播状态参数
 */
public class SQueryLiveStatReq extends JceStruct {

    // 第三方平台pid
    public String pid = "";

    public SQueryLiveStatReq() {
    }

    public SQueryLiveStatReq(String pid) {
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
