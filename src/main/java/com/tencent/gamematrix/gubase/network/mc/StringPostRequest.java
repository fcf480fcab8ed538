/*
 * A POST request whose params Volley encodes as the form body, with the reply returned as text.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

/**
 * <p>desc：表单 post 请求，回包原样作为字符串返回</p>
 */
public class StringPostRequest extends StringRequest {
    private final Map<String, String> headers;
    private final Map<String, String> params;

    public StringPostRequest(String url, Map<String, String> headers, Map<String, String> params,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Null headers become an empty map.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    protected Map<String, String> getParams() {
        // Null or empty params leave Volley's default getBody with no body to send.
        return params;
    }
}
