/*
 * Carries the authorization code, which loginWithConfig requires to be non-empty.
 */
package com.dallevex.huyasdk.api;

public class HuyaLoginConfig {
    /**
     * 虎牙登录授权码
     */
    public String code;
}
