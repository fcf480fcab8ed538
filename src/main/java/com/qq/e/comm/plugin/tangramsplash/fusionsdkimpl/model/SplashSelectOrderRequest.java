/*
 * Order-selection request passed to the fusion service: callers fill its public fields directly,
 * and most getters return those fields unchanged. Some values are fixed here instead of stored:
 * chid 0, call source 5, both one-shot hot-launch checks false, pre-select false, and empty
 * strings for the select id and the dynamic JS bundle id.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

import com.tencent.ams.fusion.service.splash.select.SelectOrderRequest;

import java.util.Map;

public class SplashSelectOrderRequest implements SelectOrderRequest {
    public String appId;
    public String placementId;
    public Object customRequestParams;
    /**
     * Raw Map with no type parameters; getReportParams returns this same reference.
     */
    public Map reportParams;
    /**
     * Returned by getTimeout; kept apart from settingsTimeout, which only getSettingsTimeout
     * returns.
     */
    public int timeout;
    /**
     * Caller-set, unlike the two one-shot hot-launch getters below, which always answer false
     * whatever the fields hold.
     */
    public boolean hotLaunchNotShowFirstPlayAd;
    public boolean oneShotNotShowFirstPlayAd;
    public boolean enableFirstPlayOrderDisplayCheck;
    /**
     * Returned unchanged by getEffectPlayIndex and getBrandPlayIndex; no range is checked here.
     */
    public int effectPlayIndex;
    public int brandPlayIndex;
    public boolean firstView;
    public boolean hotLaunch;
    public long selectOrderStartTime;
    public int settingsTimeout;

    @Override
    public int getChid() {
        return 0;
    }

    @Override
    public int getCallFrom() {
        return 5;
    }

    @Override
    public boolean isOneShotFirstPlayNotShowWhenHotLaunch() {
        return false;
    }

    @Override
    public boolean isOneShotNotShowWhenHotLaunch() {
        return false;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public boolean isOneShotNotShowFirstPlayAd() {
        return oneShotNotShowFirstPlayAd;
    }

    @Override
    public boolean isEnableFirstPlayOrderDisplayCheck() {
        return enableFirstPlayOrderDisplayCheck;
    }

    @Override
    public boolean isHotLaunchNotShowFirstPlayAd() {
        return hotLaunchNotShowFirstPlayAd;
    }

    @Override
    public Object getCustomRequestParams() {
        return customRequestParams;
    }

    @Override
    public Map getReportParams() {
        return reportParams;
    }

    @Override
    public int getEffectPlayIndex() {
        return effectPlayIndex;
    }

    @Override
    public int getBrandPlayIndex() {
        return brandPlayIndex;
    }

    @Override
    public boolean isFirstView() {
        return firstView;
    }

    @Override
    public boolean isHotLaunch() {
        return hotLaunch;
    }

    @Override
    public boolean isPreSelect() {
        return false;
    }

    @Override
    public long getSelectOrderStartTime() {
        return selectOrderStartTime;
    }

    @Override
    public String getSelectId() {
        return "";
    }

    @Override
    public int getSettingsTimeout() {
        return settingsTimeout;
    }

    @Override
    public String getDynamicJSBundleID() {
        return "";
    }
}
