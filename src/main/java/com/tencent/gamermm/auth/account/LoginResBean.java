/*
 * Backend login result: user id, the two keys onLoginFinished stores, a new-registration flag and
 * a cancel key.
 */
package com.tencent.gamermm.auth.account;

public class LoginResBean {
    public String iUID;
    public String key;
    public boolean isRegister;
    public String szCancelKey;
    public String newKey;

}
