/*
 * Plain data: a profile description string plus three int fields, no logic.
 */
package com.tencent.mirora.model.bean;

public class UserVipInfoBean {
    public String szProfileDesc;
    public int iWorn;
    public int iAdvancedType;
    public int iGetTime;

}
