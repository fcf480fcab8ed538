/*
 * Carries push_url at tag 0 and allot_duration at tag 1. SLiveApplyRsp holds the same pair at tags
 * 2 and 3, so tag numbering belongs to each struct and is not shared between them.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                     直播续期复结果结构体
 */
public class SLiveRenewRsp extends JceStruct {

    public String push_url = "";
    public int allot_duration = 0;

    public SLiveRenewRsp() {
    }

    public SLiveRenewRsp(String push_url, int allot_duration) {
        this.push_url = push_url;
        this.allot_duration = allot_duration;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        if (null != push_url) {
            jceOutputStream.write(push_url, 0);
        }
        // Written even when 0, so streams from this class always contain tag 1.
        jceOutputStream.write(allot_duration, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {

        // Unlike SLiveApplyRsp, push_url sits at tag 0 here because no pid or sid fields come
        // before it.
        push_url = jceInputStream.readString(0, false);
        allot_duration = jceInputStream.read(allot_duration, 1, false);
    }

    @Override
    public String toString() {
        return "SLiveRenewRsp{" +
                "push_url='" + push_url + '\'' +
                ", allot_duration=" + allot_duration +
                '}';
    }
}
