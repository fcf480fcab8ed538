/*
 * Deep-merges two JSON trees, with the second tree winning on conflicts. mergeJson copies every
 * key of main, then overlays second: objects under the same key are merged recursively, array
 * pairs go to mergeJsonArray, and any other pair takes second's value. mergeJsonArray matches
 * object elements by their "id" string and merges matched pairs back through mergeJson. Both
 * methods wrap JSONException in RuntimeException, so malformed input surfaces as an unchecked
 * exception.
 */
package com.qq.e.comm.plugin.playable.data;

import com.qq.e.comm.plugin.util.JsonUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDynamicMergeHelper {
    private static final String TAG = "AdDynamicMergeHelper";

    public static JSONObject mergeJson(JSONObject main, JSONObject second) {
        JSONObject merged = JsonUtil2.create();
        try {
        Iterator<String> mainKeys = main.keys();
        while (mainKeys.hasNext()) {
            String key = mainKeys.next();
            merged.put(key, main.get(key));
        }

        Iterator<String> secondKeys = second.keys();
        while (secondKeys.hasNext()) {
            String key = secondKeys.next();
            Object secondValue = second.get(key);
            // Keys only in second are added as-is. Example: main {"a":1,"b":{"x":1}} with second
            // {"a":"s","b":{"y":2}} gives {"a":"s","b":{"x":1,"y":2}}.
            if (!main.has(key)) {
                merged.put(key, secondValue);
            } else {
                Object mainValue = main.get(key);
                if (mainValue instanceof JSONObject && secondValue instanceof JSONObject) {
                    JSONObject subMerged = mergeJson((JSONObject) mainValue, (JSONObject) secondValue);
                    merged.put(key, subMerged);
                } else if (mainValue instanceof JSONArray && secondValue instanceof JSONArray) {
                    merged.put(key, mergeJsonArray((JSONArray) mainValue, (JSONArray) secondValue));
                } else {
                    // Covers primitives and mismatched types too, such as an object in main
                    // against a string in second.
                    merged.put(key, secondValue);
                }
            }
        }
        return merged;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONArray mergeJsonArray(JSONArray main, JSONArray second) {
        try {
        // 非对象数组直接以 second 为准
        if (main.length() > 0 && !(main.get(0) instanceof JSONObject)) {
            return second;
        }
        Map<String, JSONObject> idObjectMap = new HashMap<>();
        List<JSONObject> noIdObjects = new ArrayList<>();
        for (int i = 0; i < main.length(); i++) {
            JSONObject object = main.getJSONObject(i);
            if (object.has("id")) {
                String id = object.getString("id");
                // With duplicate ids in main, the later object replaces the earlier one in the
                // map, so only the last is merged or kept.
                idObjectMap.put(id, object);
            } else {
                noIdObjects.add(object);
            }
        }
        List<JSONObject> merged = new ArrayList<>();
        for (int i = 0; i < second.length(); i++) {
            JSONObject object = second.getJSONObject(i);
            if (object.has("id")) {
                String id = object.getString("id");
                if (idObjectMap.containsKey(id)) {
                    merged.add(mergeJson(idObjectMap.get(id), object));
                    // Removing the matched id leaves the map holding only main objects that second
                    // never mentioned.
                    idObjectMap.remove(id);
                } else {
                    merged.add(object);
                }
            } else {
                merged.add(object);
            }
        }

        // Result order: second's elements first, then unmatched id objects from main in HashMap
        // order, which is unspecified, then main's id-less objects in original order. Example:
        // main [{id:a,v:1},{id:b},{w:1}] with second [{id:a,v:2},{z:1}] gives
        // [{id:a,v:2},{z:1},{id:b},{w:1}].
        for (JSONObject object : idObjectMap.values()) {
            merged.add(object);
        }
        merged.addAll(noIdObjects);
        return new JSONArray(merged);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
