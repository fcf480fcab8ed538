/*
 * Process-wide holder of two Retrofit instances, one for the CGI and one for the barrage server.
 * Each setter records a cookie or base URL and drops the cached Retrofit only when the value
 * actually changes; the matching getter rebuilds lazily from the current values. Every public
 * instance method is synchronized on the one instance, so a setter and a getter on different
 * threads never interleave. Setters return this so they can be chained before the get call.
 */
package com.tencent.gamematrix.gubase.livelink.network;

import com.tencent.gamematrix.gubase.net.GUOkHttpManager;
import com.tencent.gamematrix.gubase.net.GURetrofitFactory;

import java.util.Collections;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * The live-link clients' Retrofit: one for the JCE CGI (GULiveLink) and one for the barrage server
 * (GUBarrage), each with the cookie and base URL last set for it. A getter builds a new Retrofit
 * when its settings changed since the last build.
 */
public class RetrofitManager {

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * reference to a partly constructed instance.
     */
    private static volatile RetrofitManager sInstance;

    private String mCookie;
    private String mBaseUrl;
    private Retrofit mRetrofit;

    private String mBarrageCookie;
    private String mBarrageBaseUrl;
    private Retrofit mBarrageRetrofit;

    public static RetrofitManager getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitManager.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitManager();
                }
            }
        }
        return sInstance;
    }

    private RetrofitManager() {
    }

    public synchronized RetrofitManager cookie(String cookie) {
        // An equal value keeps the built Retrofit; setting the same cookie twice leads to one
        // build.
        if (!eq(mCookie, cookie)) {
            mCookie = cookie;
            mRetrofit = null;
        }
        return this;
    }

    public synchronized RetrofitManager baseUrl(String baseUrl) {
        if (!eq(mBaseUrl, baseUrl)) {
            mBaseUrl = baseUrl;
            mRetrofit = null;
        }
        return this;
    }

    public synchronized Retrofit getRetrofit() {
        if (mRetrofit == null) {
            // Built from whatever cookie and base URL are set at this moment; a null cookie means
            // no Cookie header is added.
            mRetrofit = build(mBaseUrl, mCookie);
        }
        return mRetrofit;
    }

    public synchronized RetrofitManager barrageCookie(String cookie) {
        if (!eq(mBarrageCookie, cookie)) {
            mBarrageCookie = cookie;
            mBarrageRetrofit = null;
        }
        return this;
    }

    public synchronized RetrofitManager barrageBaseUrl(String baseUrl) {
        if (!eq(mBarrageBaseUrl, baseUrl)) {
            mBarrageBaseUrl = baseUrl;
            mBarrageRetrofit = null;
        }
        return this;
    }

    public synchronized Retrofit getBarrageRetrofit() {
        if (mBarrageRetrofit == null) {
            mBarrageRetrofit = build(mBarrageBaseUrl, mBarrageCookie);
        }
        return mBarrageRetrofit;
    }

    /**
     * Each build gets a fresh GUOkHttpManager, and the Cookie header is set only on that one, so
     * the two clients keep their own cookies.
     */
    private static Retrofit build(String baseUrl, String cookie) {
        GUOkHttpManager okHttpManager = new GUOkHttpManager();
        if (cookie != null) {
            okHttpManager.headerParam(Collections.singletonMap("Cookie", cookie));
        }
        return new GURetrofitFactory.Builder()
                .url(baseUrl)
                .okHttpManager(okHttpManager)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .buildRetrofit();
    }

    private static boolean eq(String a, String b) {
        // Null-aware equality: two nulls count as equal, so setting null again after null causes
        // no rebuild.
        return a == null ? b == null : a.equals(b);
    }
}
