/*
 * JCE response struct pairing an llid with an int status under tags 0 and 1, read back from the
 * same tags, with a toString that prints both values.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SQueryUserLiveInfoRsp extends JceStruct {
    static int cache_status;
    public long llid = 0;
    public int status = 0;

    public SQueryUserLiveInfoRsp(long llid, int status) {
        this.llid = llid;
        this.status = status;
    }

    public SQueryUserLiveInfoRsp() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.llid, 0);
        // Tag numbers, not call order, tie each value to its field, so this tag must match the one
        // read in readFrom and the layout the other side uses.
        jceOutputStream.write(this.status, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.llid = jceInputStream.read(this.llid, 0, false);
        this.status = jceInputStream.read(this.status, 1, false);
    }

    public String toString() {
        // Example: new SQueryUserLiveInfoRsp(5, 1) prints SQueryUserLiveInfoRsp{llid=5, status=1}.
        return "SQueryUserLiveInfoRsp{llid=" + this.llid + ", status=" + this.status +'}';
    }
}
