package com.tencent.gamermm.auth.account;

/**
 * The app that a WeChat authorisation is delegated to, kept from the request until its result.
 */
public class AuthDelegateHolder {

    private static final AuthDelegateHolder INSTANCE = new AuthDelegateHolder();

    private String wxDelegateAppId;
    private String wxDelegateCode;

    public static AuthDelegateHolder get() {
        return INSTANCE;
    }

    public synchronized void setWxDelegateAppId(String appId) {
        wxDelegateAppId = appId;
    }

    /** The app id of the delegated authorisation in progress; null when there is none. */
    public synchronized String getWxDelegateAppId() {
        return wxDelegateAppId;
    }

    /** The code that the delegated authorisation returned; null when it failed. */
    public synchronized void setWxDelegateCode(String code) {
        wxDelegateCode = code;
    }

    public synchronized void clearWxDelegate() {
        wxDelegateAppId = null;
    }
}
