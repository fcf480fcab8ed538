/*
 * Reads the UUID and UUID_NickName strings from a JSON object into final fields, with each falling
 * back to an empty string when the key is absent.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.entity;

import org.json.JSONObject;

public class PluginConfigJson {

    public final String UUID;

    public final String UUID_NickName;

    public PluginConfigJson(JSONObject jsonObject) {
        UUID = jsonObject.optString("UUID", "");
        UUID_NickName = jsonObject.optString("UUID_NickName", "");
    }
}
