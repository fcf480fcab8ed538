/*
 * Receives a map from classes to string arrays through handle.
 */
package com.tencent.gamematrix.gubase.router.template;

import java.util.Map;

/**
 * 目标类与其拦截器名称的映射表
 * **/
public interface TargetInterceptorsTable {

    void handle(Map<Class<?>, String[]> targetInterceptors);

}
