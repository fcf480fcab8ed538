package com.tencent.gamematrix.gmcg.api;

/**
 * Events the cloud device sends over the data channel of a play session.
 */
public interface GmCgPlayDcEventListener {

    default void onGmCgPlayDcEventLoginRequest(int loginAction) {
    }

    /**
     * @param gameOpenId the account the game signed in with
     * @param type       the login type (WeChat, QQ)
     */
    default void onGmCgPlayDcEventLoginResult(String gameOpenId, int type, boolean success) {
    }

    default void onGmCgPlayDcEventAppStatus(String appStatus) {
    }

    default void onGmCgPlayDcEventAppLaunch() {
    }

    default void onGmCgPlayDcEventSceneCheck(boolean state, int errCode, long sceneCode) {
    }

    default void onGmCgPlayDcEventCommonNotify(String event, String data) {
    }

    /** An event no parser took. */
    default void onGmCgPlayDcEventUnknown(String value) {
    }

    /** An Android event of the cloud app no parser took (JSON). */
    default void onGmCgPlayDcEventUnknownAndroidEvent(String jsonData) {
    }

    /**
     * @param playerIndex the player (gamepad) slot
     * @param state       connected or not
     */
    default void onGmCgDcEventPlayerConnect(int playerIndex, int state) {
    }

    default void onGmCgDcEventShopInject(String shopUrl) {
    }
}
