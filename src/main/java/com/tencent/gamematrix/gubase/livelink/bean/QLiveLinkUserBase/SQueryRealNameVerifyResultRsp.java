/*
 * Real-name verification result that echoes llid and order_no at JCE tags 0 and 1, with an int
 * result code at tag 2.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SQueryRealNameVerifyResultRsp extends JceStruct {
    public long llid = 0;
    public String order_no = "";
    public int result = 0;

    public SQueryRealNameVerifyResultRsp() {
    }

    public SQueryRealNameVerifyResultRsp(long llid, String order_no, int result) {
        this.llid = llid;
        this.order_no = order_no;
        this.result = result;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(llid, 0);
        if (null != order_no) {
            jceOutputStream.write(order_no, 1);
        }
        // result is written even when it is 0, so the reader cannot tell an unset code from an
        // explicit 0.
        jceOutputStream.write(result, 2);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        llid = jceInputStream.read(llid, 0, false);
        order_no = jceInputStream.readString(1, false);
        // A missing tag 2 leaves result at its prior value, which is 0 on a fresh object.
        result = jceInputStream.read(result, 2, false);
    }

    @Override
    public String toString() {
        return "SQueryRealNameVerifyResultRsp{" +
                "llid=" + llid +
                ", order_no='" + order_no + '\'' +
                ", result=" + result +
                '}';
    }
}
