/*
 * Application interceptor that logs each OkHttp request's URL, connection and headers before
 * passing it down the chain. It then logs the response URL, the elapsed time and the headers, and
 * returns the response unchanged.
 */
package com.tencent.gamerevacommon.framework.request.okhttp;

import android.annotation.SuppressLint;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class OkHttpLogInterceptor implements Interceptor {

    private static final String TAG = "UFO-net";

    @SuppressLint("DefaultLocale")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Elapsed time is the nanoTime difference divided by 1e6, e.g. 12,345,678 ns logs as
        // 12.3ms.
        long t1 = System.nanoTime();
        // For an interceptor added with addInterceptor, chain.connection() is null, so this line
        // logs "on null".
        UfoLog.d(TAG, "OkHttpLogInterceptor/intercept: " + String.format("Sending request %s on %s%n%s",
                request.url(), chain.connection(), request.headers()));

        Response response = chain.proceed(request);

        long t2 = System.nanoTime();
        UfoLog.d(TAG, "OkHttpLogInterceptor/intercept: " + String.format("Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        return response;
    }
}
