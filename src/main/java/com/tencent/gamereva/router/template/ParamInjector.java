/*
 * Declares a single callback that injects parameters into a given object.
 */
package com.tencent.gamereva.router.template;

public interface ParamInjector {
    void inject(Object object);
}
