/*
 * Response body holding the login code that the wrapper passes to the SDK login.
 */
package com.tencent.gamermm.zennorio;

public class LoginCode {
    /**
     * SDK 登录码
     */
    public String szCode;
}
