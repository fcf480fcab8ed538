/*
 * Common type for objects kept by class in GUApiProviderHolder, with a single onCreate callback.
 */
package com.tencent.gamematrix.gubase.api;

public interface GUApiProvider {

    void onCreate();
}
