package com.tencent.gamematrix.gubase.midassdk;

import android.app.Activity;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Midas payment asked for by a game in cloud play (CGDcEventMidasPayParser): the game sends its
 * environment, its init parameters and each payment as JSON, and the payment runs through the
 * Midas SDK (APMidasPayAPI) on this phone.
 */
public class CGMidasSdkHookImpl {
    private static final String TAG = "CGMidasSdkHookImpl";

    private CGMidasSdkHookImpl() {
    }

    public static void setEnv(String env) {
        GULog.i(TAG, "setEnv " + env);
        APMidasPayAPI.setEnv(env);
    }

    /** Sets the Midas SDK up with the game's parameters (offerId, openId, openKey, ...). */
    public static void initWithParam(Activity activity, boolean debug, String paramJson) {
        APMidasPayAPI.setLogEnable(debug);
        APMidasPayAPI.init(activity, toRequest(paramJson));
    }

    /** Runs a payment with the game's parameters; the answer goes to callBack. */
    public static void launchPayWithParam(Activity activity, String paramJson, IAPMidasPayCallBack callBack) {
        APMidasPayAPI.launchPay(activity, toRequest(paramJson), callBack);
    }

    private static APMidasGameRequest toRequest(String paramJson) {
        APMidasGameRequest request = new APMidasGameRequest();
        if (paramJson == null) {
            return request;
        }
        try {
            JSONObject json = new JSONObject(paramJson);
            request.offerId = json.optString("offerId", request.offerId);
            request.openId = json.optString("openId", request.openId);
            request.openKey = json.optString("openKey", request.openKey);
            request.sessionId = json.optString("sessionId", request.sessionId);
            request.sessionType = json.optString("sessionType", request.sessionType);
            request.zoneId = json.optString("zoneId", request.zoneId);
            request.pf = json.optString("pf", request.pf);
            request.pfKey = json.optString("pfKey", request.pfKey);
            request.saveValue = json.optString("saveValue", request.saveValue);
        } catch (JSONException e) {
            GULog.e(TAG, "bad midas params: " + e.getMessage());
        }
        return request;
    }
}
