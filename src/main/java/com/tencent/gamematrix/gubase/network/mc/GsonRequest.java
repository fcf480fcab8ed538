/*
 * A Volley request that decodes the reply text with the charset from the response headers, turns
 * it into an object and hands it to the success listener on delivery. Headers and form params are
 * fixed at construction. Parse failures go to the error listener as a ParseError.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

/**
 * <p>desc：回包用 Gson 解析的请求。jsonType 不为空时按它解析（如 McCommonResp&lt;T&gt;），
 * 否则按 clazz 解析；clazz 为 String 时回包原样返回</p>
 */
public class GsonRequest extends Request<Object> {
    /**
     * One Gson instance shared by all requests; Gson is thread-safe for fromJson.
     */
    private static final Gson GSON = new Gson();

    private final Class clazz;
    private final Type jsonType;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<Object> listener;

    public GsonRequest(int method, String url, Class clazz, Type jsonType, Map<String, String> headers,
                       Map<String, String> params, Response.Listener<Object> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.jsonType = jsonType;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected Map<String, String> getParams() {
        // Null means Volley's default getBody sends no form body.
        return params;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            Object result;
            // String is checked first, so a String clazz returns the raw text even when jsonType
            // is set.
            if (clazz == String.class) {
                result = json;
            } else if (jsonType != null) {
                result = GSON.fromJson(json, jsonType);
            } else {
                result = GSON.fromJson(json, clazz);
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
