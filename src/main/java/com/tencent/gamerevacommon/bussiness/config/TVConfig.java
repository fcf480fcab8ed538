/*
 * Exposes build and business configuration through the ITVConfig interface as a lazily created
 * singleton. Every getter reads through ConfigModule at call time. Channel ID, channel name and
 * the QQ and Wx offer IDs come from ConfigModule directly, while the rest come from the provider
 * it holds. Nothing is cached here, so each value follows whatever ConfigModule holds when asked.
 */
package com.tencent.gamerevacommon.bussiness.config;

import android.annotation.SuppressLint;

import com.tencent.gamerevacommon.ITVConfig;

/**
 * 主要作业：获取业务相关配置
 */
public class TVConfig implements ITVConfig {


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private TVConfig() {
    }

    /**
     * Holder idiom: INNER is initialized once, on the first getInstance call, creating the single
     * instance lazily.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static TVConfig INSTANCE = new TVConfig();
    }

    public static TVConfig getInstance() {
        return INNER.INSTANCE;
    }

    /*---------------------- 业务一般配置； 由配置表读取-------------------*/

    /**
     * 获取渠道名
     * @return 编译构建渠道信息
     */
    @Override
    public String getAppChannel() {
        // Delegates to the provider, unlike getChannelID and getChannelName, which read
        // ConfigModule itself.
        return ConfigModule.getInstance().getProvider().getAppChannel();
    }

    /**
     * 业务渠道号
     *
     * @return
     */
    public int getChannelID() {
        // Used by ConfigRequest to build every banner-list URL and the channel parameter of the
        // version check.
        return ConfigModule.getInstance().getChannelId();
    }

    /**
     * 业务渠道名称
     * @return
     */
    public String getChannelName() {
        return ConfigModule.getInstance().getChannelName();
    }

    /**
     * QQ支付OFFER
     * @return
     */
    public String getQQOfferId() {
        // Read from ConfigModule on each call, so a later change there is seen by the next caller.
        return ConfigModule.getInstance().getCONFIG_QQ_OFFER_ID();
    }

    /**
     * 微信支付OFFER
     * @return
     */
    public String getWxOfferId() {
        return ConfigModule.getInstance().getCONFIG_WX_OFFER_ID();
    }



    @Override
    public String getApplicationId() {
        // This and each getter below delegate straight to ConfigModule's provider with no
        // conversion or default.
        return ConfigModule.getInstance().getProvider().getApplicationId();
    }

    @Override
    public String getVersionName() {
        return ConfigModule.getInstance().getProvider().getVersionName();
    }

    @Override
    public int getVersionCode() {
        return ConfigModule.getInstance().getProvider().getVersionCode();
    }

    @Override
    public String getBuildType() {
        return ConfigModule.getInstance().getProvider().getBuildType();
    }

    @Override
    public String getFlavor() {
        return ConfigModule.getInstance().getProvider().getFlavor();
    }

    @Override
    public String getServerHost() {
        return ConfigModule.getInstance().getProvider().getServerHost();
    }

    @Override
    public int getSDKServerType() {
        return ConfigModule.getInstance().getProvider().getSDKServerType();
    }

    @Override
    public String getGMCG_BIZ_ID() {
        return ConfigModule.getInstance().getProvider().getGMCG_BIZ_ID();
    }


    @Override
    public String getPayChannel() {
        return ConfigModule.getInstance().getProvider().getPayChannel();
    }

    @Override
    public String getSDKAppBizNo() {
        return ConfigModule.getInstance().getProvider().getSDKAppBizNo();
    }

    @Override
    public String getSDKServerChannel() {
        return ConfigModule.getInstance().getProvider().getSDKServerChannel();
    }

    @Override
    public boolean useOriginLog() {
        return ConfigModule.getInstance().getProvider().useOriginLog();
    }

    @Override
    public boolean isForJiguang() {
        return ConfigModule.getInstance().getProvider().isForJiguang();
    }


}
