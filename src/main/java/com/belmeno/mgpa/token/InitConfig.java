package com.belmeno.mgpa.token;

import android.content.Context;

/**
 * The settings TokenManager.init() starts the token library with.
 */
public class InitConfig {

    final String appKey;
    final Context context;
    Callback callback;
    PrivacyDataCallback privacyDataCallback;
    String baseDomain;
    boolean logAble;
    boolean debug;

    public InitConfig(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context == null ? null : context.getApplicationContext();
    }

    public InitConfig setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public InitConfig setPrivacyDataCallback(PrivacyDataCallback privacyDataCallback) {
        this.privacyDataCallback = privacyDataCallback;
        return this;
    }

    /** The token server; a setting, so tests can point it at this machine. */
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
