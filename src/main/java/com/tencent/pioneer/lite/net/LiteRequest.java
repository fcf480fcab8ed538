/*
 * Fetches a token string over HTTP and reports it through a callback. A single shared instance
 * lazily builds a Retrofit service for LiteRequestService on first use. GetClienttageToken sends
 * the three identifiers as query parameters, then in the response callback decodes the body into
 * ClientageToken and walks its nested fields down to the token. Every failure is reported as
 * onError with code -1 and a message naming the cause: transport error, HTTP status, empty body,
 * parse error, nonzero errCode or a missing nested object.
 */
package com.tencent.pioneer.lite.net;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.pioneer.lite.bean.ClientageToken;

import app.network.http.OkHttpManager;
import app.network.http.RetrofitFactory;

import java.util.Date;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiteRequest {

    private static final String TAG = "LiteRequest";
    /**
     * Passed as all three timeout arguments to OkHttpManager.setTimeouts.
     */
    private long connectTimeOut = 5L;
    private LiteRequestService liteRequestService;
    /**
     * Base URL read when the service is first built; the absolute endpoint path declared in
     * LiteRequestService is resolved against it.
     */
    private String mBaseServerUrl = "https://gamer.example";

    public static class INNER {
        @SuppressLint("StaticFieldLeak")
        public static LiteRequest INSTANCE = new LiteRequest();

        private INNER() {
        }
    }

    private LiteRequest() {
    }

    public static LiteRequest getInstance() {
        return INNER.INSTANCE;
    }

    private LiteRequestService getLiteRequestService() {
        // Built on the first call and reused for every later request; the headers map passed in is
        // empty, so no extra headers are added here.
        if (liteRequestService == null) {
            HashMap<String, String> headers = new HashMap<>();
            OkHttpManager okHttpManager = new OkHttpManager();
            okHttpManager.setTimeouts(connectTimeOut, connectTimeOut, connectTimeOut).setHeaders(headers).buildClient();
            liteRequestService = new RetrofitFactory.ServiceBuilder().baseUrl(mBaseServerUrl).okHttpManager(okHttpManager).createService(LiteRequestService.class);
        }
        return liteRequestService;
    }

    private static String getTime() {
        return "" + new Date().getTime() / 1000 / 3600;
    }

    public void GetClienttageToken(String appid, String gameappid, String miguacccountid, final ICallBack<String> callback) {
        GULog.i(TAG, "GetClienttageToken appid = " + appid + ", gameappid = " + gameappid + ", miguacccountid = " + miguacccountid);
        // The request runs asynchronously: this method returns at once, and the outcome arrives
        // later in onResponse or onFailure.
        getLiteRequestService().getClientTageToken(appid, gameappid, miguacccountid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx statuses skip body parsing and go straight to the not-success error.
                if (response.isSuccessful()) {
                    try {
                        String result = null;
                        if (response.body() != null) {
                            result = response.body().string();
                        } else {
                            GULog.i(TAG, "response body is empty");
                        }
                        // An empty body string is treated the same as a missing body.
                        if (result != null && result.length() > 0) {
                            Gson gson = new Gson();
                            // Malformed JSON makes fromJson throw, and the catch below turns that
                            // into the parse-exception error.
                            ClientageToken tokenBean = gson.fromJson(result, ClientageToken.class);
                            // For example, errCode 0 with result.clientage_token.token "abc" gives
                            // onSuccess("abc"), while errCode 5 gives onError(-1, "parse token
                            // fail,response errcode is 5").
                            if (tokenBean.errCode == 0) {
                                if (tokenBean.result != null) {
                                    if (tokenBean.result.clientage_token != null) {
                                        // A present clientage_token with no token field still
                                        // reaches onSuccess, with null.
                                        if (callback != null)
                                            callback.onSuccess(tokenBean.result.clientage_token.token);
                                    } else {
                                        GULog.i(TAG, "response clientageToken is empty");
                                        if (callback != null)
                                            callback.onError(-1, "parse token fail,response clientageToken is empty!");
                                    }
                                } else {
                                    GULog.i(TAG, "response result is null");
                                    if (callback != null)
                                        callback.onError(-1, "parse token fail,response result is null!");
                                }
                            } else {
                                GULog.i(TAG, "response errcode is " + tokenBean.errCode);
                                if (callback != null)
                                    callback.onError(-1, "parse token fail,response errcode is " + tokenBean.errCode);
                            }
                        } else {
                            GULog.i(TAG, "result is null");
                            if (callback != null)
                                callback.onError(-1, "parse token fail, result is null");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        GULog.i(TAG, "response parse exception: " + e);
                        if (callback != null)
                            callback.onError(-1, "parse token fail, parse exception");
                    }
                } else {
                    GULog.i(TAG, "response is not success");
                    if (callback != null)
                        callback.onError(-1, "parse token fail，response is not success");

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                GULog.i(TAG, "response is failure");
                if (callback != null)
                    callback.onError(-1, "parse token fail，request fail");

            }
        });
    }


    /**
     * Callback contract for the request; this class always passes -1 to onError and puts the cause
     * only in the message.
     */
    public interface ICallBack<T> {
        void onSuccess(@Nullable T realTimeData);

        void onError(@NonNull int errorCode, String errorMessage);
    }
}
