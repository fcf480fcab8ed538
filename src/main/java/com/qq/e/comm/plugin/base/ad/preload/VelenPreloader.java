/*
 * Preloads Velen ad file sources. doPreload first checks VelenHelper support, the velen_switch
 * setting and that the array has entries. It then initializes the shared VelenHelper with the
 * application context. Finally, it preloads each entry's file source when a preload URL exists for
 * it.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.velen.VelenHelper;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelenPreloader extends ChainPreloader {

    private void preloadVelenAd(JSONObject adInfoJson) {
        String url = VelenHelper.getInstance().getVelenPreloadUrl(adInfoJson);
        // Entries with no preload URL are skipped; the URL is used only for this check.
        if (url == null) {
            return;
        }
        VelenHelper.getInstance().preloadAdFileSource(adInfoJson);
    }

    @Override
    public void doPreload(JSONArray adInfoArray, String posId) {
        if (!VelenHelper.isSupported()) {
            return;
        }
        if (!SettingsManager.getSwitch("velen_switch", 0, 1)) {
            return;
        }
        if (JsonUtil2.isEmpty(adInfoArray)) {
            GDTLogger.d("VelenPreloader: adInfo is null");
            return;
        }
        // init runs once per call, before any entry is handled.
        VelenHelper.getInstance().init(GDTADManager.getInstance().getAppContext().getApplicationContext());
        try {
            // A JSONException from getJSONObject ends the whole loop, so every entry after an
            // element that is not an object is skipped.
            for (int i = 0, l = adInfoArray.length(); i < l; i++) {
                preloadVelenAd(adInfoArray.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
