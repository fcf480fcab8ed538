package com.tencent.mna.base.config;

import com.tencent.mna.base.utils.Log2;

import org.json.JSONObject;

/**
 * Holds the "xml" string of a JSON config; null when it is missing or empty.
 */
public class XmlConfig {
    public String xml = "";

    /**
     * Returns null when the "xml" key is absent or empty, so callers must null-check. A null json
     * argument throws inside the try and is caught, which also yields null.
     */
    public static XmlConfig parseXml(JSONObject json) {
        try {
            String xml = json.optString("xml", "");
            // An empty string yields null rather than an XmlConfig holding "", so a non-null
            // result always has non-empty xml.
            if (xml.length() <= 0) {
                return null;
            }
            XmlConfig config = new XmlConfig();
            config.xml = xml;
            return config;
        } catch (Exception e) {
            Log2.debug("xml parse exception:" + e.getMessage());
        }
        return null;
    }
}
