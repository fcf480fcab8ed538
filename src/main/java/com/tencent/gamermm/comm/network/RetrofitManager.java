/*
 * A singleton that builds and keeps Retrofit instances over a shared OkHttpManager setup. There is
 * a default one, a GraphQL one with a scalars converter, a signing one that adds a gamer-sign
 * header, and per-host third-party ones. getInstance re-reads the main host on every call and sets
 * rebuild flags, so the next newXxxService call rebuilds the instances against the new base URL.
 * The cookie and token set through cookie() and token() are bound per request by the param binder.
 * Common headers such as User-Agent and x-caller are computed when a client is built. The static
 * user agent is shared with AppIdAddInterceptor, which may change its AppID component.
 */
package com.tencent.gamermm.comm.network;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.MD5Util;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.ICommProvider;

import app.network.http.OkHttpManager;
import app.network.http.RetrofitFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Note 单例模式封装的Retrofit类
 */
public class RetrofitManager {

    /**
     * Set by refreshServerUrl when the host changes and cleared by each getter after it rebuilds.
     */
    private boolean mNeedRebuildAuthRetrofit = false;
    private boolean mNeedRebuildDefaultRetrofit = false;
    private boolean mNeedRebuildSignAuthRetrofit = false;
    private boolean mNeedRebuildGraphQlRetrofit = false;

    /**
     * Starts empty, so the first refreshServerUrl with a non-empty host marks every instance for
     * rebuild.
     */
    private String mBaseServerUrl = "";

    private String mCookie;
    private String mToken;
    /**
     * A ConcurrentHashMap because third-party lookups are not synchronized.
     */
    private Map<String, Retrofit> mThirdRetrofitMap = new ConcurrentHashMap<>();

    private Interceptor mCacheInterceptor;
    private Retrofit mDefaultRetrofit, mSignAuthRetrofit, mGraphQlRetrofit;

    /**
     * Public and mutable, but only read when an OkHttpManager is built, so a change affects only
     * clients built later.
     */
    public static int COMMON_CONNECTTIME = 30;
    public static int COMMON_READTIME = 30;
    public static int COMMON_WRITETIME = 30;

    /**
     * Static and process-wide; null until setUserAgent is called, and every consumer checks for
     * null.
     */
    private static IComponentable sUserAgent;

    private static String TAG = "RetrofitManager";

    private volatile static RetrofitManager mInstance;

    private RetrofitManager() {
        mCacheInterceptor = new RetrofitCacheInterceptor();
    }

    private static Cache createCache(String name, int cacheSize) {
        File targetDir = new File(GamerProvider.provideStorage().getCacheSubDirForName(LibraryHelper.getAppContext(), name));
        File targetFile = new File(targetDir, name);
        return new Cache(targetFile, cacheSize);
    }

    /**
     * Computed once per client build. The cookie comes from the auth provider, the User-Agent from
     * the current component's toString, and x-caller from the login type.
     */
    private Map<String, String> getCommonHeader() {
        String cookieForLogin = GamerProvider.provideAuth().getCookiesForLoginAuth();
        String newCookies;
        String userAgent = null;

        if (getUserAgent() != null) {
            userAgent = getUserAgent().toString();
        }

        newCookies = cookieForLogin;

        Map<String, String> header = new HashMap<>();
        if (newCookies != null) {
            header.put("Cookie", newCookies);
        }

        if (userAgent != null) {
            header.put("User-Agent", userAgent);
        }
        header.put("gamer-device-id", LibraryHelper.getDeviceUUID());

        //埋点，区分 x-caller, 依赖 IAuthProvider 具体实现内容
        IAuthProvider authProvider = GamerProvider.provideAuth();
        String source;
        // As in AppIdAddInterceptor, QQ is checked before WX. For example, a QQ login gives
        // "http.app.android." plus the QQ connect id, and no login gives "http.app.android.0".
        if (authProvider.isAlreadyLoginWithQQ()) {
            //qq登录
            source = "http.app.android." + authProvider.getQQConnectAppId();
        } else if (authProvider.isAlreadyLoginWithWX()) {
            //微信登录
            source = "http.app.android.YOUR_WX_APP_ID";
        } else {
            //其他情况
            source = "http.app.android." + 0;
        }

        header.put("x-caller", source);
        return header;
    }

    /**
     * Adds the cache, AppID and error-logging interceptors in that order, and the optional sign
     * interceptor after them. The tk captured here is the token at build time; the binder below
     * supplies the current one.
     */
    private OkHttpManager getCommonOkHttpManager(Interceptor signInterceptor) {
        String token = getCustomToken();
        Map<String, String> headers = getCommonHeader();
        Map<String, String> params = new HashMap<>();
        if (token != null) {
            params.put("tk", token);
        }
        OkHttpManager manager = new OkHttpManager();
        manager.setTimeouts(COMMON_CONNECTTIME, COMMON_READTIME, COMMON_WRITETIME)
                .addInterceptor(mCacheInterceptor)
                .addInterceptor(new AppIdAddInterceptor())
                .addInterceptor(chain -> {
                    Request req = chain.request();
                    try {
                        System.currentTimeMillis();
                        return chain.proceed(req);
                    } catch (IOException e) {
                        GULog.e(TAG, "request error: " + e.getMessage()
                                + "\n" + req.url()
                                + "\nrequest-id: " + req.header("gamer-request-id"));
                        throw e;
                    }

                })
                .setHeaders(headers).setUrlParams(params)
                .setParamBinder(new OkHttpManager.ParamBinder() {
                    @Override
                    public void bindCommonParam(Map<String, String> params) {
                        //可以增加进params的参数填充进这里!!!
                    }

                    @Override
                    public void bindHeaderParam(Map<String, String> headers) {
                        //这里确保cookie一定是最新的，不会是上一次为登录前的。
                        if (mCookie != null) {
                            headers.put("Cookie", mCookie);
                        }
                        // A fresh request id from LibraryHelper each time the binder runs.
                        headers.put("gamer-request-id", LibraryHelper.getRequestID());
                    }

                    @Override
                    public void bindUrlParam(Map<String, String> params) {
                        //这里确保tk一定是最新的，不会是上一次为登录前的。
                        if (mToken != null) {
                            params.put("tk", mToken);
                        }
                    }
                });
        if (signInterceptor != null) {
            manager.addInterceptor(signInterceptor);
        }
        manager.buildClient();
        return manager;
    }

    private String getCookies() {
        return mCookie;
    }

    private String getCustomToken() {
        return mToken;
    }

    /**
     * Rebuilt when first used or after a host change, sharing the common client setup with no sign
     * interceptor.
     */
    private synchronized Retrofit getDefaultRetrofit() {
        // Synchronized with refreshServerUrl so a host switch cannot interleave with a build.
        if (mDefaultRetrofit == null || mNeedRebuildDefaultRetrofit) {
            OkHttpManager manager = getCommonOkHttpManager(null);

            mDefaultRetrofit = new RetrofitFactory
                    .ServiceBuilder()
                    .baseUrl(mBaseServerUrl)
                    .okHttpManager(manager)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            mNeedRebuildDefaultRetrofit = false;
        }
        return mDefaultRetrofit;

    }

    /**
     * Uses the scalars converter so GraphQL service methods can take and return raw String bodies.
     */
    private synchronized Retrofit getGraphQlRetrofit() {
        if (mGraphQlRetrofit == null || mNeedRebuildGraphQlRetrofit) {
            OkHttpManager manager = getCommonOkHttpManager(null);

            mGraphQlRetrofit = new RetrofitFactory
                    .ServiceBuilder()
                    .baseUrl(mBaseServerUrl)
                    .okHttpManager(manager)
                    .converterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mNeedRebuildGraphQlRetrofit = false;
        }
        return mGraphQlRetrofit;

    }

    public static RetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }

        // Runs on every getInstance call, so a host change from the comm provider is noticed
        // before the next service is created.
        mInstance.refreshServerUrl();

        return mInstance;
    }

    /**
     * The sign interceptor hashes the token with the request's parameters. For a POST form body
     * a=1,b=2 and tk "abc", it computes the MD5 of "abc&a=1&b=2". For a GET with query "x=1", it
     * computes the MD5 of "abc&x=1".
     */
    private synchronized Retrofit getSignAuthRetrofit() {

        if (mSignAuthRetrofit == null || mNeedRebuildSignAuthRetrofit) {
            OkHttpManager manager = getCommonOkHttpManager(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url();
                GULog.i(TAG, url.toString());
                String tk = getCustomToken();
                String httpQuery = url.query();

                Request.Builder builder = request.newBuilder();

                Request outgoingRequest = builder.url(url).build();
                String method = outgoingRequest.method();
                // Only form-encoded POSTs and GETs with a query are signed; any other request goes
                // through without gamer-sign.
                if ("POST".equalsIgnoreCase(method) && outgoingRequest.body() instanceof FormBody) {
                    String httpBody = "";
                    FormBody body = (FormBody) outgoingRequest.body();
                    int bodySize = body.size();
                    StringBuilder bodyBuild = new StringBuilder();
                    for (int i = 0; i < bodySize; i++) {
                        // FormBody.name and value return decoded strings, so the signed text uses
                        // unescaped names and values.
                        String n = body.name(i);
                        String v = body.value(i);
                        bodyBuild.append(n).append("=").append(v).append("&");
                    }
                    if (bodyBuild.length() > 0) {
                        // Strips the trailing "&". An empty form leaves httpBody as "", giving
                        // "tk&".
                        bodyBuild.replace(bodyBuild.length() - 1, bodyBuild.length(), "");
                        httpBody = bodyBuild.toString();
                    }
                    // String concatenation turns a null token into "null", so with no token the
                    // signed text starts with "null&".
                    String finalStr = tk + "&" + httpBody;
                    String gamerSign = MD5Util.stringMD5(finalStr);

                    outgoingRequest = outgoingRequest.newBuilder()
                            .addHeader("gamer-sign", gamerSign)
                            .url(url)
                            .build();
                } else if ("GET".equalsIgnoreCase(method)) {
                    if (httpQuery != null) {
                        String gamerSign = MD5Util.stringMD5(tk + "&" + httpQuery);
                        outgoingRequest = outgoingRequest.newBuilder()
                                .addHeader("gamer-sign", gamerSign)
                                .url(url)
                                .build();
                    }
                }
                return chain.proceed(outgoingRequest);
            });

            mSignAuthRetrofit = new RetrofitFactory
                    .ServiceBuilder()
                    .baseUrl(mBaseServerUrl)
                    .okHttpManager(manager)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            mNeedRebuildSignAuthRetrofit = false;
        }
        return mSignAuthRetrofit;
    }

    /**
     * On a miss in mThirdRetrofitMap, builds a client with only the cache interceptor, so it
     * carries no common headers, AppID or tk. The scalars converter is set, and Gson is added
     * alongside it.
     */
    private Retrofit getThirdRetrofit(String host) {
        Retrofit retrofit = mThirdRetrofitMap.get(host);
        if (retrofit == null) {
            OkHttpManager okhm = new OkHttpManager();
            okhm.setTimeouts(COMMON_CONNECTTIME, COMMON_READTIME, COMMON_WRITETIME)
                    .addInterceptor(mCacheInterceptor)
                    .buildClient();
            retrofit = new RetrofitFactory.ServiceBuilder()
                    .baseUrl(host)
                    .okHttpManager(okhm)
                    .converterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Same lookup and client as getThirdRetrofit, but sets no converter here, leaving conversion
     * to whatever RetrofitFactory applies by default.
     */
    private Retrofit getThirdRetrofitConvert(String host) {
        Retrofit retrofit = mThirdRetrofitMap.get(host);
        if (retrofit == null) {
            OkHttpManager okhm = new OkHttpManager();
            okhm.setTimeouts(COMMON_CONNECTTIME, COMMON_READTIME, COMMON_WRITETIME)
                    .addInterceptor(mCacheInterceptor)
                    .buildClient();
            retrofit = new RetrofitFactory.ServiceBuilder()
                    .baseUrl(host)
                    .okHttpManager(okhm)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static IComponentable getUserAgent() {
        return sUserAgent;
    }

    /**
     * 通过主动设置的方式修改UserAgent
     *
     * @param key   组件名称
     * @param value 组件值
     */
    public static void onChangeUserAgentComponent(String key, String value) {
        // A no-op until setUserAgent has supplied a component.
        if (sUserAgent == null) {
            return;
        }
        sUserAgent.component(key, value);
        GULog.i(TAG, "修改UserAgent: " + sUserAgent);
    }

    private synchronized void refreshServerUrl() {
        ICommProvider provider = GamerProvider.provideComm();

        // Compared ignoring case, so a host that differs only in letter case keeps the current
        // instances.
        if (!mBaseServerUrl.equalsIgnoreCase(provider.getMainHostUrl())) {
            mBaseServerUrl = provider.getMainHostUrl();
            mNeedRebuildAuthRetrofit = true;
            mNeedRebuildDefaultRetrofit = true;
            mNeedRebuildSignAuthRetrofit = true;
            mNeedRebuildGraphQlRetrofit = true;
        }
    }

    /**
     * 设置UserAgent
     *
     * @param userAgent userAgent
     */
    public static void setUserAgent(@Nullable IComponentable userAgent) {
        sUserAgent = userAgent;
        GULog.i(TAG, "设置UserAgent: " + userAgent);
    }

    /**
     * Fluent setter. The binder reads mCookie on each request, so a new cookie takes effect
     * without a rebuild.
     */
    public RetrofitManager cookie(String cookie) {
        this.mCookie = cookie;
        return this;
    }

    /**
     * Fluent setter read per request by bindUrlParam and by the sign interceptor, so signing uses
     * the newest token.
     */
    public RetrofitManager token(String token) {
        this.mToken = token;
        return this;
    }

    /**
     * GraphQL接口
     *
     * @param serviceClass interface
     * @param <T>          generic
     * @return new instance
     */
    public <T> T newGraphQlService(Class<T> serviceClass) {
        return getGraphQlRetrofit().create(serviceClass);
    }

    /**
     * 通过接口类来调用具体的接口, GET、POST 携带 Query/Access Token 等verify签名不走这个方法, 这个方法是默认传递 cookie 及 tk 的
     *
     * @param serviceClass interface
     * @param <T>          generic
     * @return new instance
     */
    public <T> T newService(Class<T> serviceClass) {
        return getDefaultRetrofit().create(serviceClass);
    }

    /**
     * 需要 sign 时用
     *
     * @param serviceClass 接口
     * @param <T>          泛型
     * @return 实例对象
     */
    public <T> T newSignAuthService(Class<T> serviceClass) {
        // Use this for endpoints that check the gamer-sign header; it uses the same base URL and
        // common interceptors as newService.
        return getSignAuthRetrofit().create(serviceClass);
    }

    /**
     * 通过接口类来调用具体的接口
     *
     * @param host         接口路径
     * @param serviceClass interface
     * @param <T>          generic
     * @return new instance
     */
    public <T> T newThirdService(String host, Class<T> serviceClass) {
        // host must be a valid base URL for Retrofit, and these clients skip the app's headers and
        // parameters.
        return getThirdRetrofit(host).create(serviceClass);
    }


    /**
     * 通过接口类来调用具体的接口
     *
     * @param host         接口路径
     * @param serviceClass interface
     * @param <T>          generic
     * @return new instance
     */
    public <T> T newThirdServiceConvert(String host, Class<T> serviceClass) {
        return getThirdRetrofitConvert(host).create(serviceClass);
    }
}
