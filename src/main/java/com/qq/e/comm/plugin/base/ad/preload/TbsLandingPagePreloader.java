/*
 * Preloads ad landing pages through the TBS smart accelerator. doPreload walks the ad JSON array
 * and hands each entry to preloadLandingPage. For each entry that is not empty, preloadLandingPage
 * reads its mqq_landing_page URL and asks the X5 provider for a user agent. In the callback, it
 * requests a preload of that URL with a User-Agent header built from the result.
 */
package com.qq.e.comm.plugin.base.ad.preload;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.mtt.tbs.smartaccelerator.TbsSmartAcceleratorManager;
import com.tencent.mtt.tbs.smartaccelerator.X5UACallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TbsLandingPagePreloader extends ChainPreloader {

    private void preloadLandingPage(JSONObject adInfo) {
        // Entries that JsonUtil2 reports as empty are skipped before any URL is read.
        if (!JsonUtil2.isNotEmpty(adInfo)) {
            return;
        }
        final String url = JsonUtil2.getString(adInfo, "mqq_landing_page");
        try {
            // The callback body has its own try, separate from this outer one, so errors thrown
            // inside either block are logged rather than passed to doPreload.
            TbsSmartAcceleratorManager.getTbsWebViewProvider().getX5UA(new X5UACallback() {
                @Override
                public void onUAResult(String x5UA) {
                    try {
                        Map<String, String> headers = new HashMap<String, String>();
                        // A null UA becomes an empty string, which gives a header such as "
                        // GDTMobSDK/<sdk>.<plugin>" with a leading space. Otherwise the SDK and
                        // plugin versions follow the X5 UA.
                        headers.put("User-Agent",
                                (x5UA == null ? "" : x5UA) + " GDTMobSDK/" + SDKStatus.getSDKVersion() + "."
                                        + GDTADManager.getInstance().getPM().getPluginVersion());
                        TbsSmartAcceleratorManager.getTbsSmartPreLoader().requestPreload(url, headers,
                                null);
                    } catch (Throwable e) {
                        GDTLogger.e(e.getMessage(), e);
                    }
                }
            });
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage(), e);
        }
    }

    @Override
    public void doPreload(JSONArray adInfoArray, String posId) {
        if (JsonUtil2.isEmpty(adInfoArray)) {
            return;
        }
        for (int i = 0; i < adInfoArray.length(); i++) {
            preloadLandingPage(JsonArrayUtil.getJSONObject(adInfoArray, i));
        }
    }
}
