/*
 * Holds a credit point value and the time string of that data.
 */
package com.tencent.mirora.model.bean;

public class ZxCreditBean {

    public int iCreditPoint;

    /**
     * 数据时间
     */
    public String dtCreditTime;
}
