/*
 * Carries an llid, an order_no string and an int result, all set together by the constructor.
 * toString wraps order_no in single quotes and prints the two numbers bare.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class QueryRealNameVerifyResultRsp {

    public long llid = 0;
    public String order_no ="";
    public int result = 0;

    public QueryRealNameVerifyResultRsp(long llid, String order_no, int result) {
        this.llid = llid;
        this.order_no = order_no;
        this.result = result;
    }

    @Override
    public String toString() {
        return "QueryRealNameVerifyResultRsp{" +
                "llid=" + llid +
                ", order_no='" + order_no + '\'' +
                ", result=" + result +
                '}';
    }
}
