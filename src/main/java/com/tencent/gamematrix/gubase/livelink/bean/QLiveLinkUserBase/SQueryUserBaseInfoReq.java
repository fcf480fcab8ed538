/*
 * Request for a user's base info holding only the llid, which writeTo always sends at JCE tag 0
 * and readFrom reads back from the same tag.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SQueryUserBaseInfoReq extends JceStruct {
    public long llid = 0;

    public SQueryUserBaseInfoReq() {
    }

    public SQueryUserBaseInfoReq(long llid) {
        this.llid = llid;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(llid, 0);
    }


    @Override
    public void readFrom(JceInputStream jceInputStream) {
        llid = jceInputStream.read(llid, 0, false);
    }

}
