/*
 * Handles CMD_MIDAS_PAY_EVENT_FROM_GAME messages by logging their androidEvent field and handing
 * the whole unparsed message to the listener.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;

import org.json.JSONObject;

public class CGDcEventBigScreenPayEventParser implements GmCgDcEventParser {

    private static final String CMD_CGSDK_NOTIFY_GAME_EVENT = "CGSDK_NOTIFY_GAME_EVENT";
    private static final String CMD_TRANSPARENT_MESSAGE_FROM_CLOUD_APP = "CMD_TRANSPARENT_MESSAGE_FROM_CLIENT";

    public ResultListener mResultListener;

    public CGDcEventBigScreenPayEventParser(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_MIDAS_PAY_EVENT_FROM_GAME";
    }

    @Override
    public void parseDcEventDataFromReceive(String msg) {
        // The androidEvent lookup only feeds the log line; the listener receives the original msg,
        // not the extracted content.
        JSONObject msgObj = CGJsonUtil.getJsonObjectFromString(msg);
        String content = CGJsonUtil.getStringFromJsonObject(msgObj, "androidEvent");
        CGLog.d("parseDcEventDataFromReceive " + content);
        if (mResultListener != null) {
            mResultListener.onBigScreenMidasPayFromGame(msg);
        }
    }

    /**
     * Single callback for pay messages; it receives raw JSON text, so parsing is left to the
     * implementer.
     */
    public interface ResultListener {
        void onBigScreenMidasPayFromGame(String data);
    }

}
