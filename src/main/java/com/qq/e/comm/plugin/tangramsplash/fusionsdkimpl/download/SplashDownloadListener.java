/*
 * Download callback for a splash ad resource. When a download finishes, with or without a success
 * flag, it stores the request and ad in SplashPreloadCache if the resource type is 3. It then asks
 * SplashPreloadManager to preload the ad, and only after that passes the completion on to the
 * delegating parent callback.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.download;

import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.resdownloader.DelegatingResDownloadCallback;
import com.qq.e.comm.plugin.tangramsplash.preload.SplashPreloadManager;
import com.tencent.ams.fusion.service.resdownload.ResRequestImpl;

public class SplashDownloadListener extends DelegatingResDownloadCallback {
    private final ResRequestImpl request;
    private final AdInfo2 adInfo;

    public SplashDownloadListener(ResRequestImpl request, AdInfo2 adInfo) {
        this.request = request;
        this.adInfo = adInfo;
    }

    /**
     * Preloads only a non-empty ad not yet preloaded; a null request counts as not a hot start.
     */
    private void preloadSplash() {
        if (adInfo != null && !adInfo.isEmpty() && !adInfo.isPreloaded()) {
            SplashPreloadManager.getInstance().preload(adInfo, request != null && request.isHotStart(), true);
        }
    }

    @Override
    public void onCompleted(boolean success) {
        if (request != null && adInfo != null && request.getResourceType() == 3) {
            SplashPreloadCache.put(request, adInfo);
        }
        preloadSplash();
        super.onCompleted(success);
    }

    @Override
    public void onCompleted() {
        if (request != null && adInfo != null && request.getResourceType() == 3) {
            SplashPreloadCache.put(request, adInfo);
        }
        preloadSplash();
        super.onCompleted();
    }
}
