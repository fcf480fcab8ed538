/*
 * Intercepts web page routes. A user who is not logged in gets the login intent instead of the
 * page. For a logged-in user, when the app config asks for it, a request whose urlOrData contains
 * v2/vip/home is redirected to a web page route for a fixed URL built through the router. Every
 * other request continues down the chain unchanged.
 */
package com.tencent.gamermm.web;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppConfig;
import app.core.AppNavigation;

@Interceptor("WebViewInterceptor")
public class WebPageInterceptor implements RouteInterceptor {

    @NonNull @Override public RouteResponse intercept(Chain chain) {

        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            return AppNavigation.interceptWithIntent(chain, AppNavigation.getUrlApi().buildLoginIntent());
        } else {
            // the vip home page is replaced by another page when the app config asks for it
            Bundle args = chain.getRequest().getExtras();
            // A missing Bundle or urlOrData extra counts as no match, since the default is the
            // empty string.
            if (args != null && args.getString("urlOrData", "")
                .contains("v2/vip/home") && AppConfig.shouldRedirectVipHome()) {
                String url = "http://www.baidu.com";
                Intent intent = Router.build(AppNavigation.getUrlApi().webPageRoute(url, "会员购买页"))
                    .getIntent(chain.getSource());
                // The chain is intercepted, and the replacement intent becomes its result in place
                // of the original request.
                RouteResponse response = chain.intercept();
                response.setResult(intent);

                return response;
            } else {
                return chain.process();
            }
        }
    }
}
