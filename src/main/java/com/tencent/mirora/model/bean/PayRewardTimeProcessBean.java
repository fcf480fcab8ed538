/*
 * Progress values that PayRewardBean copies field by field; iPercent arrives alongside iNow and
 * iTotal rather than being derived.
 */
package com.tencent.mirora.model.bean;

public class PayRewardTimeProcessBean {
    public int iNow;//当前进度
    public int iTotal;//进度总值
    public float iPercent;//完成比例
}
