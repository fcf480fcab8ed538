/*
 * Declares a callback that fills a map from string keys to route interceptor classes.
 */
package com.tencent.gamereva.router.template;

import com.tencent.gamereva.router.RouteInterceptor;

import java.util.Map;

/**
 * 拦截器表
 */
public interface InterceptorTable {

    void handle(Map<String, Class<? extends RouteInterceptor>> interceptorTable);
}
