/*
 * Builds OkHttpClient instances with timeouts, an optional response cache, Stetho and logging,
 * plus an interceptor that stamps shared header, query and common parameters onto every request.
 * Configuration calls return this and are read once by buildOkHttpClient. The three parameter maps
 * stay shared by reference with every client built, so later map changes reach existing clients.
 * On each request an optional OnParamCallListener may first edit the live maps; then headers, URL
 * query parameters and common parameters are applied in that order before the request continues
 * down the chain.
 */
package com.tencent.gamematrix.gubase.net;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.net.intercept.HttpLogReportInterceptor;
import com.tencent.gamematrix.gubase.storage.cache.LocalCache;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * OkHttpClient 统一封装：请求头、链接参数、公共参数、拦截器与缓存
 */
public class GUOkHttpManager {
    public final static String TAG = "OkHttpManager";

    /**
     * These maps are read, and possibly edited by the listener, on each request's thread while
     * setters may replace their contents. ConcurrentHashMap rejects null keys and values, so a map
     * passed in with a null entry, or a listener putting one, throws NullPointerException.
     */
    private final Map<String, String> headerParam = new ConcurrentHashMap<>();
    private final Map<String, String> urlParam = new ConcurrentHashMap<>();
    private final Map<String, String> commonParam = new ConcurrentHashMap<>();

    /**
     * Timeouts are in seconds and are applied only when buildOkHttpClient runs; changing them
     * afterwards does not affect a client already built.
     */
    public long connectTime = 30;
    public long readTime = 30;
    public long writeIime = 30;
    private boolean isOpenStetho = false;
    private boolean useCache = false;
    private boolean useLogIntercept = true;//是否使用 HttpLogReportInterceptor 拦截器
    /**
     * A hash set drops an interceptor equal to one already added. Its iteration order, which
     * becomes the registration order, need not match the order of adding.
     */
    private final Set<Interceptor> userInterceptor = new HashSet<>(); //设置用户自定义拦截器
    private final Set<Interceptor> netInterceptor = new HashSet<>(); //网络请求拦截器
    private OnParamCallListener mOnParamCallListener; //参数回调
    private Cache mRespCache;//请求缓存

    /**
     * 设置链接、读取、写入超时时间（秒）
     */
    public GUOkHttpManager createRequestTime(long connectTime, long readTime, long writeIime) {
        this.connectTime = connectTime;
        this.readTime = readTime;
        this.writeIime = writeIime;
        return this;
    }

    /**
     * 设置用户自定义拦截器
     *
     * @param interceptor 拦截器
     */
    public GUOkHttpManager addInterceptor(Interceptor interceptor) {
        userInterceptor.add(interceptor);
        return this;
    }

    /**
     * 网络请求拦截器
     *
     * @param interceptor 拦截器
     */
    public GUOkHttpManager addNetInterceptor(Interceptor interceptor) {
        netInterceptor.add(interceptor);
        return this;
    }

    /**
     * 是否使用 HttpLogReportInterceptor 拦截器
     */
    public GUOkHttpManager useLogIntercept(boolean use) {
        this.useLogIntercept = use;
        return this;
    }

    /**
     * 设置参数回调
     *
     * @param listener 参数回调
     */
    public GUOkHttpManager setOnParamCallListener(OnParamCallListener listener) {
        mOnParamCallListener = listener;
        return this;
    }

    /**
     * 添加头部参数
     */
    public GUOkHttpManager headerParam(Map<String, String> map) {
        // Replaces rather than merges the current headers; urlParam and commonParam behave the
        // same way.
        headerParam.clear();
        headerParam.putAll(map);
        return this;
    }

    public GUOkHttpManager cache(boolean use){
        // Only decides whether the cache created at construction is attached; it neither creates
        // nor sizes a cache.
        useCache= use;
        return this;
    }

    /**
     * 添加链接参数
     */
    public GUOkHttpManager urlParam(Map<String, String> map) {
        urlParam.clear();
        urlParam.putAll(map);
        return this;
    }

    /**
     * 添加公共参数
     * post请求时必须为表单或者json
     */
    public GUOkHttpManager commonParam(Map<String, String> map) {
        commonParam.clear();
        commonParam.putAll(map);
        return this;
    }

    public GUOkHttpManager setOpenStetho(boolean openStetho) {
        isOpenStetho = openStetho;
        return this;
    }

    public OkHttpClient buildOkHttpClient() {
        // OkHttp runs application interceptors in the order they are added, so this
        // parameter-binding one runs before user interceptors and the log interceptor, which
        // therefore see the final request.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTime, TimeUnit.SECONDS)       //设置链接超时时间
                .readTimeout(readTime, TimeUnit.SECONDS)             //设置读取超时时间
                .writeTimeout(writeIime, TimeUnit.SECONDS)           //设置写入超时时间
                .retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Logs the URL as received, before the query parameters below are
                        // appended.
                        GULog.i(TAG, request.url().toString());

                        //回调给使用方填充参数
                        if (mOnParamCallListener != null) {
                            // The listener gets the live maps, so anything it puts in them stays
                            // for later requests too.
                            mOnParamCallListener.bindHeaderParam(headerParam);
                            mOnParamCallListener.bindUrlParam(urlParam);
                            mOnParamCallListener.bindCommonParam(commonParam);
                        }

                        //头部参数
                        request = bindHeaderParam(request);
                        //链接参数
                        request = bindUrlParam(request);
                        // 公共参数
                        request = bindCommonParam(request);

                        return chain.proceed(request);
                    }
                });

        if(useCache){
            // The same Cache object is shared by every client this manager builds with caching on.
            builder.cache(mRespCache);
        }
        if (isOpenStetho) {
            // Stetho is registered before the interceptors in netInterceptor, so it runs first
            // among the network interceptors.
            builder.addNetworkInterceptor(new StethoInterceptor());
        }
        initIntercept(builder);

        return builder.build();
    }

    /**
     * 设置支持的拦截器
     */
    private void initIntercept(OkHttpClient.Builder builder) {
        if (netInterceptor.size() > 0) {
            for (Interceptor item : netInterceptor) {
                builder.addNetworkInterceptor(item);
            }
        }
        if (userInterceptor.size() > 0) {
            for (Interceptor item : userInterceptor) {
                builder.addInterceptor(item);
            }
        }
        // The log interceptor is added last among application interceptors, so it records, at BODY
        // level, the request after user interceptors have changed it.
        if (useLogIntercept) {
            HttpLogReportInterceptor mHttpLoggingInterceptor = new HttpLogReportInterceptor();
            mHttpLoggingInterceptor.setLevel(HttpLogReportInterceptor.Level.BODY);
            builder.addInterceptor(mHttpLoggingInterceptor);
        }
    }

    /**
     * 绑定头部参数
     */
    private Request bindHeaderParam(Request request) {
        // 增加通用的header
        if (headerParam.size() > 0) {
            Request.Builder newBuilder = request.newBuilder();
            for (Map.Entry<String, String> entry : headerParam.entrySet()) {
                // addHeader appends, so a header of the same name already on the request is kept
                // and a second value is added rather than replaced.
                newBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            request = newBuilder.build();
        }
        return request;
    }

    /**
     * 绑定链接参数
     */
    private Request bindUrlParam(Request request) {
        // 增加通用的param
        if (urlParam.size() > 0) {
            HttpUrl.Builder childBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : urlParam.entrySet()) {
                // addQueryParameter also appends, so a name already present in the URL ends up
                // there twice.
                childBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(childBuilder.build()).build();
        }
        return request;
    }

    /**
     * 绑定公共参数
     */
    private Request bindCommonParam(Request request) {
        if (commonParam.size() > 0) {
            // For GET, common parameters become query parameters just like urlParam ones. Methods
            // other than GET and POST, such as PUT or DELETE, pass through unchanged.
            if ("GET".equalsIgnoreCase(request.method())) {//get请求
                HttpUrl.Builder formBodyBuilder = request.url().newBuilder();
                for (Map.Entry<String, String> entry : commonParam.entrySet()) {
                    formBodyBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                request = request.newBuilder().url(formBodyBuilder.build()).build();
            } else if ("POST".equalsIgnoreCase(request.method())) {//post请求
                RequestBody requestBody = request.body();
                // Form bodies are rebuilt. Existing pairs are copied with addEncoded so they are
                // not encoded twice; common pairs are then encoded and appended, keeping any
                // duplicate names.
                if (requestBody instanceof FormBody) {//表单请求
                    FormBody oldRequestBody = (FormBody) requestBody;
                    FormBody.Builder formBodyBuilder = new FormBody.Builder();
                    for (int i = 0; i < oldRequestBody.size(); i++) {
                        formBodyBuilder.addEncoded(oldRequestBody.encodedName(i), oldRequestBody.encodedValue(i));
                    }
                    for (Map.Entry<String, String> entry : commonParam.entrySet()) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                    request = request.newBuilder().post(formBodyBuilder.build()).build();
                } else {//json请求
                    try {
                        //获取json参数
                        if (requestBody != null && requestBody.contentType() != null && requestBody.contentType().toString().contains("json")) {
                            requestBody = request.body();
                            Buffer buffer = new Buffer();
                            // writeTo serialises the whole body into an in-memory buffer, which is
                            // then decoded as UTF-8.
                            requestBody.writeTo(buffer);
                            String oldJsonParams = buffer.readUtf8();
                            //判断请求参数是否是json对象
                            if (oldJsonParams != null && oldJsonParams.startsWith("{") && oldJsonParams.endsWith("}")) {
                                //添加新的参数
                                JsonObject jsonObject = GsonUtils.fromJson(oldJsonParams, JsonObject.class);
                                for (Map.Entry<String, String> entry : commonParam.entrySet()) {
                                    // addProperty replaces a property of the same name, so common
                                    // parameters override values already in the JSON, always as
                                    // string values.
                                    jsonObject.addProperty(entry.getKey(), entry.getValue());
                                }
                                //构造新的参数
                                RequestBody build = RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(jsonObject));
                                request = request.newBuilder().post(build).build();
                            }
                        }
                    } catch (Exception e) {
                        // The request is only reassigned after a successful rewrite, so any
                        // parsing or writing failure leaves it as it was before this step.
                        e.printStackTrace();
                    }
                }
            }
        }
        return request;
    }

    /**
     * 设置缓存
     */
    private static Cache createCache(String path, final int maxSize) {
        // The folder is a subfolder named after path, inside the directory LocalCache returns for
        // that same name. Because this runs during construction, LibraryHelper.getAppContext() is
        // consulted every time a manager is created.
        File cacheDirectory = new File(LocalCache.getCacheDirForName(LibraryHelper.getAppContext(), path), path);
        return new Cache(cacheDirectory, maxSize);
    }

    /**
     * 参数回调
     */
    public interface OnParamCallListener {

        /**
         * 绑定头部参数
         */
        default void bindHeaderParam(Map<String, String> params) {

        }

        /**
         * 绑定链接参数
         */
        default void bindUrlParam(Map<String, String> params) {

        }

        /**
         * 绑定公共参数
         */
        default void bindCommonParam(Map<String, String> params) {

        }
    }

    {
        // Runs for every new manager, even if caching is never turned on. 5 << 20 is 5,242,880
        // bytes (5 MiB) of cache in a "responses" directory.
        mRespCache =createCache("responses",5<< 20);
    }
}
