/*
 * Plain holder for the cooldown_secs int, set by its only constructor; unlike
 * SSendMobileVerificationCodeRsp, it has no JCE read or write methods.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class MobileVerificationCodeRsp {
    public int cooldown_secs = 0;

    public MobileVerificationCodeRsp(int cooldown_secs) {
        this.cooldown_secs = cooldown_secs;
    }

    public String toString() {
        return "MobileVerificationCodeRsp{cooldown_secs=" + this.cooldown_secs + '}';
    }
}
