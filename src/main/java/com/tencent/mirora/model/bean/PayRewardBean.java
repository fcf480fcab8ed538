/*
 * Combines payment-reward progress with its description text; one constructor merges a
 * PayRewardTimeProcessBean and a PayRewardDescBean, the other takes the four values directly.
 */
package com.tencent.mirora.model.bean;

public class PayRewardBean {
    public int iNow;
    public int iTotal;
    public float iPercent;
    public String activityDesc;
    /**
     * Both arguments are dereferenced, so neither may be null; iPercent is copied as given, not
     * recomputed from iNow and iTotal.
     */
    public PayRewardBean(PayRewardTimeProcessBean timeProcessBean, PayRewardDescBean descBean){
        iNow = timeProcessBean.iNow;
        iTotal = timeProcessBean.iTotal;
        iPercent = timeProcessBean.iPercent;
        activityDesc = descBean.activityDesc;
    }

    public PayRewardBean(int iNow, int iTotal, float iPercent, String activityDesc) {
        this.iNow = iNow;
        this.iTotal = iTotal;
        this.iPercent = iPercent;
        this.activityDesc = activityDesc;
    }
}
