/*
 * Sends pid at tag 0 and title at tag 1 in JCE tagged form, and reads them back by the same tags
 * without requiring either one.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                 直播资源信息更新请求
 */
public class SLiveUpdateReq extends JceStruct {

    public String pid = "";
    public String title = "";

    public SLiveUpdateReq() {
    }

    public SLiveUpdateReq(String pid, String title) {
        this.pid = pid;
        this.title = title;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        // Null strings are skipped, so a null title sends pid alone and tag 1 is absent from the
        // stream.
        if (null != pid) {
            jceOutputStream.write(pid, 0);
        }
        if (null != title) {
            jceOutputStream.write(title, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        pid = jceInputStream.readString(0, false);
        title = jceInputStream.readString(1, false);
    }
}
