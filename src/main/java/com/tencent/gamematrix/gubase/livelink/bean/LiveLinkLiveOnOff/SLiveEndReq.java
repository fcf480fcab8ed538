/*
 * Encodes one optional string, pid, at JCE tag 0; writeTo omits it when null and readFrom reads it
 * back without requiring it.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                 直播结束请求
 */
public class SLiveEndReq extends JceStruct {

    public String pid="";

    public SLiveEndReq() {
    }

    public SLiveEndReq(String pid) {
        this.pid = pid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        if(null !=pid){
            jceOutputStream.write(pid,0);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        pid = jceInputStream.readString(0,false);
    }
}
