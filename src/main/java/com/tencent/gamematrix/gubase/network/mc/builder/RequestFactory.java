/*
 * Turns one RequestBuilder into a Volley request and queues it. The constructor copies the
 * builder's config and params and fixes the URL. A subclass's createRequest makes the request for
 * the builder's type. execute then wraps the listener in an McHttpResponse, passes the request
 * through the added interceptors in order, sets the builder's tag and adds the request to
 * HttpManager's queue. For the two GET types the params go into the URL's query; other types keep
 * config.url and leave params to the subclass.
 */
package com.tencent.gamematrix.gubase.network.mc.builder;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.network.mc.Config;
import com.tencent.gamematrix.gubase.network.mc.HttpManager;
import com.tencent.gamematrix.gubase.network.mc.Interceptor;
import com.tencent.gamematrix.gubase.network.mc.MHttpListener;
import com.tencent.gamematrix.gubase.network.mc.McHttpResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>desc：工厂方法模式产生请求：子类按请求类型生成 Volley 请求，execute 经拦截器后放入队列</p>
 */
public abstract class RequestFactory {
    private static final String TAG = "net_RequestFactory";

    protected final RequestBuilder builder;
    protected final Config config;
    protected final Map<String, String> params;
    protected final String url;
    private final List<Interceptor> interceptors = new ArrayList<>();

    public RequestFactory(RequestBuilder builder) {
        this.builder = builder;
        this.config = builder.getConfig();
        this.params = builder.getmParams();
        int type = builder.getType();
        if (type == RequestBuilder.METHOD_GET_STRING || type == RequestBuilder.METHOD_GET_GSON) {
            // get 请求的参数拼在地址上
            this.url = appendParams(config.url, params);
        } else {
            this.url = config.url;
        }
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            uri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uri.build().toString();
    }

    /**
     * Returns null when the subclass has no request for that type, which execute reports to the
     * listener as an error.
     */
    abstract Request createRequest(McHttpResponse response, int type);

    public Class getClassType() {
        return builder.getmClass();
    }

    public Type getJsonType() {
        return builder.getJsonType();
    }

    public RequestFactory addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return this;
    }

    public void execute(MHttpListener listener) {
        McHttpResponse response = new McHttpResponse(listener);
        Request request = createRequest(response, builder.getType());
        if (request == null) {
            GULog.e(TAG, "no request for type " + builder.getType() + ", url: " + url);
            response.onError(new VolleyError("unsupported request type " + builder.getType()), url);
            return;
        }
        for (Interceptor interceptor : interceptors) {
            final Request current = request;
            // Each interceptor gets a lambda returning the request so far; a null result keeps
            // that request, anything else replaces it for the next interceptor.
            Request next = interceptor.intercept(() -> current);
            if (next != null) {
                request = next;
            }
        }
        // The tag is set after the interceptors, so it lands on whatever request they returned.
        if (builder.getTag() != null) {
            request.setTag(builder.getTag());
        }
        HttpManager.getInstance().add(request);
    }
}
