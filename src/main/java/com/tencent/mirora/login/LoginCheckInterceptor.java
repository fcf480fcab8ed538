/*
 * Route interceptor that lets navigation continue only when an account is logged in. Otherwise it
 * sends the chain to the login page URL, so any route using it needs a login first.
 */
package com.tencent.mirora.login;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.core.AppNavigation;

@Interceptor("LoginCheckInterceptor")
public class LoginCheckInterceptor implements RouteInterceptor {

    @NonNull
    @Override
    public RouteResponse intercept(Chain chain) {
        boolean isLogin = GamerProvider.provideAuth().isAlreadyLogin();
        if (isLogin) {
            return chain.process();
        } else {
            return AppNavigation.interceptWithIntent(chain, AppNavigation.getUrlApi().getLoginUrl());
        }
    }

}
