/*
 * JCE response struct with an llid, an int ret and a string msg under tags 0, 1 and 2; the two
 * numbers are always written, msg only when non-null, and readFrom reads all three as optional.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SVerifyMobileCodeRsp extends JceStruct {
    public long llid = 0;
    public int ret = 0;
    public String msg = "";

    public SVerifyMobileCodeRsp(long llid, int ret, String msg) {
        this.llid = llid;
        this.ret = ret;
        this.msg = msg;
    }

    public SVerifyMobileCodeRsp() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.llid, 0);
        jceOutputStream.write(this.ret, 1);
        if (null != this.msg) {
            jceOutputStream.write(this.msg, 2);
        }

    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.llid = jceInputStream.read(this.llid, 0, false);
        // llid and ret fall back to their current values when their tags are absent; msg has no
        // such fallback.
        this.ret = jceInputStream.read(this.ret, 1, false);
        this.msg = jceInputStream.readString(2, false);
    }

    public String toString() {
        // Example: llid 7, ret 0 and msg ok print as SVerifyMobileCodeRsp{llid=7, ret=0,
        // msg='ok'}.
        return "SVerifyMobileCodeRsp{llid=" + this.llid +
                ", ret=" + this.ret + ", msg='" + this.msg + '\'' + '}';
    }
}
