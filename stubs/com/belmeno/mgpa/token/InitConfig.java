// Stand-in for the device-token SDK's start-up settings (see TokenManager).
package com.belmeno.mgpa.token;

import android.content.Context;

public class InitConfig {
    final String appId;
    final Context context;
    Callback callback;
    PrivacyDataCallback privacyDataCallback;
    String baseDomain;
    boolean logAble;
    boolean debug;

    public InitConfig(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public InitConfig setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public InitConfig setPrivacyDataCallback(PrivacyDataCallback privacyDataCallback) {
        this.privacyDataCallback = privacyDataCallback;
        return this;
    }

    /** The token server's address. */
    public InitConfig setBaseDomain(String baseDomain) {
        this.baseDomain = baseDomain;
        return this;
    }

    public InitConfig setLogAble(boolean logAble) {
        this.logAble = logAble;
        return this;
    }

    public InitConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }
}
