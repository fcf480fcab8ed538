package com.tencent.zxsdk.util;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The verification flow's client of the verification service. Each request carries its business
 * fields in req_data, encrypted with the caller's app key; files go up as multipart fields. The
 * service answers JSON with retcode (0 = done), retmsg and rsp_data, the result fields encrypted
 * with the same key. Answers come on the HTTP thread.
 *
 * The service's address is a setting: the system property mirora.zx.server (e.g.
 * http://127.0.0.1:8080) takes the place of the scheme, host and port of the URLs the screens name.
 */
public class ZxHttpEngine {
    private static final String TAG = "ZxHttpEngine";
    private static final String SERVER_PROPERTY = "mirora.zx.server";
    private static final String CIPHER = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final int KEY_LENGTH = 16;
    /** retcode of an answer that never came or could not be read. */
    public static final int RET_NETWORK_ERROR = -1;

    private static ZxHttpEngine sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public interface BLCallbackListener {
        void onBLCallbackSuccess(int requestCode, JSONObject data);

        /** @return whether the failure was handled */
        boolean onBLCallbackFailure(int requestCode, JSONObject data);
    }

    public static synchronized ZxHttpEngine getInstance() {
        if (sInstance == null) {
            sInstance = new ZxHttpEngine();
        }
        return sInstance;
    }

    /** Drops the requests in flight; their listeners are not called. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mClient.dispatcher().cancelAll();
            sInstance = null;
        }
    }

    public void sendRequest(int requestCode, String url, BLCallbackListener listener) {
        sendRequest(requestCode, url, null, listener);
    }

    /** Posts the files among params as multipart fields and the other values as form fields. */
    public void sendRequest(int requestCode, String url, Map<String, Object> params, BLCallbackListener listener) {
        Request.Builder request = new Request.Builder().url(serviceUrl(url));
        if (params != null && !params.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    body.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.get("application/octet-stream")));
                } else if (value != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            request.post(body.build());
        }
        LogUtil.d(TAG, "sendRequest " + requestCode + " " + url);
        mClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && listener != null) {
                    listener.onBLCallbackFailure(requestCode, error(RET_NETWORK_ERROR, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                response.close();
                if (listener == null) {
                    return;
                }
                JSONObject data;
                try {
                    data = new JSONObject(text);
                } catch (JSONException e) {
                    listener.onBLCallbackFailure(requestCode,
                            error(RET_NETWORK_ERROR, "HTTP " + response.code()));
                    return;
                }
                if (response.isSuccessful() && data.optInt("retcode", RET_NETWORK_ERROR) == 0) {
                    listener.onBLCallbackSuccess(requestCode, data);
                } else {
                    listener.onBLCallbackFailure(requestCode, data);
                }
            }
        });
    }

    private static String serviceUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(url);
        HttpUrl base = HttpUrl.get(server);
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private static JSONObject error(int retCode, String retMsg) {
        JSONObject data = new JSONObject();
        try {
            data.put("retcode", retCode);
            data.put("retmsg", retMsg == null ? "" : retMsg);
        } catch (JSONException e) {
            LogUtil.e(TAG, "error: " + e);
        }
        return data;
    }

    /** The fields encrypted with the app key, as URL-safe Base64 (random IV first). */
    public static String encryptReqData(String appKey, String data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key(appKey), new GCMParameterSpec(TAG_BITS, iv));
            byte[] sealed = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (GeneralSecurityException e) {
            LogUtil.e(TAG, "encryptReqData: " + e);
            return "";
        }
    }

    /** The fields that the service encrypted with the app key; empty when they cannot be read. */
    public static String decryptRspData(String appKey, String data) {
        if (data == null || data.isEmpty()) {
            return "";
        }
        try {
            byte[] in = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, key(appKey), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.e(TAG, "decryptRspData: " + e);
            return "";
        }
    }

    public static HashMap<String, String> decryptAndParseRspData(String appKey, String data) {
        return parseRspData(decryptRspData(appKey, data));
    }

    /** "k1=v1&k2=v2" as a map; a field without '=' has an empty value. */
    public static HashMap<String, String> parseRspData(String data) {
        HashMap<String, String> map = new HashMap<>();
        if (data == null || data.isEmpty()) {
            return map;
        }
        for (String field : data.split("&")) {
            if (field.isEmpty()) {
                continue;
            }
            int eq = field.indexOf('=');
            if (eq < 0) {
                map.put(field, "");
            } else {
                map.put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
        return map;
    }

    /** The map as "k1=v1&k2=v2", the form that parseRspData reads. */
    public static String map2String(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return sb.toString();
    }

    private static SecretKeySpec key(String appKey) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((appKey == null ? "" : appKey).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, KEY_LENGTH), "AES");
    }
}
