/*
 * Asks for the result of a real-name verification, identified by llid at JCE tag 0 and an order
 * number string at tag 1.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SQueryRealNameVerifyResultReq extends JceStruct {
    public long llid = 0;
    public String order_no = "";

    public SQueryRealNameVerifyResultReq() {
    }

    public SQueryRealNameVerifyResultReq(long llid, String order_no) {
        this.llid = llid;
        this.order_no = order_no;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(llid, 0);
        // A null order_no is not written, which leaves tag 1 absent from the request.
        if (null != order_no) {
            jceOutputStream.write(order_no, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        llid = jceInputStream.read(llid, 0, false);
        order_no = jceInputStream.readString(1, false);
    }
}
