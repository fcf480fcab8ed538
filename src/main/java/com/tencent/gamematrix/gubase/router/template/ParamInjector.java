/*
 * One-method contract that takes any object as the target and returns nothing.
 */
package com.tencent.gamematrix.gubase.router.template;

/**
 * 路由信息注入器
 * */
public interface ParamInjector {

    void inject(Object target);

}
