/*
 * Chain step that ignores the ads and, when the enableCacheJsBundleVersion switch is on for the
 * position, asks JsVersionProvider to cache the JS bundle version.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.qq.e.comm.plugin.base.ad.model.JsVersionProvider;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;

public class JsBundlePreloader extends ChainPreloader {
    @Override
    public void doPreload(JSONArray ad, String posId) {
        if (SettingsManager.getSwitch(posId, "enableCacheJsBundleVersion", 0, 1)) {
            GDTLogger.i("DynamicJsBundlePreloaderpreload cacheJsBundleVersion");
            JsVersionProvider.getInstance().cacheVersion();
        }
    }
}
