package com.tencent.gamerevacommon.framework.utils;

import android.text.TextUtils;

import com.tencent.gamerevacommon.bussiness.config.TVConfig;

/**
 * What the install channel (e.g. TVottdangbei, TVhunanCMCC) and the pay channel (manifest
 * meta-data PAY_CHANNEL: yuxun, shixun, launcher, xiaowo) say about the box.
 */
public class ChannelUtils {

    private static String appChannel() {
        String channel = TVConfig.getInstance().getAppChannel();
        return channel == null ? "" : channel;
    }

    private static boolean isPayChannel(String payChannel) {
        return TextUtils.equals(payChannel, TVConfig.getInstance().getPayChannel());
    }

    /**
     * An OTT (app store) build: its channel name carries "ott".
     */
    public static boolean isOttChannel() {
        return appChannel().toLowerCase().contains("ott");
    }

    /**
     * A public build, sold without an operator's billing: no pay channel is set.
     */
    public static boolean isPubWayChannel() {
        return TextUtils.isEmpty(TVConfig.getInstance().getPayChannel());
    }

    public static boolean isYuXunPayChannel() {
        return isPayChannel("yuxun");
    }

    public static boolean isShiXunPayChannel() {
        return isPayChannel("shixun");
    }

    public static boolean isLauncherPayChannel() {
        return isPayChannel("launcher");
    }

    public static boolean isXiaoWoPayChannel() {
        return isPayChannel("xiaowo");
    }

    public static boolean isTVhunanCMCCChannel() {
        return "TVhunanCMCC".equals(appChannel());
    }

    public static boolean isTCLChannel() {
        return appChannel().toLowerCase().contains("tcl");
    }
}
