/*
 * An OkHttp interceptor that picks the cache policy from NetworkStateObserver.isNetOk. A request
 * marked FORCE_NETWORK goes straight to the network. Otherwise, when the net is down, the request
 * may be served from cache entries up to 30 days stale. The response's Cache-Control is rewritten
 * for the next lookup.
 */
package com.tencent.gamermm.comm.network;

import app.constants.ApiConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int cacheTime = 0;
        // Comparing the rendered header with FORCE_NETWORK's string catches requests that carry
        // exactly no-cache and nothing else.
        String cache = request.cacheControl().toString();
        if (ApiConstants.neiceGroupShown) {
            request = request.newBuilder().url("").build();
        }

        //如果不需要走缓存
        if (CacheControl.FORCE_NETWORK.toString().equals(cache)) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build();
            return chain.proceed(request);
        }

        //无网，从缓存里取，最多支持30天的缓存
        if (!NetworkStateObserver.getInstance().isNetOk()) {
            CacheControl cacheControl = new CacheControl.Builder()
                    .maxAge(0, TimeUnit.SECONDS)
                    .maxStale(cacheTime == 0 ? 30 : cacheTime, TimeUnit.DAYS)
                    .build();
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }
        Response originalResponse = chain.proceed(request);

        if (NetworkStateObserver.getInstance().isNetOk()) {
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + 0)
                    .build();
        } else {
            // 2592000 seconds is 30 × 86400, matching the 30-day request-side limit.
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 2592000)
                    .build();
        }
    }
}
