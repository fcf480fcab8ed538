/*
 * Holds process-wide common report fields on one shared instance and builds request URLs.
 * fillCommonParams sets the platform id and the q16/q36 values on first use and keeps them in
 * fields so later calls reuse them. It then writes them, together with the app key and SDK
 * version, into the caller's JSON object.
 */
package com.tencent.tdm.qimei.report;

import android.text.TextUtils;

import com.tencent.tdm.qimei.device.PhoneInfo;
import com.tencent.tdm.qimei.host.DefaultPrefix;
import com.tencent.tdm.qimei.info.AppInfo;
import com.tencent.tdm.qimei.info.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共参数
 *
 */
public class CommonParams {

    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    public static final CommonParams INSTANCE = new CommonParams();

    public int platformId = -1;
    public String q16 = "";
    public String q36 = "";

    /**
     * Falls back to DefaultPrefix when baseUrl is empty. For example, baseUrl "" and path
     * "/report" give DefaultPrefix.get() + "/report".
     */
    public String buildKey(String baseUrl, String path) {
        String prefix = baseUrl.isEmpty() ? DefaultPrefix.get() : baseUrl;
        return prefix + path;
    }

    public final void fillCommonParams(JSONObject jsonObject, String appKey) throws JSONException {
        // -1 means not yet set, so the phone info refresh runs only on the first call; after that
        // platformId stays 1.
        if (platformId == -1) {
            PhoneInfo.getInstance().refresh();
            platformId = 1;
        }
        AppInfo app = new AppInfo(appKey);
        // Only an empty value is fetched again from AppInfo, so once set it is kept for every
        // later app key.
        if (TextUtils.isEmpty(q16)) {
            this.q16 = app.getQ16();
        }
        if (TextUtils.isEmpty(q36)) {
            this.q36 = app.getQ36();
        }
        String sdkVersion = SdkInfo.getInstance().getSdkVersion();
        jsonObject.put("platformId", platformId);
        jsonObject.put("q16", q16);
        jsonObject.put("q36", q36);
        jsonObject.put("appKey", appKey);
        jsonObject.put("sdkVersion", sdkVersion);
    }

}
