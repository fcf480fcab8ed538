/*
 * The two platforms a user can sign in with, QQ or WeChat.
 */
package com.tencent.gamermm.auth.account;

/**
 * 登录用的账号平台
 */
public enum AccountPlatform {
    QQ, WX
}
