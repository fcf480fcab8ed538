/*
 * Parses CMD_DATA_FROM_GAME_FH5_UDP messages by taking the data string from the
 * udpDataForwardEvent object and passing it to the listener.
 */
package com.tencent.gamematrix.gmcg.sdk.event.dcevent;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;

import org.json.JSONObject;

public class CGDcEventPcGameFH5UdpResultParser implements GmCgDcEventParser {

    // 本端自定义的数据格式为：
    //        "{
    //            "udpDataForwardEvent": {"data": " ... " }
    //        }"

    private ResultListener mResultListener;

    /**
     * With this constructor the listener stays null, so every parsed message is discarded.
     */
    public CGDcEventPcGameFH5UdpResultParser() {
    }

    public CGDcEventPcGameFH5UdpResultParser(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_DATA_FROM_GAME_FH5_UDP";
    }

    @Override
    public void parseDcEventDataFromReceive(String msg) {
        JSONObject udpDataForwardEventJsonObject = CGJsonUtil.getJsonObjectFromString(msg);
        JSONObject udpDataForwardEvent = CGJsonUtil.getJsonObjectFromJsonObject(
            udpDataForwardEventJsonObject,
            "udpDataForwardEvent"
        );
        // Whatever CGJsonUtil returns for a missing object or key is passed on unchecked, so the
        // listener must handle that value.
        String data = CGJsonUtil.getStringFromJsonObject(udpDataForwardEvent, "data");

        if (mResultListener != null) {
            mResultListener.onGmCgFH5Udp(data);
        }
    }

    /**
     * Receives only the extracted data string.
     */
    public interface ResultListener {

        void onGmCgFH5Udp(String androidEventResultData);
    }
}
