/*
 * Sends signed POST requests for super-resolution model configuration, either for one game or as a
 * recommended list for the device. Both request methods serialize an SRReqBody to JSON once, sign
 * that exact string plus a seconds timestamp with HMAC-SHA256, and send both values as headers.
 * The host and signing key are chosen from the SRModelManager server type, so the two must agree
 * for the server to accept the signature. Responses have their model data initialized before the
 * caller's callback runs, and HTTP failures are mapped to a GmCgError.
 */
package com.tencent.gamematrix.gmcg.superresolution;

import android.annotation.SuppressLint;
import android.os.Build;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.network.CGHttpReqManager;
import com.tencent.gamematrix.gmcg.superresolution.model.SRData;
import com.tencent.gamematrix.gmcg.superresolution.model.SRGameResp;
import com.tencent.gamematrix.gmcg.superresolution.model.SRRecommendResp;
import com.tencent.gamematrix.gmcg.superresolution.model.SRReqBody;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SRRequest {
    private static final String TAG = "SRRequest";

    // 正式服
    private static final String OFFICIAL_HOST = "sr-official.example";
    /**
     * Besides being the default host, each host constant is also the key looked up in the
     * SRModelManager server map to find an override.
     */
    private static final String TEST_HOST = "sr-test.example";
    private static final String OFFICIAL_KEY = "YOUR_OFFICIAL_KEY";
    private static final String TEST_KEY = "YOUR_TEST_KEY";

    /**
     * 请求回调
     */
    public interface IRequestCallback<T> {

        /**
         * Receives the parsed response, which may be null; any SRData it contains has already had
         * init() called.
         */
        void onSuccess(T t);

        /**
         * Receives the error produced by parseRequestError, not the raw Volley error.
         */
        void onError(GmCgError error);
    }

    /**
     * Computes an HMAC-SHA256 over the UTF-8 bytes of data, keyed by the UTF-8 bytes of key, and
     * returns the 32-byte digest as 64 lowercase hex characters.
     */
    public static String HMACSHA256(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac sha256HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        sha256HMAC.init(secretKey);
        sha256HMAC.update(data.getBytes(StandardCharsets.UTF_8));
        byte[] hash = sha256HMAC.doFinal();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // OR-ing with 0x100 makes every byte a three-digit hex value, so substring(1, 3) keeps
            // two digits with their leading zero; byte 0x0A becomes 0x10A, "10a", then "0a".
            sb.append(Integer.toHexString((hash[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * Server types 0 and 3 select the official host and every other type selects the test host;
     * for example, type 2 with a server map holding TEST_HOST returns the mapped value, and
     * without that entry returns TEST_HOST itself.
     */
    public static String getHost() {
        if (0 != SRModelManager.get().getServerType() &&
                3 != SRModelManager.get().getServerType()) {
            if (SRModelManager.get().getServerMap() != null &&
                    SRModelManager.get().getServerMap().containsKey(TEST_HOST)) {
                return SRModelManager.get().getServerMap().get(TEST_HOST);
            } else {
                return TEST_HOST;
            }
        } else {
            if (SRModelManager.get().getServerMap() != null &&
                    SRModelManager.get().getServerMap().containsKey(OFFICIAL_HOST)) {
                return SRModelManager.get().getServerMap().get(OFFICIAL_HOST);
            } else {
                return OFFICIAL_HOST;
            }
        }

    }

    /**
     * Uses the same 0-or-3 split as getHost, so the signing key always belongs to the same
     * environment as the host the request goes to.
     */
    public static String getKey() {
        if (0 == SRModelManager.get().getServerType() ||
            3 == SRModelManager.get().getServerType()) {
            return OFFICIAL_KEY;
        } else {
            return TEST_KEY;
        }
    }

    /**
     * Any failure maps to ErrorRequestFail unless an HTTP response came back with status 401 or
     * 403, which maps to ErrorInvalidToken; a null error or one with no response stays
     * ErrorRequestFail.
     */
    private static GmCgError parseRequestError(VolleyError error) {
        GmCgError rtn = GmCgError.ErrorRequestFail;

        if (error == null || error.networkResponse == null) {
            return rtn;
        }

        // The response body bytes are decoded with the platform default charset for logging only.
        CGLog.e("request http error: " + error.networkResponse.statusCode + "|" + new String(error.networkResponse.data));
        int code = error.networkResponse.statusCode;
        if (401 == code || 403 == code) {
            rtn = GmCgError.ErrorInvalidToken;
        }
        return rtn;
    }

    //单游戏的超分模型请求
    @SuppressLint("NewApi")
    public static void requestGameModel(String gameMatrixId, String soc, String model, String srSdkVersion, IRequestCallback<SRGameResp> callback) {
        String url = "https://" + getHost() + "/api/edgegw/sr/publish/v3/game-sr-config";
        SRReqBody body = new SRReqBody();
        SRReqBody.Feature feature = new SRReqBody.Feature();
        feature.soc = soc;
        feature.model = model;
        feature.apiVersion = android.os.Build.VERSION.SDK_INT;
        body.feature = feature;
        body.srSdkVersion = srSdkVersion;
        body.gameId = gameMatrixId;
        // This JSON string is both the request body and the signed data, so the server can check
        // the exact bytes it receives.
        String bodyStr = new Gson().toJson(body);

        String key = getKey();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        // 时间戳以秒为单位
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = "";
        try {
            // If signing throws, sign stays an empty string and the request is still sent with it.
            sign = HMACSHA256(bodyStr + ts, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map headers = new HashMap();
        headers.put("gmve_ts", ts);
        headers.put("gmve_sign", sign);

        CGLog.i("dev-test , SRRequest/requestGameModel: url = " + url + "\nsoc = " + soc + "\nts = " + ts + "\nbodystr = " + new Gson().toJson(bodyStr) + "\nsign = " + sign);
        CGSRRequest<SRGameResp> newReq = new CGSRRequest<>(Request.Method.POST, url, SRGameResp.class, headers, null, bodyStr,
                response -> {
                    if (!Objects.isNull(response) && !Objects.isNull(response.data)) {
                        // Only the response data is initialized here; a null response or null data
                        // is still passed on to onSuccess.
                        response.data.init();
                    }
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                },
                error -> {
                    if (callback != null) {
                        callback.onError(parseRequestError(error));
                    }
                }
        );

        // The request is queued and runs asynchronously, so this method returns before either
        // callback fires.
        CGHttpReqManager.get().newReq(newReq);
    }

    //超分推荐模型列表请求
    @SuppressLint("NewApi")
    public static void requestRecommendRSList(String soc, String model, String srSdkVersion,IRequestCallback<SRRecommendResp> callback) {
        // Unlike the single-game request, this body carries no game id, so the server answers with
        // configurations for the device alone.
        String url = "https://" + getHost() + "/api/edgegw/sr/publish/v3/client-sr-config";
        SRReqBody body = new SRReqBody();
        SRReqBody.Feature feature = new SRReqBody.Feature();
        feature.soc = soc;
        feature.model = model;
        feature.apiVersion = Build.VERSION.SDK_INT;
        body.feature = feature;
        body.srSdkVersion = srSdkVersion;

        String bodyStr = new Gson().toJson(body);

        String key = getKey();

        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        // 时间戳以秒为单位
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = "";
        try {
            sign = HMACSHA256(bodyStr + ts, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map headers = new HashMap();
        headers.put("gmve_ts", ts);
        headers.put("gmve_sign", sign);

        CGLog.i("dev-test , SRRequest/requestSuperResolution: url = " + url + "\nsoc = " + soc + "\nts = " + ts + "\nbodystr = " + new Gson().toJson(bodyStr) + "\nsign = " + sign);
        CGSRRequest<SRRecommendResp> newReq = new CGSRRequest<>(Request.Method.POST, url, SRRecommendResp.class, headers, null, bodyStr,
                response -> {
                    if (!Objects.isNull(response) && !Objects.isNull(response.data)) {
                        // data is a list here, and each SRData in it is initialized before the
                        // callback sees the response.
                        final List<SRData> srDataList = response.data;
                        if (srDataList != null) {
                            for (SRData srData : srDataList) {
                                srData.init();
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                },
                error -> {
                    if (callback != null) {
                        callback.onError(parseRequestError(error));
                    }
                }
        );

        CGHttpReqManager.get().newReq(newReq);
    }
}
