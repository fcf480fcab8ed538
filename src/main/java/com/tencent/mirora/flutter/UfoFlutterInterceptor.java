/*
 * Intercepts router requests aimed at the Flutter page and turns them into a ready-made Intent.
 * When Flutter is enabled and the URI contains "flutter.page", it reads the route query parameter
 * and an optional arguments JSON, parses the JSON into a map, and sets the intent built by
 * UfoFlutterHelper as the response result. Any other URI continues through chain.process().
 */
package com.tencent.mirora.flutter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import app.clipboard.UfoFlutterHelper;
import app.core.AppConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

@Interceptor("FlutterPageInterceptor")
public class UfoFlutterInterceptor implements RouteInterceptor {
    @NonNull
    @Override
    public RouteResponse intercept(Chain chain) {
        Uri uri = chain.getRequest().getUri();
        if (AppConfig.isFlutterEnabled() && uri.toString().contains("flutter.page")) {
            String route = StringUtil.getQueryParameter(uri, "route");
            if (TextUtils.isEmpty(route)) {
                GULog.w("Flutter", "没有指定Flutter路由");
                // Without a route, the request goes through chain.intercept() and no intent is set
                // as the result.
                return chain.intercept();
            }

            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> params = null;
            String arguments = StringUtil.getQueryParameter(uri, "arguments");
            // Missing or empty arguments give an empty parameter map rather than a parse attempt.
            if (TextUtils.isEmpty(arguments)) {
                params = new HashMap<>();
            } else {
                params = (Map<String, Object>) JsonUtil.fromJson2(arguments, type);
            }

            // A null parse result is replaced by an empty map, so the helper always receives a
            // non-null map.
            Intent intent = UfoFlutterHelper.generateIntent(route, params == null ? new HashMap<>() : params);
            RouteResponse response = chain.intercept();
            response.setResult(intent);
            return response;
        }
        return chain.process();
    }
}
