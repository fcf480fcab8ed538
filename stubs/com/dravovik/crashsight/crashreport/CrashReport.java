// Stand-in for the CrashSight crash reporting SDK's CrashReport. Crash reporting is a service that is
// not rebuilt here: the settings and user data are kept; no crash is caught or sent.
package com.dravovik.crashsight.crashreport;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private static final Map<String, String> sUserData = new HashMap<>();
    private static String sServerUrl;
    private static String sAppId;
    private static String sUserId;
    private static UserStrategy sStrategy;

    private CrashReport() {
    }

    /** Called when a crash is being handled; returns extra data to attach (none by default). */
    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int category, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }
    }

    /** The reporting settings of the app. */
    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private boolean uploadProcess = true;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            this.crashHandleCallback = crashHandleCallback;
        }
    }

    public static synchronized void setServerUrl(String url) {
        sServerUrl = url;
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug,
                                                    UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
    }

    public static synchronized void putUserData(Context context, String key, String value) {
        sUserData.put(key, value);
    }

    public static synchronized void setUserId(String userId) {
        sUserId = userId;
    }
}
