/*
 * Mutable holder pairing a placement id with the raw preload result string; callers fill it
 * through the setters and the fusion service reads it back through the SplashPreloadOriginData
 * getters, which return the last value set, null by default.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

import com.tencent.ams.fusion.service.splash.model.SplashPreloadOriginData;

public class SplashPreloadOriginDataImpl implements SplashPreloadOriginData {
    private String placement;
    private String originPreloadResult;

    @Override
    public String getOriginPreloadResult() {
        return originPreloadResult;
    }

    @Override
    public String getPlacementId() {
        return placement;
    }

    public void setOriginPreloadResult(String originPreloadResult) {
        this.originPreloadResult = originPreloadResult;
    }

    public void setPlacementId(String placement) {
        this.placement = placement;
    }
}
