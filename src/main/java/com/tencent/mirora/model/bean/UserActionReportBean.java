/*
 * Wraps one action type code used to report a user's action.
 */
package com.tencent.mirora.model.bean;

public class UserActionReportBean {
    public int type; //用户对该模块产生的动作，如1，代表下载

    public UserActionReportBean(int type) {
        this.type = type;
    }
}
