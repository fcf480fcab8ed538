/*
 * Carries a single public int, zero until assigned.
 */
package com.tencent.mirora.model.bean;

public class CGActivityLeftTimesBean {
    // 剩余可用次数
    public int iLeft;
}
