/*
 * Profile reply that ThirdLoginInfoManager copies into WXInfoBean, with accesstoken becoming
 * access_token.
 */
package com.tencent.gamermm.auth.account;

public class WxAuthoUserInfoBean {
    public String accesstoken;
    public String openid;
    public String headimgurl;
    public String nickname;
}
