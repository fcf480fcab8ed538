package com.belmeno.mgpa.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.belmeno.mgpa.token.config.TokenConfig;

import java.util.UUID;

/**
 * Stand-in for the device token library's entry point. The tokens are issued by the maker's token
 * server, which is not rebuilt: init() keeps the settings (server, privacy callback, debug) in
 * TokenConfig, and the tokens are random ids made on this device on first use and kept in
 * SharedPreferences, so they stay the same across launches. The device token (OAID) comes from
 * the phone maker's id service, which is not reachable here, so it is always "".
 */
public final class TokenManager {

    private static final String PREFS = "mgpa_token";
    private static InitConfig sConfig;

    private TokenManager() {
    }

    public static synchronized void init(InitConfig config) {
        sConfig = config;
        TokenConfig.setDebugEnabled(config.debug);
        TokenConfig.setPrivacyCallback(config.privacyDataCallback);
        if (config.baseDomain != null) {
            TokenConfig.setCloudUrl(config.baseDomain);
        }
        if (config.callback != null) {
            config.callback.onResult(new TokenType("XToken"), getXToken());
        }
    }

    /** The device's advertising id (OAID), "" when the maker's id service gave none. */
    public static String getDeviceToken() {
        return "";
    }

    public static String getXToken() {
        return localToken("xtoken");
    }

    /** The token in its older form, for hosts that still read that one. */
    public static String getUTokenCompatible() {
        return localToken("utoken");
    }

    private static synchronized String localToken(String key) {
        Context context = sConfig == null ? null : sConfig.context;
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, token).apply();
        }
        return token;
    }
}
