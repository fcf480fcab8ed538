/*
 * Holds a preload info set through setResponse and returns that same object both as the response
 * and as the generic result; getError always returns null, so no error is ever reported.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

import com.tencent.ams.fusion.service.splash.data.cache.SplashCacheDataResponse;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;

public class SplashCacheResponse implements SplashCacheDataResponse {
    private SplashPreloadInfo response;

    public void setResponse(SplashPreloadInfo response) {
        this.response = response;
    }

    @Override
    public SplashPreloadInfo getResponse() {
        return response;
    }

    @Override
    public Object getResult() {
        return response;
    }

    @Override
    public Object getError() {
        return null;
    }
}
