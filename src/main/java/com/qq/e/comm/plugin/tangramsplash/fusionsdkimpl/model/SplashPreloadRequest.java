/*
 * Preload request handed to the fusion service, carrying the app id, placement id, hot-launch flag
 * and load parameters set by the caller.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

import com.qq.e.comm.constants.LoadAdParams;
import com.tencent.ams.fusion.service.splash.preload.PreloadRequest;

public class SplashPreloadRequest implements PreloadRequest {
    private String appId;
    private String placementId;
    private boolean hotLaunch;
    private LoadAdParams loadAdParams;

    public void setHotLaunch(boolean hotLaunch) {
        this.hotLaunch = hotLaunch;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public boolean isHotLaunch() {
        return hotLaunch;
    }

    /**
     * The timeout is fixed at Integer.MAX_VALUE, widened to long, and is not affected by anything
     * set on this request.
     */
    @Override
    public long getTimeout() {
        return Integer.MAX_VALUE;
    }

    /**
     * The LoadAdParams object is exposed as the untyped custom parameters; it stays null until
     * setLoadAdParams is called.
     */
    @Override
    public Object getCustomRequestParams() {
        return loadAdParams;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
    }
}
