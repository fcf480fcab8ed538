/*
 * Route interceptor that sends links for the play-together page to a Flutter live-link page when
 * AppConfig enables that page. It unwraps two nested URLs: the urlOrData query parameter, then
 * that URL's jump2url parameter, whose query parameters become the Flutter page's arguments. Any
 * other link, a disabled switch or a missing nested value lets the chain process the request
 * normally.
 */
package com.tencent.mirora.zennorio;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;

import app.core.AppConfig;
import app.clipboard.UfoFlutterHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@Interceptor("ZennoRioKaiHeiInterceptor")
public class ZennoRioKaiHeiPageInterceptor implements RouteInterceptor {
    @NonNull
    @Override
    public RouteResponse intercept(Chain chain) {
        Uri requestUri = chain.getRequest().getUri();
        if (requestUri.toString().contains("native.page.ZennoRioPlayTogetherPage")) {
            if (AppConfig.isFlutterLivePlayPageEnabled()) {
                String rid = requestUri.getQueryParameter("anchor_id");
                String urlOrData = requestUri.getQueryParameter("urlOrData");
                if (TextUtils.isEmpty(urlOrData)) {
                    return chain.process();
                }
                Uri data = Uri.parse(urlOrData);
                String jump2url = data.getQueryParameter("jump2url");
                if (TextUtils.isEmpty(jump2url)) {
                    return chain.process();
                }
                Uri jump2uri = Uri.parse(jump2url);
                Set<String> parameterNames = jump2uri.getQueryParameterNames();
                Map<String, Object> queryMap = new HashMap<>();
                // getQueryParameter returns only the first value for a key, so a repeated
                // parameter keeps just its first value.
                for (String key : parameterNames) {
                    String value = jump2uri.getQueryParameter(key);
                    queryMap.put(key, value);
                }
                // Added after the copy, so these override any isKaiHei or roomID taken from
                // jump2url. roomID is null when anchor_id is absent.
                queryMap.put("isKaiHei", true);
                queryMap.put("roomID", rid);
                Intent intent = UfoFlutterHelper.generateIntent("/live-link-play-page", queryMap);
                // The chain is intercepted, and the response carries the Flutter intent as its
                // result in place of the original route.
                RouteResponse res = chain.intercept();
                res.setResult(intent);
                return res;
            }
        }
        return chain.process();
    }
}
