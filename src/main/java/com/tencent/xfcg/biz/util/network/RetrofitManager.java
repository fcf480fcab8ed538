/*
 * Process-wide factory for Retrofit service proxies. The singleton keeps a default Retrofit for
 * the configured base URL, built lazily and rebuilt after setBaseServerUrl. Its OkHttp client
 * carries common headers, the tk URL parameter, timeouts, the cache interceptor and logging.
 * newReq is the usual entry: it copies the current cookie and token from XfCgAuthInfo into the
 * singleton, then creates the service from the default Retrofit. Third-party URLs get separate
 * clients with only the timeouts and cache interceptor, so they carry none of the common headers,
 * cookie or token.
 */
package com.tencent.xfcg.biz.util.network;

import com.tencent.gamematrix.gubase.net.GUOkHttpManager;
import com.tencent.gamematrix.gubase.net.GURetrofitFactory;
import com.tencent.gamematrix.gubase.net.intercept.HttpLogReportInterceptor;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.xfcg.biz.auth.XfCgAuthInfo;
import com.tencent.xfcg.core.util.CGLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager {
    /**
     * Timeouts are passed to each client as it is built; changing them later affects only clients
     * built afterwards.
     */
    public static int COMMON_CONNECTTIME = 30 ;
    public static int COMMON_READTIME = 30 ;
    public static int COMMON_WRITETIME = 30 ;
    private static final String TAG = RetrofitManager.class.getSimpleName();

    // 一些状态
    private boolean mNeedRebuildAuthRetrofit = false;
    private boolean mNeedRebuildDefaultRetrofit = false;
    private boolean mNeedRebuildSignAuthRetrofit = false;


    private String mCookie;
    private String mToken;

    //---------------------------------- -----------默认环境--------------------------------------
    private String mBaseServerUrl = "https://server.example";
    /**
     * Static and read only in getCommonHeader, so it must be set before the default client is
     * built to be sent.
     */
    private static String sUserAgent;
    private Retrofit mGraphQlRetrofit;
    /**
     * Looked up by URL in the third-party getters before a new client is built.
     */
    private Map<String, Retrofit> mThirdRetrofitMap = new ConcurrentHashMap<>();
    // 缓存拦截器
    private final Interceptor mCacheInterceptor = new RetrofitCacheInterceptor();


    //---------------------------------- --默认环境--------------------------------------
    private Retrofit mDefaultRetrofit;
    private Retrofit mSignAuthRetrofit;

    /**
     * Declared volatile so the double-checked locking in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile RetrofitManager mInstance;

    public static RetrofitManager getInstance() {
        if (null == mInstance) {
            synchronized (RetrofitManager.class) {
                if (null == mInstance) {
                    mInstance = new RetrofitManager();
                }
            }
        }

        return mInstance;
    }

    private RetrofitManager() {

    }

    /**
     * Only flags a rebuild. The new URL takes effect on the next getDefaultRetrofit call, and
     * services created earlier keep the old base URL.
     */
    public void setBaseServerUrl(String baseServerUrl) {
        mBaseServerUrl = baseServerUrl;

        mNeedRebuildDefaultRetrofit = true;
        mNeedRebuildSignAuthRetrofit = true;
    }


    public static String getUserAgent() {
        return sUserAgent;
    }

    public static void setUserAgent(String UA) {
        CGLog.i(TAG, "XfCg\u8bbe\u7f6eUserAgent: " + UA);
        sUserAgent = UA;
    }

    /**
     * Returns this for chaining, as newReq does; the default client's header callback reads this
     * field when invoked.
     */
    public RetrofitManager cookie(String cookies) {
        this.mCookie = cookies;
        return this;
    }

    public RetrofitManager token(String token) {
        this.mToken = token;
        return this;
    }


    /**
     * 创建对应的请求服务
     * */
    public <T> T newReq(Class<T> clazz) {
        // Goes through the singleton, so the cookie and token set here are shared by every caller
        // rather than scoped to this request.
        return RetrofitManager.getInstance()
                .cookie(XfCgAuthInfo.getUserCookie())
                .token(XfCgAuthInfo.getToken())
                .newService(clazz);
    }

    // get
    private String getCookies() {
        return mCookie;
    }

    private String getCustomToken() {
        return mToken;
    }


    private Retrofit getDefaultRetrofit() {
        // Rebuilt only on first use or after setBaseServerUrl. A new cookie or token does not
        // rebuild it; only the header and URL callbacks pick those up.
        if (null == mDefaultRetrofit || mNeedRebuildDefaultRetrofit) {
            GUOkHttpManager okHttpManager = getCommonOkHttpManager();
            mDefaultRetrofit = new GURetrofitFactory.Builder()
                    .url(mBaseServerUrl)
                    .okHttpManager(okHttpManager)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .buildRetrofit();
            mNeedRebuildDefaultRetrofit = false;
        }

        return mDefaultRetrofit;
    }


    private Retrofit getThirdRetrofit(String url) {
        // A map hit returns the stored Retrofit. Otherwise a new client is built with only
        // timeouts and the cache interceptor, plus the scalars converter so responses can be read
        // as plain strings or primitives.
        final Retrofit[] retrofit = {mThirdRetrofitMap.get(url)};
        if (null == retrofit[0]) {
            final GUOkHttpManager[] okHttpManager = {new GUOkHttpManager()};
            okHttpManager[0]
                    .createRequestTime(COMMON_CONNECTTIME, COMMON_READTIME, COMMON_WRITETIME)
                    .addInterceptor(mCacheInterceptor)
                    .buildOkHttpClient();
            retrofit[0] =  new GURetrofitFactory.Builder()
                    .url(url)
                    .okHttpManager(okHttpManager[0])
                    .jsonFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .buildRetrofit();
        }
        return retrofit[0];
    }

    private Retrofit getThirdRetrofitConvert(String url) {
        // Same as getThirdRetrofit, but it sets no converter factory of its own.
        Retrofit retrofit = mThirdRetrofitMap.get(url);
        if (null == retrofit) {

            GUOkHttpManager okHttpManager = new GUOkHttpManager();
            okHttpManager
                    .createRequestTime(COMMON_CONNECTTIME, COMMON_READTIME, COMMON_WRITETIME)
                    .addInterceptor(mCacheInterceptor)
                    .buildOkHttpClient();
            retrofit =  new GURetrofitFactory.Builder()
                    .url(url)
                    .okHttpManager(okHttpManager)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .buildRetrofit();
        }
        return retrofit;
    }

    private <T> T newService(Class<T> service) {

        return getDefaultRetrofit().create(service);
    }

    public <T> T newThirdService(String url, Class<T> service) {
        Retrofit thirdRetrofit = getThirdRetrofit(url);
        return thirdRetrofit.create(service);
    }

    public <T> T newThirdServiceConvert(String url, Class<T> service) {
        Retrofit thirdRetrofit = getThirdRetrofitConvert(url);
        return thirdRetrofit.create(service);
    }



    /**
     * 生成通用okhttpManager
     * */
    private GUOkHttpManager getCommonOkHttpManager() {
        // token and header are snapshots taken at build time; the callbacks below re-put Cookie
        // and tk from the current fields when invoked.
        String token = getCustomToken();

        final Map<String, String> header = getCommonHeader();

        Map<String, String> urlParam = new HashMap<>();
        if (null != token) {
            urlParam.put("tk",token);
        }
        GUOkHttpManager okHttpManager = new GUOkHttpManager();
        okHttpManager
                .createRequestTime(COMMON_CONNECTTIME, COMMON_READTIME, COMMON_WRITETIME)
                .addInterceptor(mCacheInterceptor)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    try {
                        return chain.proceed(request);
                    } catch (IOException e) {
                        CGLog.e(TAG, "request error: " + e.getMessage() + "\n" + request.url() + "\nrequest-id: " + request.header("gamer-request-id"));
                        throw e;
                    }
                })
                .headerParam(header)
                .urlParam(urlParam)
                .setOnParamCallListener(new GUOkHttpManager.OnParamCallListener() {
                    @Override
                    public void bindHeaderParam(Map<String, String> header) {
                        if (null != mCookie) {
                            header.put("Cookie",mCookie);
                        }

                        // ResponseConvert reads this header back to tag any HttpRespError, and the
                        // logging interceptor above prints it.
                        header.put("gamer-request-id", LibraryHelper.getRequestID());
                    }

                    @Override
                    public void bindUrlParam(Map<String, String> urlParam) {
                        // 可以在这里设置每次 url 需要变更的参数
                        if (mToken != null) {
                            urlParam.put("tk", mToken);
                        }
                    }

                    @Override
                    public void bindCommonParam(Map<String, String> commonParam) {
                    }
                }).addNetInterceptor(new HttpLogReportInterceptor());
        okHttpManager.buildOkHttpClient();
        return okHttpManager;
    }


    /**
     * Built once per client, so it holds the user agent and cookie present at that moment;
     * User-Agent is left out when none was set.
     */
    private Map<String, String> getCommonHeader() {
        String useragent = getUserAgent() != null ? getUserAgent() : null;

        final Map<String, String> header = new HashMap<>();
        if (null != mCookie) {
            header.put("Cookie",mCookie);
        }

        if (null != useragent) {
            header.put("User-Agent",useragent);
        }

        header.put("gamer-device-id",LibraryHelper.getDeviceUUID());
        // x-caller joins a fixed prefix with the app id from XfCgAuthInfo.
        header.put("x-caller","http.app.android"+"."+ XfCgAuthInfo.getAppId());
        return header;
    }
}
