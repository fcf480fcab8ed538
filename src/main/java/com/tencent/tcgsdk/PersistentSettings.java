/*
 * Keeps one shared JSON object of string settings reached through instance(); setValue stores a
 * string under a key, and getValue returns the stored value as text, logging and returning null
 * when it cannot be read.
 */
package com.tencent.tcgsdk;

import org.json.JSONObject;

class PersistentSettings {
    private static String TAG = "PersistentSettings";
    protected static String ForceFastRender = "WebRTC-ForceFastRender";
    protected static String MaxVideoJitterBufferMs = "WebRTC-VideoJitterBufferMaxDelayMs";

    private static PersistentSettings mInstance = new PersistentSettings();
    JSONObject mSettings = new JSONObject();

    // private constructor avoid the class be instanced multiple
    private PersistentSettings() {
    }

    public static PersistentSettings instance() {
        return mInstance;
    }

    public String getValue(String key) {
        // JSONObject.get throws for a key that was never set, so an absent setting reaches the
        // caller as null instead of an exception.
        try {
            return mSettings.get(key).toString();
        } catch (Exception e) {
            TLog.w(TAG, "getValue raise exception:", e.getMessage());
            return null;
        }
    }

    public void setValue(String key, String value) {
        try {
            mSettings.put(key, value);
        } catch (Exception e) {
            TLog.w(TAG, "setValue raise exception:", e.getMessage());
        }
    }
}
