/*
 * Lets callers ask whether the app is currently in the foreground.
 */
package com.dallevex.huyasdk.api;

public interface LifecycleApi {
    boolean isForeGround();
}
