/*
 * A request struct for the live-config query carrying one string at tag 0. writeTo leaves it out
 * when null and readFrom reads it as optional, so both must use tag 0.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 查询联合直播配置
 */
public class SQueryLiveConfigReq extends JceStruct {

    // 包名
    public String package_name = "";

    public SQueryLiveConfigReq() {
    }

    public SQueryLiveConfigReq(String package_name) {
        this.package_name = package_name;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (null != this.package_name) {
            jos.write(this.package_name, 0);
        }

    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.package_name = jis.readString(0, false);

    }

}
