/*
 * JCE request struct carrying one long, llid, under tag 0; writeTo and readFrom use the same tag,
 * so an instance written by one side reads back with llid unchanged.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SQueryUserLiveInfoReq extends JceStruct {
    public long llid = 0;

    public SQueryUserLiveInfoReq(long llid) {
        this.llid = llid;
    }

    public SQueryUserLiveInfoReq() {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.llid, 0);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is read as optional, and the current llid is passed in as the fallback, so a
        // freshly built instance keeps 0 when the tag is absent.
        this.llid = jceInputStream.read(this.llid, 0, false);
    }
}
