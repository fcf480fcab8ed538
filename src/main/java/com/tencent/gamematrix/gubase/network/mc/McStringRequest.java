/*
 * A GET request that sends the given headers and returns the reply as text through Volley's
 * StringRequest parsing.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

/**
 * <p>desc：带请求头的 get 请求，回包原样作为字符串返回</p>
 */
public class McStringRequest extends StringRequest {
    private final Map<String, String> headers;

    public McStringRequest(String url, Map<String, String> headers, Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Null headers become an empty map, since Volley reads this map when sending.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }
}
