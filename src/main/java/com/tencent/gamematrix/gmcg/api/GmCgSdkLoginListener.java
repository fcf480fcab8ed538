package com.tencent.gamematrix.gmcg.api;

/**
 * The answer to GmCgSdk.login: ErrorNone when the SDK is signed in.
 */
public interface GmCgSdkLoginListener {
    void onGmCgSdkLoginResult(GmCgError error);

    /** A message of the SDK during the sign-in. */
    default void onGmCgSdkLoginMessage(String msg) {
    }
}
