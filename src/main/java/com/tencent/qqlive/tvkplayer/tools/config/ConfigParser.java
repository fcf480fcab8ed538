/*
 * Turns a JSON config string into a map from section name ("player_config" or
 * "player_host_config") to a flat map of string values. parse rejects empty input, then
 * extractConfig accepts either a legacy root that directly holds "player_host_config", or an
 * envelope with "id", a "code" of 0 and a "data" string holding the real JSON. parseItem then
 * flattens each known section. Every failure is logged and yields an empty map, never null, so
 * callers can always look up sections.
 */
package com.tencent.qqlive.tvkplayer.tools.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides online config parsing services.
 */
public class ConfigParser {

    /**
     * Only these sections are copied into the result; any other top-level keys in the config
     * object are ignored.
     */
    private static final String[] CONFIG_KEYS = {
            "player_config",
            "player_host_config"
    };

    /**
     * Parses online config from JSON string. If it is success, returns parsed config map. Otherwise, returns an empty map.
     *
     * @param jsonData The JSON data string
     * @return The parsed config map
     */
    @NonNull
    public static HashMap<String, HashMap<String, String>> parse(String jsonData) {
        LogUtil2.info("TVKPlayer[TVKConfigParser]", "[parseJsonData] Parsing JSON data:" + jsonData);
        HashMap<String, HashMap<String, String>> configs = new HashMap<>();

        if (TextUtils.isEmpty(jsonData)) {
            LogUtil2.error("TVKPlayer[TVKConfigParser]", "[parseJsonData] Parses JSON data failed: empty or null JSON string.");
            return configs;
        }

        // Example: {"id":1,"code":0,"data":"{\"player_config\":{\"a\":1}}"} unwraps to
        // {"player_config":{"a":1}} and ends as player_config mapped to {a="1"}.
        JSONObject configObject = extractConfig(jsonData);
        if (configObject == null) {
            LogUtil2.error("TVKPlayer[TVKConfigParser]", "[parseJsonData] Parses JSON data failed: cannot extract config.");
            return configs;
        }

        for (String key : CONFIG_KEYS) {
            // A missing or non-object section yields null and is left out of the map, so callers
            // see null from get for that key.
            HashMap<String, String> config = parseItem(configObject, key);
            if (config != null) {
                configs.put(key, config);
            }
        }

        return configs;
    }

    @Nullable
    private static JSONObject extractConfig(@NonNull String jsonData) {
        JSONObject rootObj;
        try {
            rootObj = new JSONObject(jsonData);
        } catch (JSONException e) {
            LogUtil2.error("TVKPlayer[TVKConfigParser]", "[extractConfig] Extracts config failed: illegal config JSON object. "
                            + e.toString());
            return null;
        }

        // If it contains "player_host_config", there is no structural envelope. It is an old version of URL config.
        if (rootObj.has("player_host_config")) {
            LogUtil2.info("TVKPlayer[TVKConfigParser]", "[extractConfig] Legacy URL config extracted.");
            return rootObj;
        }

        // There is a structural envelope.
        if (!isValidConfig(rootObj)) {
            return null;
        }

        JSONObject configObject;
        try {
            // The "data" value is read as a string and parsed a second time as a JSON object.
            configObject = new JSONObject(rootObj.getString("data"));
        } catch (JSONException e) {
            LogUtil2.error("TVKPlayer[TVKConfigParser]", "[extractConfig] Extracts config failed: illegal data. "
                    + e.toString());
            return null;
        }

        return configObject;
    }

    private static boolean isValidConfig(@NonNull JSONObject config) {
        if(!(config.has("id") && config.has("code") && config.has("data"))) {
            LogUtil2.error("TVKPlayer[TVKConfigParser]", "[isValidConfig] Invalid config: missing compulsory key(s).");
            return false;
        }

        // Checks code.
        int code = config.optInt("code", -1);
        if (code != 0) {
            LogUtil2.error("TVKPlayer[TVKConfigParser]", "[isValidConfig] Invalid config: abnormal code: " + code);
            return false;
        }

        return true;
    }

    @Nullable
    private static HashMap<String, String> parseItem(@NonNull JSONObject configObject, @NonNull String key) {
        LogUtil2.info("TVKPlayer[TVKConfigParser]", "[parseItem] Parsing item: " + key);

        if (!configObject.has(key)) {
            LogUtil2.info("TVKPlayer[TVKConfigParser]", "[parseItem] Config does not contain " + key + ", ignored.");
            return null;
        }

        JSONObject item;
        try {
            item = configObject.getJSONObject(key);
        } catch (JSONException e) {
            LogUtil2.warn("TVKPlayer[TVKConfigParser]", "[parseItem] Parses item failed: illegal " + key + ". " + e.toString());
            return null;
        }

        HashMap<String, String> subconfig = new HashMap<>();
        for (Iterator<String> iterator = item.keys(); iterator.hasNext(); ) {
            String name = iterator.next();
            // Each value becomes its toString text: a number 1 gives "1" and a nested object or
            // array gives its JSON text.
            subconfig.put(name, item.opt(name).toString());
        }

        return subconfig;
    }

}
