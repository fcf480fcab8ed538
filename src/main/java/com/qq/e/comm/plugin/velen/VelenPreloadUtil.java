/*
 * Reads the velen_preload section of an ad JSON, and copies a platform WebResourceResponse into
 * the WebResourceResponse type from the imported smtt interfaces package.
 */
package com.qq.e.comm.plugin.velen;

import android.os.Build;

import com.qq.e.comm.plugin.util.JsonListUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("all")
public class VelenPreloadUtil {

    /**
     * Returns null when adJson or its velen_preload object is missing or invalid; otherwise
     * JsonListUtil converts the preload_page array.
     */
    public static List<String> getPreloadPages(JSONObject adJson) {
        JSONObject velenObject = getVelenPreloadObject(adJson);
        if (!JsonUtil2.isValidJson(velenObject)) {
            return null;
        }
        return JsonListUtil.toStringList(velenObject.optJSONArray("preload_page"));
    }

    /**
     * Returns null without a velen_preload object, and optString gives an empty string when
     * preload_landing_page is absent.
     */
    public static String getPreloadLandingPage(JSONObject adJson) {
        JSONObject velenObject = getVelenPreloadObject(adJson);
        if (!JsonUtil2.isValidJson(velenObject)) {
            return null;
        }
        return velenObject.optString("preload_landing_page");
    }

    private static JSONObject getVelenPreloadObject(JSONObject adJson) {
        if (!JsonUtil2.isValidJson(adJson)) {
            return null;
        }
        JSONObject velenObject = adJson.optJSONObject("velen_preload");
        if (!JsonUtil2.isValidJson(velenObject)) {
            return null;
        }
        return velenObject;
    }

    /**
     * Copies the mime type, encoding, status, reason phrase, headers and data stream one by one.
     * The getters it uses exist only from Lollipop on, so below that, and for null input, it
     * returns null.
     */
    public static WebResourceResponse convertResponse(android.webkit.WebResourceResponse webResourceResponse) {
        if (webResourceResponse == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        return new WebResourceResponse(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(),
                webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase(),
                webResourceResponse.getResponseHeaders(), webResourceResponse.getData());
    }
}
