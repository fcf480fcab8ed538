/*
 * Sends a string as a UTF-8 JSON body and parses the reply exactly as GsonRequest does.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.android.volley.Response;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * <p>desc：以 json 字符串为请求体的请求，回包同 GsonRequest 解析</p>
 */
public class GsonBodyRequest extends GsonRequest {
    private final String content;

    public GsonBodyRequest(int method, String url, Class clazz, Type jsonType, String content,
                           Map<String, String> headers, Response.Listener<Object> listener,
                           Response.ErrorListener errorListener) {
        // Form params are null because getBody below supplies the body instead.
        super(method, url, clazz, jsonType, headers, null, listener, errorListener);
        this.content = content;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        // A null content means the request carries no body; the bytes are UTF-8, matching the
        // declared charset.
        return content == null ? null : content.getBytes(StandardCharsets.UTF_8);
    }
}
