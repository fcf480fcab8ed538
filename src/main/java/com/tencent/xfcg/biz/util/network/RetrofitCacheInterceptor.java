/*
 * OkHttp interceptor that decides cache use from connectivity. It rewrites the outgoing request's
 * cache policy and passes it down the chain. It then rewrites the response's Cache-Control
 * according to whether the device is online when the response returns.
 */
package com.tencent.xfcg.biz.util.network;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置了缓存存放路径之后，如果没有网络，我们需要强制获取缓存，否则即便是有了缓存也不能取到
 */
public class RetrofitCacheInterceptor implements Interceptor {
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only an exact "no-cache" directive matches. Such requests bypass the cache and return
        // without the response rewriting below.
        String cacheControl = request.cacheControl().toString();
        //设置请求不立即使用缓存
        if ("no-cache".equals(cacheControl)) {
            return chain.proceed(request.newBuilder()
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build());
        } else {
            //离线情况下，走缓存
            if (!NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())) {
                // Offline, a max-stale of 30 days lets OkHttp serve cached entries up to 30 days
                // past expiry instead of going to the network.
                CacheControl myCacheControl = new CacheControl.Builder()
                        .maxAge(0, TimeUnit.SECONDS)
                        .maxStale(30, TimeUnit.DAYS)
                        .build();
                request = request.newBuilder()
                        .cacheControl(myCacheControl)
                        .build();
            }
        }

        Response response = chain.proceed(request);

        final int MAX_AGE = 0;
        // 60*60*24*30 = 2592000 seconds, the same 30 days as the offline request policy.
        final int MAX_STALE = 60 * 60 * 24 * 30;
        if (NetworkUtil.isNetworkConnected(LibraryHelper.getAppContext())) {
            response= response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + MAX_AGE)
                    .build();
        } else {
            response = response
                    .newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE)
                    .build();
        }
        return response;
    }
}
