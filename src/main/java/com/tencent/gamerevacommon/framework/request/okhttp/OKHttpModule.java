/*
 * Implements the string request interface on OkHttp as a lazily created singleton that holds one
 * OkHttpClient. get appends params to the URL, and post turns them into a request body. Both can
 * replace the headers, then pass the built Request to request(), which enqueues it asynchronously.
 * A result that reaches the callback is the raw body string or an Error with ERROR_NET_FAIL, and
 * it is handed to HandlerUtils.post rather than invoked on OkHttp's callback thread. init and
 * release only log.
 */
package com.tencent.gamerevacommon.framework.request.okhttp;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.IRequest;
import com.tencent.gamerevacommon.framework.request.RequestConfig;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.RequestUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OKHttpModule implements IRequest<String> {

    private static final String TAG = "UFO-net";
    /**
     * Shared by every request. Whether the logging interceptor is added is decided once, when the
     * singleton is built, so later changes to RequestConfig.isOpenLog do not affect this client.
     */
    OkHttpClient mClient;

    private OKHttpModule() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (RequestConfig.isOpenLog()) {
            builder.addInterceptor(new OkHttpLogInterceptor());
        }
        mClient = builder.build();
    }

    /**
     * Holder idiom. INSTANCE is created when getInstance first touches this nested class, and JVM
     * class initialization runs that only once, even with concurrent callers.
     */
    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static OKHttpModule INSTANCE = new OKHttpModule();
    }

    public static OKHttpModule getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * 初始化okhttp网络模块
     */
    @Override
    public void init(Context context) {
        UfoLog.d(TAG, "OKHttpModule/init: ");
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        UfoLog.d(TAG, "OKHttpModule/release: ");
    }

    @Override
    public void get(@NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, Object> params, @Nullable final ITVCallBack<String> back) {
        Request.Builder builder = new Request
                .Builder()
                .url(RequestUtils.AddParamsToUrl(url, params));
        // An empty map is treated like null. Headers.of replaces every header set on the builder
        // so far.
        if (headers != null && headers.size() > 0) {
            builder.headers(Headers.of(headers));
        }

        request(builder.get().build(), back);
    }

    @Override
    public void post(@NonNull String url, @Nullable Map<String, String> headers, @Nullable Map<String, Object> params, @Nullable ITVCallBack<String> back) {
        Request.Builder builder = new Request.Builder()
                .url(url);
        // Stays empty unless the headers carry the exact key "content-type". It is passed with
        // params to RequestUtils.ConvertToRequestBody.
        String contentType = "";
        if (headers != null && headers.size() > 0) {
            builder.headers(Headers.of(headers));
            // The lookup uses the exact lowercase key. A header written "Content-Type" is still
            // sent with the request but leaves contentType empty.
            if (headers.containsKey("content-type")) {
                contentType = headers.get("content-type");
            }
        }

        request(builder.post(RequestUtils.ConvertToRequestBody(params, contentType)).build(), back);
    }

    private void request(Request request, final ITVCallBack<String> listener) {
        // enqueue returns at once. The callbacks below run later on OkHttp's dispatcher threads.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (listener == null) {
                    return;
                }
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new Error(Error.ERROR_NET_FAIL, "请求失败" + e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no body, this returns without notifying the listener.
                if (response.body() == null) {
                    return;
                }
                // The body is still closed when there is no listener, which releases the
                // connection.
                if (listener == null) {
                    response.body().close();
                    return;
                }
                final String body;
                try {
                    // string() reads the whole body into memory. An IOException while reading is
                    // reported like a network failure, and the body is closed before the error is
                    // posted.
                    body = response.body().string();
                } catch (final IOException e) {
                    response.body().close();
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new Error(Error.ERROR_NET_FAIL, "请求失败" + e.getMessage()));
                        }
                    });
                    return;
                }
                // body is final and already fully read, so the posted Runnable can still use it
                // after the response is closed on the next line.
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(body);
                    }
                });
                response.body().close();
            }
        });
    }
}
