/*
 * Holds the action settings of one ad, read from a JSON object: the action type, button text, form
 * and consult URLs and a phone number.
 */
package com.qq.e.comm.plugin.base.ad.model;

import org.json.JSONObject;

public class AdActionInfo {

    public int type;
    public String ctaText;
    public String formUrl;
    public String consultUrl;
    public String tel;

    /**
     * jsonObject must be non-null; a missing key gives type 0 and an empty string for the text
     * fields, as optInt and optString define.
     */
    public AdActionInfo(JSONObject jsonObject) {
        type = jsonObject.optInt("type");
        ctaText = jsonObject.optString("cta_txt");
        formUrl = jsonObject.optString("form_url");
        consultUrl = jsonObject.optString("consult_url");
        tel = jsonObject.optString("tel");
    }

    public String getCtaText() {
        return ctaText;
    }
}
