/*
 * Holds process-wide token settings in static fields with plain getters and setters, so every
 * caller sees the last value set by anyone. The server address depends on the debug flag, which
 * takes precedence over any URL given to setCloudUrl.
 */
package com.belmeno.mgpa.token.config;

import com.belmeno.mgpa.token.PrivacyDataCallback;

public class TokenConfig {
    static private String                extraInfo = "";
    static private boolean               debugEnabled;
    /**
     * Default production address, returned by getServerUrl only while debug is off; setCloudUrl
     * replaces it.
     */
    static private String cloudUrl = "https://cloud.service.example";
    static private PrivacyDataCallback privacyCallback;

    static public boolean isDebugEnabled() {
        return debugEnabled;
    }

    static public PrivacyDataCallback getPrivacyCallback() {
        return privacyCallback;
    }

    /**
     * While debug is on, the fixed test address is returned and cloudUrl is ignored. Turning debug
     * off brings back cloudUrl, including any value set earlier.
     */
    static public String getServerUrl() {
        if (isDebugEnabled()) return "https://testcloud.service.example";
        return cloudUrl;
    }

    static public String getExtraInfo() {
        return extraInfo;
    }

    static public void setDebugEnabled(boolean debugEnabled) {
        TokenConfig.debugEnabled = debugEnabled;
    }

    static public void setCloudUrl(String url) {
        TokenConfig.cloudUrl = url;
    }

    static public void setPrivacyCallback(PrivacyDataCallback privacyCallback) {
        TokenConfig.privacyCallback = privacyCallback;
    }

    static public void setExtraInfo(String extraInfo) {
        TokenConfig.extraInfo = extraInfo;
    }
}
