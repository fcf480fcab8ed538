/*
 * Builds OkHttp clients from mutable settings: timeouts, an optional response cache, optional
 * Stetho and log interceptors, caller interceptors, and three shared maps of headers, query
 * parameters and body parameters. buildClient installs a first application interceptor. On each
 * request it lets the ParamBinder refill the maps, then applies headers, query parameters and
 * common parameters in that order before passing the request on. Most settings are read once, when
 * buildClient runs. The maps and paramBinder are read live on every request by each client built
 * from this manager.
 */
package app.network.http;

import androidx.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.net.intercept.HttpLogReportInterceptor;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import d.g.c.b.l.storage.DiskCache;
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

public class OkHttpManager {

    /**
     * ConcurrentHashMap lets the binder write and the interceptor iterate from concurrent request
     * threads without ConcurrentModificationException. Every client built here shares these maps.
     */
    public final Map<String, String> headers = new ConcurrentHashMap<>();
    public final Map<String, String> urlParams = new ConcurrentHashMap<>();
    /**
     * No setter of this class fills this map; ParamBinder.bindCommonParam receives it for writing.
     */
    public final Map<String, String> commonParams = new ConcurrentHashMap<>();
    /**
     * Timeouts are in seconds and default to 30 each; buildClient applies them.
     */
    public long connectTimeout = 30;
    public long readTimeout = 30;
    public long writeTimeout = 30;
    /**
     * Created by the constructor, but attached to a client only when cacheEnabled is true.
     */
    public Cache cache;
    public boolean stethoEnabled = false;
    public boolean cacheEnabled = false;
    public boolean logEnabled = true;

    public ParamBinder paramBinder;
    /**
     * HashSets drop duplicate interceptors and have no defined iteration order, so interceptors
     * need not run in the order they were added.
     */
    public final Set<Interceptor> interceptors = new HashSet<>();
    public final Set<Interceptor> networkInterceptors = new HashSet<>();

    public OkHttpManager() {
        // 5 * 1024 * 1024 bytes caps cached responses at 5 MiB.
        cache = createCache("responses", 5 * 1024 * 1024);
    }

    public static Cache createCache(String name, int sizeInBytes) {
        // The cache lives in a subdirectory, also called name, inside the path that DiskCache
        // returns for that name.
        File dir = new File(DiskCache.getCacheFilePath(LibraryHelper.getAppContext(), name));
        File cacheDirectory = new File(dir, name);
        return new Cache(cacheDirectory, sizeInBytes);
    }

    public OkHttpManager setTimeouts(long connectTimeout, long readTimeout, long writeTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        return this;
    }

    public OkHttpManager addInterceptor(@NonNull Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public OkHttpManager setHeaders(Map<String, String> newHeaders) {
        // Replaces rather than merges. Because clear runs first, a null map empties the headers
        // and then putAll throws.
        headers.clear();
        headers.putAll(newHeaders);
        return this;
    }

    public OkHttpManager setUrlParams(Map<String, String> newUrlParams) {
        urlParams.clear();
        urlParams.putAll(newUrlParams);
        return this;
    }

    public OkHttpManager setParamBinder(ParamBinder paramBinder) {
        this.paramBinder = paramBinder;
        return this;
    }

    /**
     * GET requests get the params as query parameters. POST requests get them in a form body or a
     * JSON-object body. Other methods and body types pass through unchanged.
     */
    public final Request addCommonParams(Request originRequest) {
        if (commonParams.size() <= 0) {
            return originRequest;
        }
        Request request = originRequest;
        if ("GET".equalsIgnoreCase(originRequest.method())) {
            HttpUrl.Builder httpUrlBuilder = originRequest.url().newBuilder();
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                // addQueryParameter appends, so a key already in the URL appears twice rather than
                // being replaced.
                httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = originRequest.newBuilder().url(httpUrlBuilder.build()).build();
        } else if ("POST".equalsIgnoreCase(originRequest.method())) {
            RequestBody requestBody = originRequest.body();
            // The form is rebuilt with the old fields first, in order, followed by the common
            // params, which FormBody.Builder.add encodes.
            if (requestBody instanceof FormBody) {
                FormBody oldForm = (FormBody) requestBody;
                FormBody.Builder builder = new FormBody.Builder();
                for (int i = 0; i < oldForm.size(); i++) {
                    // Encoded names and values are re-added as already-encoded ones.
                    builder.addEncoded(oldForm.encodedName(i), oldForm.encodedValue(i));
                }
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
                request = originRequest.newBuilder().post(builder.build()).build();
            } else if (requestBody != null && requestBody.contentType() != null) {
                String type = requestBody.contentType().toString();
                if (type.contains("json")) {
                    try {
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);
                        String json = buffer.readUtf8();
                        // Only a body shaped like one JSON object gets the params; arrays and
                        // other text stay as they are. addProperty overwrites an existing key as a
                        // string, so {"a":1} with a=2 becomes {"a":"2"}.
                        if (json != null && json.startsWith("{") && json.endsWith("}")) {
                            JsonObject jsonObject = GsonUtils.fromJson(json, JsonObject.class);
                            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                                jsonObject.addProperty(entry.getKey(), entry.getValue());
                            }
                            // The new body is sent as plain application/json, so a charset or any
                            // other parameter of the old content type is not carried over.
                            request = originRequest.newBuilder().post(RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(jsonObject))).build();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return request;
    }

    public final Request addHeaders(Request originRequest) {
        if (headers.size() <= 0) {
            return originRequest;
        }
        Request.Builder builder = originRequest.newBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addHeader appends, so a name already on the request ends up with two values rather
            // than being replaced.
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    public final Request addUrlParams(Request originRequest) {
        if (urlParams.size() <= 0) {
            return originRequest;
        }
        HttpUrl.Builder httpUrlBuilder = originRequest.url().newBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = originRequest.newBuilder().url(httpUrlBuilder.build()).build();
        return request;
    }

    public OkHttpClient buildClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originRequest = chain.request();
                        GULog.i("OkHttpManager", originRequest.url().toString());
                        // The binder runs on the request's thread before each call and writes into
                        // the shared maps. Whatever it leaves there also applies to later requests
                        // on every client of this manager.
                        if (paramBinder != null) {
                            paramBinder.bindHeaderParam(headers);
                            paramBinder.bindUrlParam(urlParams);
                            paramBinder.bindCommonParam(commonParams);
                        }
                        // Because this interceptor is added before applyInterceptors runs, caller
                        // application interceptors and the logger all see the request after these
                        // additions.
                        originRequest = addHeaders(originRequest);
                        originRequest = addUrlParams(originRequest);
                        originRequest = addCommonParams(originRequest);
                        return chain.proceed(originRequest);
                    }
                });

        if (cacheEnabled) {
            builder.cache(cache);
        }

        if (stethoEnabled) {
            // Added to this builder only, so each client gets exactly one StethoInterceptor.
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        // Caller network interceptors go after Stetho's; caller application interceptors go after
        // the parameter interceptor.
        applyInterceptors(builder);

        return builder.build();
    }

    /**
     * Adds caller network interceptors, then caller application interceptors, and finally a
     * body-level log interceptor when logEnabled. Logging therefore runs last among application
     * interceptors and sees every caller change.
     */
    public final void applyInterceptors(OkHttpClient.Builder builder) {
        if (networkInterceptors.size() > 0) {
            for (Interceptor networkInterceptor : networkInterceptors) {
                builder.addNetworkInterceptor(networkInterceptor);
            }
        }

        if (interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // The log interceptor is added to this builder only, so each client gets exactly one.
        if (logEnabled) {
            HttpLogReportInterceptor loggingInterceptor = new HttpLogReportInterceptor();
            loggingInterceptor.setLevel(HttpLogReportInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
    }

    /**
     * Callback that fills the three maps just before each request. It gets the live maps, so
     * entries it puts stay for later requests unless it removes them.
     */
    public interface ParamBinder {
        /**
         * 绑定Header参数，运行在拉取网络数据线程，请勿做其他耗时操作！
         */
        void bindHeaderParam(Map<String, String> headers);

        /**
         * 绑定Url参数，运行在拉取网络数据线程，请勿做其他耗时操作！
         */
        void bindUrlParam(Map<String, String> urlParams);

        /**
         * 绑定Common参数，运行在拉取网络数据线程，请勿做其他耗时操作！
         */
        void bindCommonParam(Map<String, String> commonParams);
    }
}
