/*
 * Exposes the video-cache API through one shared presenter that registers itself under its
 * interface and builds cache proxy servers on request.
 */
package com.qq.e.comm.plugin.router;

import android.content.Context;

import com.qq.e.comm.plugin.videocache.ProxyServer;
import com.qq.e.comm.plugin.videocache.VideoCacheServer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoCacheRouterHelper {

    public static VideoCachePresenter presenter = new VideoCachePresenter();

    public static class VideoCachePresenter extends BasePresenter implements PublicApi.VideoCacheApi {

        @Override
        public Map<Class<? extends ModuleApi>, ModuleApi> getModuleApi() {
            Map<Class<? extends ModuleApi>, ModuleApi> map = new HashMap<>();
            map.put(PublicApi.VideoCacheApi.class, this);
            return map;
        }

        @Override
        public ProxyServer getServer(Context context, File cacheDir, boolean autoCheckCache) {
            // Each call builds a new server from the given cache directory and auto-check flag; no
            // server is kept or reused here.
            return new VideoCacheServer.Builder().cacheDir(cacheDir).autoCheckCache(autoCheckCache).build(context);
        }
    }
}
