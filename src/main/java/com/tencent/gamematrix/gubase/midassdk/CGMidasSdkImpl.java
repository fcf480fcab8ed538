/*
 * Keeps one static account request and one environment for the Midas SDK and feeds them into later
 * payments. One of the three init methods runs first: each builds a game request with its own
 * session id and type, and init stores it and passes it to the SDK. launchPay and buyGame then
 * copy account fields from that stored request. After release clears it, payments carry only what
 * the caller set.
 */
package com.tencent.gamematrix.gubase.midassdk;

import android.app.Activity;
import android.content.Context;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GUMidasSdk's work: keeps the account that the Midas SDK was initialised with (QQ, WeChat or a
 * third-party login), sets the SDK's environment, and fills each payment request from them. The
 * payment itself is the Midas SDK's (APMidasPayAPI).
 */
class CGMidasSdkImpl {
    private static final String TAG = "CGMidasSdkImpl";

    /**
     * Session id and type pairs written into the init request; initWithThirdParty pairs the WeChat
     * session id with the third-party session type.
     */
    private static final String SESSION_ID_QQ = "openid";
    private static final String SESSION_TYPE_QQ = "kp_actoken";
    private static final String SESSION_ID_WX = "hy_gameid";
    private static final String SESSION_TYPE_WX = "wc_actoken";
    private static final String SESSION_TYPE_THIRD_PARTY = "st_dummy";
    /** Goods bought by a token URL. */
    private static final int TOKEN_TYPE_URL = 1;

    /**
     * Request given to the last init, null before init and after release; copyAccount and
     * launchPay read it.
     */
    private static APMidasBaseRequest sInitRequest;
    private static GUMidasEnv sEnv = GUMidasEnv.MIDAS_ENV_RELEASE;
    private static String sClientProperty = "";
    /**
     * Reserve string put on the init request and on each payment whose reserve is left empty.
     */
    private static String sClientRequestReserve = "";
    private static boolean sLongConnection;
    private static final JSONObject sCloudProperty = new JSONObject();

    private CGMidasSdkImpl() {
    }

    static void initWithQQ(Activity activity, GUMidasEnv env, boolean debug, String appId, String openId,
                           String token, String session, String zoneId, boolean isPublic) {
        APMidasGameRequest request = new APMidasGameRequest();
        request.sessionId = SESSION_ID_QQ;
        request.sessionType = SESSION_TYPE_QQ;
        request.pf = value(session);
        // Every caller passes its pf key in this place.
        request.pfKey = value(zoneId);
        init(activity, env, debug, appId, openId, token, request);
    }

    static void initWithWx(Activity activity, GUMidasEnv env, boolean debug, String appId, String openId,
                           String token, boolean isPublic) {
        APMidasGameRequest request = new APMidasGameRequest();
        request.sessionId = SESSION_ID_WX;
        request.sessionType = SESSION_TYPE_WX;
        init(activity, env, debug, appId, openId, token, request);
    }

    static void initWithThirdParty(Activity activity, GUMidasEnv env, boolean debug, String appId,
                                   String openId, String loginCode, boolean isPublic) {
        APMidasGameRequest request = new APMidasGameRequest();
        request.sessionId = SESSION_ID_WX;
        request.sessionType = SESSION_TYPE_THIRD_PARTY;
        init(activity, env, debug, appId, openId, loginCode, request);
    }

    private static void init(Activity activity, GUMidasEnv env, boolean debug, String appId, String openId,
                             String token, APMidasBaseRequest request) {
        // A null env falls back to release, so getCloudEnv never sees null.
        sEnv = env != null ? env : GUMidasEnv.MIDAS_ENV_RELEASE;
        request.offerId = value(appId);
        request.openId = value(openId);
        request.openKey = value(token);
        request.reserv = sClientRequestReserve;
        // Kept by reference, so the SDK and later copyAccount calls see the same object.
        sInitRequest = request;
        APMidasPayAPI.setEnv(sEnv.getEnv());
        APMidasPayAPI.setLogEnable(debug);
        APMidasPayAPI.init(activity, request);
        GULog.i(TAG, "init offerId=" + request.offerId + " env=" + sEnv.getEnv());
    }

    static void release(Activity activity) {
        sInitRequest = null;
        APMidasPayAPI.H5Release();
    }

    /** Buys the goods of this token URL with the account given to init. */
    static void buyGame(Activity activity, String goodId, boolean isTestEnv, IAPMidasPayCallBack callback) {
        // The environment for this purchase follows isTestEnv, not the env given to init; sEnv is
        // left unchanged.
        APMidasPayAPI.setEnv(isTestEnv ? APMidasPayAPI.ENV_TEST : APMidasPayAPI.ENV_RELEASE);
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        copyAccount(request);
        request.tokenType = TOKEN_TYPE_URL;
        request.goodsTokenUrl = value(goodId);
        APMidasPayAPI.launchPay(activity, request, callback);
    }

    /** Pays this request; what it leaves empty of the account comes from init. */
    static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callback) {
        // Fills only blank account fields. Example: offerId "A", an empty openId and an empty
        // reserve give offerId "A" and the init request's openId, openKey, session and pf fields.
        // The client reserve then comes from the check below.
        if (sInitRequest != null) {
            if (request.offerId.isEmpty()) {
                request.offerId = sInitRequest.offerId;
            }
            if (request.openId.isEmpty()) {
                // copyAccount overwrites offerId and reserve, so the caller's values are saved
                // here and put back after it.
                String offerId = request.offerId;
                String reserv = request.reserv;
                copyAccount(request);
                request.offerId = offerId;
                request.reserv = reserv;
            }
        }
        if (request.reserv.isEmpty()) {
            request.reserv = sClientRequestReserve;
        }
        APMidasPayAPI.launchPay(activity, request, callback);
    }

    private static void copyAccount(APMidasBaseRequest request) {
        // Before init or after release nothing is copied and the request keeps its own fields.
        if (sInitRequest == null) {
            return;
        }
        request.offerId = sInitRequest.offerId;
        request.openId = sInitRequest.openId;
        request.openKey = sInitRequest.openKey;
        request.sessionId = sInitRequest.sessionId;
        request.sessionType = sInitRequest.sessionType;
        request.pf = sInitRequest.pf;
        request.pfKey = sInitRequest.pfKey;
        request.reserv = sClientRequestReserve;
    }

    /**
     * Reads the SDK's own env field, while getCloudEnv returns the environment kept from init.
     */
    static String getMidasEnv() {
        return APMidasPayAPI.env;
    }

    static void setClientProperty(String property) {
        sClientProperty = value(property);
    }

    static void setClientRequestReserve(String property) {
        sClientRequestReserve = value(property);
    }

    static void setLongConnection(Context context, boolean longConnection) {
        sLongConnection = longConnection;
    }

    /**
     * A null key is ignored and a null value is stored as an empty string; a repeated key replaces
     * the earlier value.
     */
    static void setCloudProperty(String key, String value, String desc) {
        if (key == null) {
            return;
        }
        try {
            sCloudProperty.put(key, value(value));
        } catch (JSONException e) {
            GULog.e(TAG, "setCloudProperty", e);
        }
    }

    static String getCloudProperty() {
        return sCloudProperty.toString();
    }

    static String getCloudEnv() {
        return sEnv.getEnv();
    }

    /**
     * Maps null to empty, so fields set through it are never null.
     */
    private static String value(String text) {
        return text == null ? "" : text;
    }
}
