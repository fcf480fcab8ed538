/*
 * Exposes the Velen API through one shared presenter whose API methods pass straight through to
 * the Velen initializer, the preload utility or the core singleton. It registers itself under its
 * interface through a fresh one-entry map. Of its methods, only the offline-response lookup
 * catches failures, logging them and returning null.
 */
package com.qq.e.comm.plugin.router;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.qq.e.comm.plugin.velen.VelenPreloadUtil;
import com.qq.e.comm.plugin.velen.VelenCore;
import com.qq.e.comm.plugin.velen.adapter.VelenInitializer;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VelenRouterHelper {

    /**
     * Single shared instance; the private constructor stops classes outside this file from
     * creating more.
     */
    public static VelenPresenter velenPresenter = new VelenPresenter();

    public static class VelenPresenter extends BasePresenter implements PublicApi.VelenApi {

        private VelenPresenter() {
        }

        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            // A new map is built on each call, so changing a returned map does not affect the
            // presenter.
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<>();
            map.put(PublicApi.VelenApi.class, this);
            return map;
        }

        @Override
        public void init(Context context) {
            VelenInitializer.getInstance().init(context);
        }

        @Override
        public List<String> getVelenPreloadUrl(JSONObject pagePreloadConfig) {
            return VelenPreloadUtil.getPreloadPages(pagePreloadConfig);
        }

        @Override
        public String getVelenPreloadPageUrl(JSONObject object) {
            return VelenPreloadUtil.getPreloadLandingPage(object);
        }

        @Override
        public void cancelPendingTask() {
            VelenCore.getInstance().cancelDownloadTasks();
        }

        @Override
        public void preloadResourcesToRam(List<String> offlinePkgList) {
            VelenCore.getInstance().loadMappingFiles(offlinePkgList);
        }

        @Override
        public WebResourceResponse getWebResResponseOffline(String url) {
            // Any Throwable, errors included, is caught here so a failed offline lookup yields
            // null instead of propagating to the caller.
            try {
                return VelenCore.getInstance().loadOfflineResponse(url);
            } catch (Throwable e) {
                GDTLogger.e("getWebResResponseOffline error:", e);
                return null;
            }
        }

        @Override
        public com.tencent.smtt.export.external.interfaces.WebResourceResponse translateResponseFromWebkitToX5(WebResourceResponse response) {
            return VelenPreloadUtil.convertResponse(response);
        }

        @Override
        public void preloadAdFileSource(JSONObject adLoadConfig) {
            VelenCore.getInstance().startPreload(adLoadConfig);
        }
    }
}
