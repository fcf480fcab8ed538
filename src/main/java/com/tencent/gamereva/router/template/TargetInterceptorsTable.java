/*
 * Declares a callback that fills a map from a target class to an array of interceptor names.
 */
package com.tencent.gamereva.router.template;

import java.util.Map;

public interface TargetInterceptorsTable {

    void handle(Map<Class<?>, String[]> targetInterceptorsTable);
}
