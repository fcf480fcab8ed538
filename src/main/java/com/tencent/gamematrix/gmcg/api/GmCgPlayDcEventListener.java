package com.tencent.gamematrix.gmcg.api;

import android.content.Intent;
import android.util.Pair;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameShareInfo;

import java.util.List;

/**
 * Events the cloud device sends over the data channel of a play session.
 */
public interface GmCgPlayDcEventListener extends GmCgSdkSceneListener {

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

    /** The game turned the screen (orientation of the game). */
    default void onGmCgPlayDcEventScreenRotate(int orientation) {
    }

    /** The game asks for a WeChat face check at the url. */
    default void onGmCgPlayDcEventWXFaceIdentify(String identifyUrl) {
    }

    /** The game's QQ sign-in hands an intent to the QQ app on this phone. */
    default void onGmCgPlayDcEventQQIntentForward(Intent intent) {
    }

    default void onGmCgPlayDcEventAck(GmCgDcEventRequestAck ack) {
    }

    default void onGmCgPlayDcEventShareInfoEvent(int type, GmCgGameShareInfo info) {
    }

    default void onGmCgPlayDcEventTGPAScene(String packageName, String scene) {
    }

    default void onGmCgPlayDcEventTGPAAction(String action, String param) {
    }

    default void onGmCgGameTimeInfo(int errorCode, String timeType, int time) {
    }

    default void onGmCgSendTouchEvent(int touchEventType) {
    }

    default void onGmCgPlayDcConnectionLost() {
    }

    default void onGmCgPlayDcConnectionReady() {
    }

    default void onGmCgPlayEventGameChapter(Integer gameChapter) {
    }

    default void onGmCgPlayEventKingsHonorMidGameBeginNormal() {
    }

    default void onGmCgPlayEventKingsHonorMidGameEnd(boolean isPass, Integer state, String msg,
                                                     List<Pair<String, Boolean>> conditions, String gifUrl,
                                                     Integer gifShow) {
    }

    default void onGmCgPlayEventKingsHonorMidGameAbnormal(Integer errorCode) {
    }

    /** The cloud app asks to open its helper page (url) over the game. */
    default void onGmCgDcEventOpenAssistScreen(String url, String title, String extra) {
    }

    /** The cloud app asks the phone to download a game (package name, download url). */
    default void onGmCgDcEventDownloadGame(String packageName, String url) {
    }

    /** A Midas pay command from the cloud app (command, its data). */
    default void onGmCgDcMidasPayEvent(String cmd, String data) {
    }

    /** An event of the cloud game's SDK (key, parameters). */
    default void onGmCgPlayDcEventGameCgsdkEvent(String key, org.json.JSONObject eventParam) {
    }
}
