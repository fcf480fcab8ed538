/*
 * Supplies build and channel settings to the shared common library through the ITVConfig
 * interface, as one process-wide instance. Most values come straight from BuildConfig constants,
 * while the app channel, pay channel and the two feature flags are read from UfoTvApplication
 * statics at each call.
 */
package com.tencent.mirora;

import android.annotation.SuppressLint;

import com.tencent.gamerevacommon.ITVConfig;

public class ConfigProvider implements ITVConfig {
    private ConfigProvider() {

    }

    @Override
    public String getSDKServerChannel() {
        return BuildConfig.SERVER_TYPE;
    }

    @Override
    public int getSDKServerType() {
        return BuildConfig.GMCG_SERVER_TYPE;
    }

    @Override
    public String getSDKAppBizNo() {
        return "2";
    }

    @Override
    public String getGMCG_BIZ_ID() {
        return BuildConfig.GMCG_BIZ_ID;
    }

    @Override
    public String getApplicationId() {
        return BuildConfig.APPLICATION_ID;
    }

    @Override
    public String getFlavor() {
        return BuildConfig.FLAVOR;
    }

    @Override
    public String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    @Override
    public boolean useOriginLog() {
        // Compares two equal literals, so this always returns true.
        return "1".equals("1");
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /**
     * Read on every call rather than cached, so callers get whatever UfoTvApplication holds at
     * that moment.
     */
    @Override
    public String getAppChannel() {
        return UfoTvApplication.UFO_CHANNEL;
    }

    @Override
    public String getPayChannel() {
        return UfoTvApplication.PAY_CHANNEL;
    }

    @Override
    public boolean getIsDetailBackKill() {
        return UfoTvApplication.IS_DETAIL_BACK_KILL;
    }

    @Override
    public boolean getIsSupportPlayer() {
        return UfoTvApplication.IS_PLAYER_SUPPORT;
    }

    @Override
    public String getServerHost() {
        return BuildConfig.SERVER_HOST;
    }

    /**
     * The JVM initializes INNER only on this first call, creating exactly one instance without
     * explicit locking.
     */
    public static ConfigProvider getInstance() {
        return INNER.INSTANCE;
    }


    // Lazy holder for the singleton instance
    private static class INNER {
        /**
         * Silences Android lint's StaticFieldLeak warning for this static field.
         */
        @SuppressLint("StaticFieldLeak")
        static ConfigProvider INSTANCE = new ConfigProvider();
    }
}
