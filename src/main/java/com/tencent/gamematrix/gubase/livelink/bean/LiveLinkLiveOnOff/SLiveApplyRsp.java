/*
 * Holds the result of an apply call as three strings at tags 0 to 2 and an int at tag 3, moved in
 * and out of a JCE stream by writeTo and readFrom. Strings are written only when non-null, while
 * allot_duration is always written, even when it is 0.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                     直播申请回复结果结构体
 */
public class SLiveApplyRsp extends JceStruct {

    public String pid = "";
    public String sid = "";
    public String push_url = "";
    public int allot_duration = 0;

    public SLiveApplyRsp() {
    }

    public SLiveApplyRsp(String pid, String sid, String push_url, int allot_duration) {
        this.pid = pid;
        this.sid = sid;
        this.push_url = push_url;
        this.allot_duration = allot_duration;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        if (null != pid) {
            jceOutputStream.write(pid, 0);
        }
        if (null != sid) {
            jceOutputStream.write(sid, 1);
        }
        if (null != push_url) {
            jceOutputStream.write(push_url, 2);
        }
        // A primitive cannot be null, so this tag is written unconditionally.
        jceOutputStream.write(allot_duration, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {

        pid = jceInputStream.readString(0, false);
        sid = jceInputStream.readString(1, false);
        push_url = jceInputStream.readString(2, false);
        // The current value is passed as the fallback, so a missing tag 3 leaves the field as it
        // was, 0 for a fresh instance.
        allot_duration = jceInputStream.read(allot_duration, 3, false);

    }

    @Override
    public String toString() {
        return "SLiveApplyRsp{" +
                "pid='" + pid + '\'' +
                ", sid='" + sid + '\'' +
                ", push_url='" + push_url + '\'' +
                ", allot_duration=" + allot_duration +
                '}';
    }
}
