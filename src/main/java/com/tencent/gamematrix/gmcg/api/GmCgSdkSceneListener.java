package com.tencent.gamematrix.gmcg.api;

/**
 * Told of the scenes a game reports of its own (the SDK scene): both the key map
 * (IKeyMapListener) and the data-channel listener of a play (GmCgPlayDcEventListener) follow it.
 */
public interface GmCgSdkSceneListener {

    default void onGmcgSDKScene(int scene, boolean isSceneLeft) {
    }
}
