/*
 * Integer codes that identify the two login platforms, QQ and WX.
 */
package com.tencent.gamermm.auth.platform;

public class AuthPlatform {
    /**
     * QQ登录
     */
    public static final int QQ = 1;
    /**
     * 微信登录
     */
    public static final int WX = 2;
}
