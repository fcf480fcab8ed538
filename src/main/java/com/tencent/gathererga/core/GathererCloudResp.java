/*
 * Parses a cloud function reply string into a return code, an optional collection config and a
 * record timestamp, which callers read through the getters.
 */
package com.tencent.gathererga.core;

import app.shared.gatherer.sdk.internal.util.GathererLog;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 代表云函数的返回结果
 */
public class GathererCloudResp implements Serializable {
    private int ret;

    /**
     * 客户端采集配置项
     */
    private GathererCloudConfigItem config_item;
    /**
     * 配置更新时间
     */
    private long record_timestamp;

    public GathererCloudResp(String rsp) {
        try {
            // A parse failure is logged and leaves the defaults: ret 0, no config item and
            // timestamp 0. Missing fields yield the same values.
            JSONObject json = new JSONObject(rsp);
            ret = json.optInt("ret");
            JSONObject config_item = json.optJSONObject("config_item");
            // optJSONObject returns null when the key is absent or not an object, and
            // NULL.equals(null) is true, so a config item is built only when one is present.
            if (!JSONObject.NULL.equals(config_item)) {
                this.config_item = new GathererCloudConfigItem(config_item.toString());
            }
            this.record_timestamp = json.optLong("record_timestamp");
        } catch (Exception e) {
            GathererLog.error(e.getMessage());
        }

    }

    public GathererCloudConfigItem getConfig_item() {
        return config_item;
    }

    public long getRecord_timestamp() {
        return record_timestamp;
    }


    public int getRet() {
        return ret;
    }
}
