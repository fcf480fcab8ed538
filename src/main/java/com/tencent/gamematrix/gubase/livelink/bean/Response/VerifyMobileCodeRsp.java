/*
 * Carries an llid, an int ret and a String msg, all set by the constructor. toString quotes msg
 * and prints the two numbers bare.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class VerifyMobileCodeRsp {

    public long llid = 0;
    public int ret = 0;
    public String msg ="";

    public VerifyMobileCodeRsp(long llid, int ret, String msg) {
        this.llid = llid;
        this.ret = ret;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "VerifyMobileCodeRsp{" +
                "llid=" + llid +
                ", ret=" + ret +
                ", msg='" + msg + '\'' +
                '}';
    }
}
