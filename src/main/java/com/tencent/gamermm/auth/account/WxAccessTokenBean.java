/*
 * Nested reply shape whose code2token object carries the access token, open id and app id.
 */
package com.tencent.gamermm.auth.account;

public class WxAccessTokenBean {
    public WxAccessTokenDetailBean code2token;

    public static class WxAccessTokenDetailBean {
        public String accessToken;
        public String openId;
        public String appId;
    }
}
