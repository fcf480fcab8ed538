/*
 * Single-method function that takes a T and returns an R.
 */
package com.tencent.gamermm.web.jsbridge;

public interface JsBridgeAction1<T, R> {
    R call(T t);
}
