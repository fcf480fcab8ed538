/*
 * Plain holder for login report data (channel, app ID, platform ID, AID, user agent, OpenID and
 * device ID) with no logic.
 */
package com.tencent.mirora.model.bean;

public class LoginReportBean {

    /**
     * 渠道号
     */
    public String szChannel;
    public String szAppID;
    /**
     * 平台ID
     */
    public int iPlatID;
    public String szAID;
    /**
     * ua
     */
    public String szUA;
    /**
     * openid
     */
    public String szOpenID;
    /**
     * 设备ID
     */
    public String szDeviceID;
}
