/*
 * Builds signed requests to the backend and turns the replies into model objects for an
 * ICgXdanceCallBack. Each signed method picks a debug or production host from
 * CgXdanceTriger.isDebugHost. It then puts a timestamp header in seconds and a sign header holding
 * an upper-case hex HMAC-SHA256 over a string specific to that endpoint, and sends the request
 * through CgXdanceHttpRequest.get or postMethod. Except in reportLog, which only logs the outcome,
 * replies pass through an inner callback that turns transport failures, empty bodies and JSON
 * errors into onError with code -1 and parses the rest with Gson. requestQrCodeToken differs: it
 * sends no signature, uses the GAMEMATRIX hosts and checks a ret field.
 */
package com.tencent.gamereva.xdancesdk.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.gamereva.xdancesdk.CgXdanceTriger;
import com.tencent.gamereva.xdancesdk.GmCgXdanceError;
import com.tencent.gamereva.xdancesdk.ICgXdanceCallBack;
import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiModelVersion;
import com.tencent.mirora.xdancesdk.model.CgXdanceGameCode;
import com.tencent.mirora.xdancesdk.model.CgXdanceIpList;
import com.tencent.mirora.xdancesdk.model.CgXdanceLog;
import com.tencent.mirora.xdancesdk.model.CgXdanceQueueBody;
import com.tencent.mirora.xdancesdk.model.CgXdanceQueueModel;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CgXdanceRequestModule {

    private static final String TAG = "xdance-log";

    /**
     * Only requestQrCodeToken uses this; the other methods parse with a new Gson each time.
     */
    private Gson mGson = new Gson();

    /**
     * This is the HMAC secret for every signed request; it is turned into bytes with the platform
     * default charset.
     */
    private String key = "YOUR_HMAC_KEY";
    /**
     * isDebugHost chooses between this pair for the signed endpoints, and the GAMEMATRIX pair
     * below serves only requestQrCodeToken.
     */
    private String ADDR_HOST_DEBUG = "https://pre-api.host.example";
    private String ADDR_HOST_PRODUCT = "https://api.host.example";
    private String GAMEMATRIX_HOST_DEBUG = "https://portal.host.example";
    private String GAMEMARTIX_HOST_PRODUCT = "https://portal.host.example";

    /**
     * Returns HMAC-SHA256, keyed by key, over data followed by devicekey; two update calls give
     * the same MAC as one call over the joined bytes. Each of the 32 result bytes becomes two hex
     * digits, so the result has 64 upper-case characters, and all strings become bytes in the
     * platform default charset.
     */
    private String HMACSHA256(String data, String devicekey, String key)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        mac.init(secret_key);

        mac.update(data.getBytes());
        mac.update(devicekey.getBytes());

        byte[] bytes = mac.doFinal();

        StringBuilder sig = new StringBuilder();
        for (byte aByte : bytes) {
            // OR-ing 0x100 forces three hex digits so that a leading zero survives. For example,
            // byte 0x0A gives 0x10A, then "10a", then "0a"; byte -1 masks to 0xFF, then gives
            // "1ff", then "ff".
            sig.append(Integer.toHexString(0xFF & aByte | 0x100).substring(1, 3));
        }
        return sig.toString().toUpperCase();
    }

    private CgXdanceRequestModule() {
    }

    public static CgXdanceRequestModule getInstance() {
        return INNER.INSTANCE;
    }

    public static class INNER {
        @SuppressLint("StaticFieldLeak")
        public static CgXdanceRequestModule INSTANCE = new CgXdanceRequestModule();

        private INNER() {
        }
    }

    /**
     * Asks for the latest model version for sdk_version 1.0.0 and delivers the parsed
     * CgXdanceAiModelVersion; the callback runs on the request thread.
     */
    public void getModelVersion(final ICgXdanceCallBack<CgXdanceAiModelVersion> callBack) {
        String ADDR_HOST = CgXdanceTriger.isDebugHost ? ADDR_HOST_DEBUG : ADDR_HOST_PRODUCT;
        String url = ADDR_HOST + "/algorithm/get-latest-model-version?sdk_version=" + "1.0.0";
        Map<String, String> headers = new HashMap<>();
        //获取当前时间戳（秒）
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The time zone does not change getTimeInMillis, which counts from the epoch, so this is
        // plain Unix time; dividing by 1000 drops the milliseconds, so 12345678 ms gives "12345".
        String timeStamp = calendar.getTimeInMillis() / 1000 + "";
        headers.put("timestamp", timeStamp);

        // This string mirrors the query and the timestamp header, so a change to the sdk_version
        // in the URL must also be made here.
        String sourceStr = "sdk_version=" + "1.0.0" + "&timestamp=" + timeStamp;
        //把当前获取的版本号参数连同时间戳做hmacsha256推算sign
        String devicekey = "";
        String sign = "";
        try {
            sign = HMACSHA256(sourceStr, devicekey, key);
        } catch (Exception e) {
            e.printStackTrace();
            // If signing throws, the method returns and callBack is never called.
            return;
        }
        headers.put("sign", sign);

        CgXdanceHttpRequest.getInstance().get(url, headers, new ICgXdanceCallBack<String>() {
            @Override
            public void onError(GmCgXdanceError e) {
                if (callBack != null) {
                    // The inner code is replaced by -1, so an HTTP 404 from get arrives here as -1
                    // with the message "code = 404".
                    callBack.onError(new GmCgXdanceError(-1, "" + e.getMessage()));
                }
            }

            @Override
            public void onSuccess(String result) {
                // An empty body counts as a failure even when the HTTP call succeeded.
                if (TextUtils.isEmpty(result)) {
                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(-1, "response is empty"));
                    }
                } else {
                    try {
                        CgXdanceAiModelVersion modelVersion = new Gson().fromJson(result, CgXdanceAiModelVersion.class);
                        if (callBack != null) {
                            callBack.onSuccess(modelVersion);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onError(new GmCgXdanceError(-1, "" + e.getMessage()));
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends one log record without waiting for a result: the outcome is only written to the debug
     * log, and nothing comes back to the caller.
     */
    public void reportLog(String deviceId, long createTime, String msg, String eventType, String status, String params) {
        String ADDR_HOST = CgXdanceTriger.isDebugHost ? ADDR_HOST_DEBUG : ADDR_HOST_PRODUCT;
        String url = ADDR_HOST + "/doulamonitor/report/log";

        CgXdanceLog xdanceLog = new CgXdanceLog();

        xdanceLog.deviceId = deviceId;
        xdanceLog.createTime = createTime;

        // msg is URL-encoded before it goes into the record, so both the signed data and the sent
        // body carry the encoded text; if encoding threw, the raw msg would be kept.
        try {
            msg = URLEncoder.encode(msg, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        xdanceLog.msg = msg;
        xdanceLog.eventType = eventType;
        xdanceLog.status = status;
        xdanceLog.params = params;

        // getData and getFromData are both built from this record, so every field has to be set
        // before either of them is called.
        String dataStr = xdanceLog.getData();

        Map<String, String> headers = new HashMap<>();

        //获取当前时间戳（秒）
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        String timeStamp = calendar.getTimeInMillis() / 1000 + "";
        headers.put("timestamp", timeStamp);

        // Here the signature covers the log data plus "&timestamp=", while the body sent is
        // getFromData; the server must rebuild the same string.
        String sourceStr = dataStr + "&timestamp=" + timeStamp;
        String devicekey = "";
        String sign = "";
        try {
            sign = HMACSHA256(sourceStr, devicekey, key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        headers.put("sign", sign);

        CgXdanceHttpRequest.getInstance().postMethod(url, xdanceLog.getFromData(), headers, new ICgXdanceCallBack<String>() {
            @Override
            public void onError(GmCgXdanceError e) {
                UfoLog.d(TAG, "CgXdanceRequestModule/reportLog onError: " + e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                UfoLog.d(TAG, "CgXdanceRequestModule/reportLog onSuccess: " + result);
            }
        });

    }

    /**
     * Parses the reply into CgXdanceIpList, with the same handling of empty bodies and JSON errors
     * as getModelVersion.
     */
    public void requestAllIpList(final ICgXdanceCallBack<CgXdanceIpList> callBack) {
        String ADDR_HOST = CgXdanceTriger.isDebugHost ? ADDR_HOST_DEBUG : ADDR_HOST_PRODUCT;
        String url = ADDR_HOST + "/ai/pull-external-addr";
        Map<String, String> headers = new HashMap<>();
        //获取当前时间戳（秒）
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        String timeStamp = calendar.getTimeInMillis() / 1000 + "";

        headers.put("timestamp", timeStamp);

        // Only the timestamp is signed, giving for example "timestamp=12345", since this URL has
        // no query.
        String sourceStr = "timestamp=" + timeStamp;
        //用时间戳做hmacsha256推算sign
        String devicekey = "";
        String sign = "";
        try {
            sign = HMACSHA256(sourceStr, devicekey, key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        headers.put("sign", sign);

        CgXdanceHttpRequest.getInstance().get(url, headers, new ICgXdanceCallBack<String>() {
            @Override
            public void onError(GmCgXdanceError e) {
                if (callBack != null) {
                    callBack.onError(new GmCgXdanceError(-1, "" + e.getMessage()));
                }
            }

            @Override
            public void onSuccess(String result) {

                if (TextUtils.isEmpty(result)) {
                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(-1, "response is empty"));
                    }
                } else {
                    try {
                        CgXdanceIpList ipList = new Gson().fromJson(result, CgXdanceIpList.class);
                        if (callBack != null) {
                            callBack.onSuccess(ipList);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onError(new GmCgXdanceError(-1, "" + e.getMessage()));
                        }
                    }
                }

            }
        });

    }

    /**
     * Looks up a game code for a QR token on the GAMEMATRIX host; unlike the other requests it
     * sends no headers, and it reports a nonzero ret from the reply as the error code.
     */
    public void requestQrCodeToken(final String token, final ICgXdanceCallBack<CgXdanceGameCode> callBack) {
        String ADDR_HOST;
        if (CgXdanceTriger.isDebugHost) {
            ADDR_HOST = GAMEMATRIX_HOST_DEBUG;
        } else {
            ADDR_HOST = GAMEMARTIX_HOST_PRODUCT;
        }
        UfoLog.d(TAG, "CgXdanceRequestModule/requestQrCodeToken: triger = " + CgXdanceTriger.isDebugHost);
        UfoLog.d(TAG, "CgXdanceRequestModule/requestQrCodeToken: host = " + ADDR_HOST);
        // The token is URL-encoded, so characters such as & or spaces do not change the
        // query. This request sends no headers and no signature.
        String encodedToken = token;
        try {
            encodedToken = URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = ADDR_HOST + "/sdk/v2/device_proxy/code?token=" + encodedToken;
        UfoLog.d(TAG, "CgXdanceRequestModule/requestQrCodeToken: url = " + url);
        // Null headers make get skip both the header log and the header loop.
        CgXdanceHttpRequest.getInstance().get(url, null, new ICgXdanceCallBack<String>() {
            @Override
            public void onError(GmCgXdanceError e) {
                UfoLog.d(TAG, "CgXdanceRequestModule/requestQrCodeToken onError: " + e.toString());
                if (callBack != null) {
                    callBack.onError(new GmCgXdanceError(-1, "二维码请求失败" + e.toString()));
                }
            }

            @Override
            public void onSuccess(String result) {
                UfoLog.d(TAG, "CgXdanceRequestModule/requestQrCodeToken onSuccess: result = " + result);
                if (result == null || TextUtils.isEmpty(result)) {

                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(-1, "二维码获取内容为空"));
                    }
                    return;
                }
                final CgXdanceGameCode gameCode;
                try {
                    // A JSON error is logged and reported with a fixed message instead of the
                    // parser's text.
                    gameCode = mGson.fromJson(result, CgXdanceGameCode.class);
                } catch (JsonSyntaxException e) {
                    UfoLog.d(TAG, "CgXdanceRequestModule/requestQrCodeToken onSuccess: json parse error " + e.getMessage());
                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(-1, "二维码协议错误"));
                    }
                    return;
                }

                // The server's ret and msg pass through unchanged, so ret 5 reaches onError as
                // code 5; only ret 0 counts as success.
                if (gameCode.ret != 0) {
                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(gameCode.ret, gameCode.msg));
                    }
                } else {
                    // Only success goes through CgHandlerUtils.post; the error paths above call
                    // the callback directly on the request thread. gameCode is final so that the
                    // Runnable can capture it.
                    CgHandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(gameCode);
                            }

                        }
                    });

                }
            }
        });
    }

    /**
     * Asks for a queue entry, sending the body as JSON and signing that same JSON text.
     */
    public void requestQueue(String deviceId, int serverType, int nodeType, String token, String[] ipList, final ICgXdanceCallBack<CgXdanceQueueModel> callBack) {
        String ADDR_HOST = CgXdanceTriger.isDebugHost ? ADDR_HOST_DEBUG : ADDR_HOST_PRODUCT;
        String url = ADDR_HOST + "/xdance/get-addr-queue";

        Map<String, String> headers = new HashMap<>();

        //获取当前时间戳（秒）
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        String timeStamp = calendar.getTimeInMillis() / 1000 + "";
        headers.put("timestamp", timeStamp);

        CgXdanceQueueBody queueBody = new CgXdanceQueueBody();

        queueBody.deviceId = deviceId;
        queueBody.serverType = serverType;
        queueBody.nodeType = nodeType;
        queueBody.token = token;
        queueBody.ipList = ipList;

        // getJson is called once, and the same string is both signed and sent, so the body that
        // goes out matches the one that was signed.
        String jsonStr = queueBody.getJson();
        //把请求体连同时间戳做hmacsha256推算sign
        String sign = "";
        try {
            // Unlike the other endpoints, there is no "&timestamp=" label: the JSON body and the
            // seconds value are joined directly, so {"a":1} and 12345 give {"a":1}12345.
            sign = HMACSHA256(jsonStr + timeStamp, "", key);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        headers.put("sign", sign);

        // The JSON body goes out with postMethod's form-urlencoded Content-Type. Failures inside
        // postMethod reach onError.
        CgXdanceHttpRequest.getInstance().postMethod(url, jsonStr, headers, new ICgXdanceCallBack<String>() {
            @Override
            public void onError(GmCgXdanceError e) {
                if (callBack != null) {
                    callBack.onError(new GmCgXdanceError(-1, "" + e.getMessage()));
                }
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    if (callBack != null) {
                        callBack.onError(new GmCgXdanceError(-1, "response is empty"));
                    }
                } else {
                    try {
                        // The reply is parsed into CgXdanceQueueModel; as in getModelVersion,
                        // errors keep only the message and use code -1.
                        CgXdanceQueueModel queueModel = new Gson().fromJson(result, CgXdanceQueueModel.class);
                        if (callBack != null) {
                            callBack.onSuccess(queueModel);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        if (callBack != null) {
                            callBack.onError(new GmCgXdanceError(-1, "" + e.getMessage()));
                        }
                    }
                }
            }
        });

    }

}
