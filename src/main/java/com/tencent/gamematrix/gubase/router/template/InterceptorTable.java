/*
 * Callback contract that receives a map from string keys to RouteInterceptor classes through one
 * handle method.
 */
package com.tencent.gamematrix.gubase.router.template;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;

import java.util.Map;

/**
 * 拦截器信息表
 * */
public interface InterceptorTable {

    void handle(Map<String, Class<? extends RouteInterceptor>> interceptors);

}
