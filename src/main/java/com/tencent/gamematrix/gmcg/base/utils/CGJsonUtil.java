package com.tencent.gamematrix.gmcg.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud-game SDK's JSON helpers: those of gubase.util.util.JsonUtil, and a string to object
 * conversion.
 */
public class CGJsonUtil extends com.tencent.gamematrix.gubase.util.util.JsonUtil {

    /** The JSON object the text holds, or null when it is null or not a JSON object. */
    public static JSONObject toJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
