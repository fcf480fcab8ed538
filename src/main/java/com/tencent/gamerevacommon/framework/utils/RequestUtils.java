/*
 * Turns a parameter map into query parameters, a form body or a JSON body; the query and form
 * paths convert every value with String.valueOf.
 */
package com.tencent.gamerevacommon.framework.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request parameters as a query string or as a body.
 */
public class RequestUtils {
    private static final String FORM = "application/x-www-form-urlencoded";
    private static final String JSON = "application/json; charset=utf-8";

    public static String AddParamsToUrl(String url, Map<String, Object> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    /**
     * A form body when the content type says form-urlencoded, else the params as JSON.
     */
    public static RequestBody ConvertToRequestBody(Map<String, Object> params, String contentType) {
        // contains lets a type with parameters, such as the form type followed by ";
        // charset=UTF-8", still count as a form.
        if (!TextUtils.isEmpty(contentType) && contentType.contains(FORM)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return form.build();
        }
        // Gson leaves out null values by default, so a key that the form path sends as "null" is
        // missing here; null params give "{}".
        String json = new Gson().toJson(params == null ? new HashMap<String, Object>() : params);
        return RequestBody.create(MediaType.parse(TextUtils.isEmpty(contentType) ? JSON : contentType), json);
    }
}
