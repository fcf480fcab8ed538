/*
 * Route interceptor that sends a request to the app's standard web page route unless immersive
 * mode is switched off. It reads urlOrData, title and follow_h5_title from the incoming route URI.
 * It then checks app_immerse both on that URI and inside the target URL itself. It either returns
 * a response whose result is an intent for the built web route, or lets the chain process the
 * original route unchanged.
 */
package com.tencent.mirora.web;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import app.core.AppNavigation;

@Interceptor("ImmerseWebInterceptor")
public class ImmerseWebInterceptor implements RouteInterceptor {
    @Override
    @NonNull
    public RouteResponse intercept(Chain chain) {
        Uri uri = chain.getRequest().getUri();
        String urlOrData = StringUtil.getQueryParameter(uri, "urlOrData");
        // The target URL is parsed as a URI so that its own query string can also be checked for
        // app_immerse.
        Uri originUri = Uri.parse(urlOrData);
        String title = StringUtil.getQueryParameter(uri, "title");
        // When follow_h5_title is absent it reads as false.
        boolean followH5Title = uri.getBooleanQueryParameter("follow_h5_title", false);
        String appImmerse = StringUtil.getQueryParameter(uri, "app_immerse");
        String originalAppImmerse = StringUtil.getQueryParameter(originUri, "app_immerse");
        // Redirects to the web page route unless either the route's own app_immerse or the one
        // inside the target URL is "0"; a missing value counts as not "0".
        if (!"0".equals(appImmerse) && !"0".equals(originalAppImmerse)) {
            Intent newIntent = Router
                    .build(AppNavigation.getUrlApi().buildWebRoute(urlOrData, title, followH5Title))
                    .getIntent(chain.getSource());
            // The new intent is set as the result of the response that chain.intercept() returns,
            // so the original route is not processed.
            RouteResponse response = chain.intercept();
            response.setResult(newIntent);
            return response;
        } else {
            return chain.process();
        }
    }
}
