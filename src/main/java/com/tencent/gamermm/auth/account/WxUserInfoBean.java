/*
 * Holds only a WeChat avatar URL and nickname.
 */
package com.tencent.gamermm.auth.account;

public class WxUserInfoBean {
    public String headimgurl;
    public String nickname;
}
