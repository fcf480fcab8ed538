/*
 * Supplies the app's identity, channel, server host, version and build settings to the framework.
 * Five default methods give fixed fallbacks that an implementation can override: the biz number
 * "2", and four flags that are all false.
 */
package com.tencent.gamerevacommon;

public interface ITVConfig {
    String getApplicationId();

    String getAppChannel();

    String getServerHost();

    /**
     * 对比版本号 使用
     */
    int getVersionCode();

    /**
     * APP展示版本号
     */
    String getVersionName();

    String getSDKServerChannel();

    String getBuildType();

    int getSDKServerType();

    String getPayChannel();

    String getFlavor();

    String getGMCG_BIZ_ID();

    /**
     * 给GME相关的埋点服务用的，
     * 传给 {@link
     * com.tencent.gamerevacommon.bussiness.report.GmMcMonitorBeaconReport#GUFirebaseInit}
     */
    default String getSDKAppBizNo() {
        return "2";
    }

    /**
     * 是否保持origin-so相关的log
     */
    default boolean useOriginLog() {
        return false;
    }

    /**
     * 是否应该支持player充值
     */
    default boolean getIsSupportPlayer() {
        return false;
    }

    default boolean getIsDetailBackKill() {
        return false;
    }

    /**
     * 是不是 为了接极光使用
     */
    default boolean isForJiguang() {
        return false;
    }
}
