/*
 * Mutable holder for the parsed preload data of one placement: a placement id plus a map from
 * string keys to SplashPreloadInfo entries. setPreloadInfos keeps the given map reference and the
 * getter returns that same map, so changes through either side are shared.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadParseData;

import java.util.Map;

public class SplashPreloadParseDataImpl implements SplashPreloadParseData {
    private String placementId;
    private Map<String, SplashPreloadInfo> preloadInfos;

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public Map<String, SplashPreloadInfo> getPreloadInfos() {
        return preloadInfos;
    }

    public void setPreloadInfos(Map<String, SplashPreloadInfo> preloadInfos) {
        this.preloadInfos = preloadInfos;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
