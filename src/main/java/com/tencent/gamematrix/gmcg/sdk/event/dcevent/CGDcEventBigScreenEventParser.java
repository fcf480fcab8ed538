/*
 * Parses CMD_ANDROID_EVENT messages whose androidEvent field is itself JSON text, then routes them
 * by the inner cmd to one of two listener callbacks. For transparent client messages, the cmd,
 * type and msg strings are pulled from the data object and passed to the gamepad callback.
 * Game-event notifications pass the whole inner object to the other callback. Other inner
 * commands, and an empty androidEvent, are ignored.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;

import org.json.JSONObject;

/**
 * 本端自定义的数据格式为
 * <p>
 * "{
 * "cmd" : "CMD_ANDROID_EVENT",
 * "androidEvent" :
 * "{
 * \"cmd\" : \"CMD_TRANSPARENT_MESSAGE_FROM_CLIENT\" 或 \"CGSDK_NOTIFY_GAME_EVENT\",
 * \"data\" : { ... }
 * }"
 * }"
 * <p>
 */
public class CGDcEventBigScreenEventParser implements GmCgDcEventParser {

    private static final String CMD_CGSDK_NOTIFY_GAME_EVENT = "CGSDK_NOTIFY_GAME_EVENT";
    private static final String CMD_TRANSPARENT_MESSAGE_FROM_CLOUD_APP = "CMD_TRANSPARENT_MESSAGE_FROM_CLIENT";

    /**
     * Public and mutable, and may be null, in which case parsed messages are dropped after
     * logging.
     */
    public ResultListener mResultListener;

    public CGDcEventBigScreenEventParser(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_ANDROID_EVENT";
    }

    @Override
    public void parseDcEventDataFromReceive(String msg) {
        JSONObject msgObj = CGJsonUtil.getJsonObjectFromString(msg);
        // androidEvent is read as a string and parsed a second time below, giving a two-stage
        // decode.
        String content = CGJsonUtil.getStringFromJsonObject(msgObj, "androidEvent");
        CGLog.d("parseDcEventDataFromReceive " + content);
        if (CGStringUtil.notEmpty(content)) {
            JSONObject androidEventJsonObject = CGJsonUtil.getJsonObjectFromString(content);
            String cmd = CGJsonUtil.getStringFromJsonObject(androidEventJsonObject, "cmd");
            // TextUtils.equals accepts null, so a missing inner cmd matches neither branch and
            // nothing is delivered.
            if (TextUtils.equals(cmd, CMD_TRANSPARENT_MESSAGE_FROM_CLOUD_APP)) {
                JSONObject dataJsonObject = CGJsonUtil.getJsonObjectFromJsonObject(androidEventJsonObject, "data");
                String cmdFromData = CGJsonUtil.getStringFromJsonObject(dataJsonObject, "cmd");
                String type = CGJsonUtil.getStringFromJsonObject(dataJsonObject, "type");
                String data = CGJsonUtil.getStringFromJsonObject(dataJsonObject, "msg");
                if (mResultListener != null) {
                    mResultListener.onGmCgVirtualGamepadMsgData(cmdFromData, type, data);
                }
            } else if (TextUtils.equals(cmd, CMD_CGSDK_NOTIFY_GAME_EVENT)) {
                CGLog.d("parseDcEventDataFromReceive " + CMD_CGSDK_NOTIFY_GAME_EVENT);
                if (mResultListener != null) {
                    mResultListener.onGmCgBigScreenZennoRioMsgData(androidEventJsonObject);
                }
            }
        }
    }

    /**
     * Receives the two routed message kinds on whatever thread calls parseDcEventDataFromReceive.
     */
    public interface ResultListener {

        void onGmCgVirtualGamepadMsgData(String cmd, String type, String msg);

        void onGmCgBigScreenZennoRioMsgData(JSONObject androidEventJsonObject);
    }
}
