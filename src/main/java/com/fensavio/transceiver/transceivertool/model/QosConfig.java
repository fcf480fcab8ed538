/*
 * Holds QoS detection settings (token URL, type, detection on/off, frequency, duration, timeout
 * and sync), parsed from JSON and accepted only when three of them fall within fixed ranges.
 */
package com.fensavio.transceiver.transceivertool.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.fensavio.transceiver.transceivertool.net.LogUtil2;

public class QosConfig {
    private String securityTokenUrl = "http://qos.189.cn/qos-api/getToken?appid=YOUR_APP_ID";
    private String qosType;
    private boolean detectEnabled = false;
    private int detectFreq = 1000;
    private int detectDuration = 5000;
    private int detectTimeout = 200;
    private int detectSync = 0;

    /**
     * Sets the same defaults as the field initializers; securityTokenUrl keeps its initializer
     * value.
     */
    public QosConfig() {
        qosType = "";
        detectEnabled = false;
        detectFreq = 1000;
        detectDuration = 5000;
        detectTimeout = 200;
        detectSync = 0;
    }

    /**
     * Optional keys overwrite fields as they are found. qosType is required: if it is missing,
     * parsing throws and returns false after the optional fields were already stored.
     */
    public boolean parseJson(JSONObject json) {
        try {
            if (json.has("securityTokenUrl"))
                securityTokenUrl = json.getString("securityTokenUrl");
            if (json.has("detect"))
                detectEnabled = json.getBoolean("detect");
            if (json.has("detectFreq"))
                detectFreq = json.getInt("detectFreq");
            if (json.has("detectDuration"))
                detectDuration = json.getInt("detectDuration");
            if (json.has("detectTimeout"))
                detectTimeout = json.getInt("detectTimeout");
            if (json.has("detectSync"))
                detectSync = json.getInt("detectSync");
            qosType = json.getString("qosType");
            // 任一参数超出范围时视为无效
            if (detectFreq > 2000 || detectFreq < 5 ||
                    detectTimeout < 100 || detectTimeout > 1000 ||
                    detectDuration < 5 || detectDuration > 60000) {
                // Reached when any bound fails, and the out-of-range value stays stored, e.g.
                // detectFreq 3000 returns false yet keeps 3000. Bounds are inclusive: detectFreq 5
                // to 2000, detectTimeout 100 to 1000, detectDuration 5 to 60000. detectSync is not
                // checked.
                LogUtil2.logError("ENQSDK", "云控参数错误");
                return false;
            }
            return true;
        } catch (JSONException e) {
            LogUtil2.logError("ENQSDK", e.toString());
            return false;
        }
    }
}
