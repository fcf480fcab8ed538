/*
 * Encodes pid at tag 0 and expect_duration at tag 1 into a JCE stream, and decodes them back by
 * the same tags.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                 推流续期请求
 */
public class SLiveRenewReq extends JceStruct {

    public String pid="";
    public int expect_duration=0;

    public SLiveRenewReq() {
    }

    public SLiveRenewReq(String pid, int expect_duration) {
        this.pid = pid;
        this.expect_duration = expect_duration;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        if(null !=pid){
            jceOutputStream.write(pid,0);
        }
        // The int is always written, so a request built with the no-arg constructor sends 0 rather
        // than leaving the tag out.
        jceOutputStream.write(expect_duration,1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        pid = jceInputStream.readString(0,false);
        // The current value is passed as the fallback, so a missing tag 1 leaves expect_duration
        // unchanged.
        expect_duration = jceInputStream.read(expect_duration,1,false);
    }
}
