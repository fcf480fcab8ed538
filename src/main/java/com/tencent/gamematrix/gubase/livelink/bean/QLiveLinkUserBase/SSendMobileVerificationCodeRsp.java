/*
 * JCE response struct carrying a single int, cooldown_secs, under tag 0 in both writeTo and
 * readFrom.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SSendMobileVerificationCodeRsp extends JceStruct {
    public int cooldown_secs = 0;

    public SSendMobileVerificationCodeRsp(int cooldown_secs) {
        this.cooldown_secs = cooldown_secs;
    }

    public SSendMobileVerificationCodeRsp() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.cooldown_secs, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The current value is passed as the fallback for an absent tag 0, so a freshly built
        // instance reads as 0 instead of failing.
        this.cooldown_secs = jceInputStream.read(this.cooldown_secs, 0, false);
    }
}
