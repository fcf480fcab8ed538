/*
 * Plain holder of four string fields, each starting empty rather than null.
 */
package com.tencent.gamermm.auth.platform.wx;

/**
 * 微信授权后取到的用户信息（getWXInfoByCode 的返回）
 */
public class WXInfoBean {
    public String openid = "";
    public String access_token = "";
    public String nickname = "";
    public String headimgurl = "";
}
