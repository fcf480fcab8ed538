/*
 * Represents one task parsed from JSON: an id, a name, a release time, and the string entries of
 * its msg object as params. taskType comes from a msg key matched without regard to case. The
 * parsed object is kept as rawJson so toJsonString can return it, including any releaseTime the
 * parser added.
 */
package com.fensavio.transceiver.transceivertool.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.fensavio.transceiver.transceivertool.net.LogUtil2;

public class Task {
    public long taskId;
    public long releaseTime;
    public String name;
    public String taskType =  "";
    public HashMap<String, String> params;

    public JSONObject rawJson;

    // 返回原始json字符串
    public String toJsonString() {
        // rawJson is null until a parseJson call succeeds.
        if (rawJson != null) {
            return rawJson.toString();
        } else {
            return null;
        }
    }

    public Task() {
        params = new HashMap<>();
    }

    public boolean parseJson(JSONObject json) {
        try {
            taskId = json.getLong("taskID");
            name = json.getString("name");
            // A task without releaseTime gets the current time, written back into json so rawJson
            // carries it and a later parse of that JSON reuses it.
            if (!json.has("releaseTime")) {
                releaseTime = System.currentTimeMillis();
                json.put("releaseTime", releaseTime);
            } else {
                releaseTime = json.getLong("releaseTime");
            }
            JSONObject msgJson = json.getJSONObject("msg");
            Iterator<String> it = msgJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Null-valued entries are skipped and never reach params.
                if (msgJson.isNull(key))
                    continue;
                String value = msgJson.getString(key);
                params.put(key, value);
                // Keys such as "tasktype" or "TASKTYPE" also set taskType; with several such keys,
                // the last one iterated wins.
                if (key.compareToIgnoreCase("taskType") == 0) {
                    taskType = msgJson.getString(key);
                }
            }
            // Set only on success; after a failure params may already hold entries while rawJson
            // stays unchanged.
            rawJson = json;
            return true;
        } catch (JSONException ex) {
            LogUtil2.logError("ENQSDK", ex.toString());
            return false;
        }
    }
}
