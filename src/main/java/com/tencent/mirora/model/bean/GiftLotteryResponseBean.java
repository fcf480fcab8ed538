package com.tencent.mirora.model.bean;

public class GiftLotteryResponseBean {

    public String msg;

    public String ret;

    public GiftLotteryResponseBean(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "GiftLotteryResponseBean{" +
                "msg='" + msg + '\'' +
                ", ret='" + ret + '\'' +
                '}';
    }
}
