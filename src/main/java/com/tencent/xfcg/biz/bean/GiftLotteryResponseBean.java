/*
 * Claim response with top-level msg and ret strings plus a nested result of the same shape. The
 * only constructor sets msg, and toString leaves out result.
 */
package com.tencent.xfcg.biz.bean;

public class GiftLotteryResponseBean {
    public String msg;
    public String ret;
    public GiftResponseBean result;

    public static class GiftResponseBean {
        public String msg;
        public String ret;
    }

    @Override
    public String toString() {
        return "GiftLotteryResponseBean{" +
                "msg='" + msg + '\'' +
                ", ret='" + ret + '\'' +
                '}';
    }

    public GiftLotteryResponseBean(String msg) {
        this.msg = msg;
    }
}
