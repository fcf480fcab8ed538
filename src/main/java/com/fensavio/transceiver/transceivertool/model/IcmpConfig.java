/*
 * Holds ICMP probe settings, starting from defaults of timeout 500, one send, interval 50 and
 * frequency 1000, which parseJson overrides from JSON string values.
 */
package com.fensavio.transceiver.transceivertool.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.fensavio.transceiver.transceivertool.net.LogUtil2;

public class IcmpConfig {
    private int soTimeout;
    private int sendCount;
    private int sendInterval;
    private int freq;

    public IcmpConfig() {
        soTimeout = 500;
        sendCount = 1;
        sendInterval = 50;
        freq = 1000;
    }

    /**
     * Keys are read in order, and the first bad key stops parsing with false while earlier keys
     * keep their new values: soTimeout "800" with sendCount "x" stores 800 and returns false. No
     * range checks are applied.
     */
    public boolean parseJson(JSONObject json) {
        try {
            if (json.has("soTimeout")) {
                // Values are read as strings and parsed; a non-numeric string throws
                // NumberFormatException, which the catch below also handles.
                this.soTimeout = Integer.parseInt(json.getString("soTimeout"));
            }

            if (json.has("sendCount")) {
                this.sendCount = Integer.parseInt(json.getString("sendCount"));
            }

            if (json.has("sendInterval")) {
                this.sendInterval = Integer.parseInt(json.getString("sendInterval"));
            }

            if (json.has("freq")) {
                this.freq = Integer.parseInt(json.getString("freq"));
            }
        } catch (JSONException | NumberFormatException e) {
            LogUtil2.logError("ENQSDK", "[IcmpConfig.parseJson]\n" + e.toString());
            return false;
        }

        return true;
    }
}
