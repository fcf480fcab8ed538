/*
 * Holds a user's real name, ID number and phone number, all as strings.
 */
package com.tencent.mirora.model.bean;

public class ZxUserInfoBean {

    /**
     * 真实姓名
     */
    public String szRealName;
    /**
     * 身份证
     */
    public String szRealID;
    /**
     * 手机号
     */
    public String iPhoneNumber;

}
