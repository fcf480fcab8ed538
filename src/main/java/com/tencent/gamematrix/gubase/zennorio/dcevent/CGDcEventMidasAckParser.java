/*
 * Handles the game's acknowledgement of a Midas pay event sent over the data channel. It reads
 * midasPayEventAck.extraInfo from the received JSON. When that value is non-empty, it deletes the
 * pending channel data that CGDcEventMidasPayParser persists after each pay callback, so the
 * stored copy is cleared once the game acknowledges it.
 */
package com.tencent.gamematrix.gubase.zennorio.dcevent;

import com.tencent.gamematrix.gmcg.api.GmCgDcEventParser;
import com.tencent.gamematrix.gmcg.base.helper.CGPersistHelper;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.base.utils.CGStringUtil;

import org.json.JSONObject;

public class CGDcEventMidasAckParser implements GmCgDcEventParser {

    /**
     * Must equal the key CGDcEventMidasPayParser writes under, or acknowledgements will not clear
     * its stored data.
     */
    private static final String KEY_PERSIST_PENDING_CHANNEL_DATA = ".key.persist.pending.channel.data";

    @Override
    public void parseDcEventDataFromReceive(String dataFromReceive) {
        CGLog.i("CGDataChannelMidasAction actionForMidasPayResultAck: " + dataFromReceive);

        JSONObject jsonObject = CGJsonUtil.getJsonObjectFromString(dataFromReceive);
        JSONObject jsonObjectForMidasPayResultAck = CGJsonUtil.getJsonObjectFromJsonObject(jsonObject, "midasPayEventAck");
        String extraInfo = CGJsonUtil.getStringFromJsonObject(jsonObjectForMidasPayResultAck, "extraInfo");
        // Any non-empty extraInfo clears the single stored entry; its value is not compared with
        // what was stored.
        if (CGStringUtil.notEmpty(extraInfo)) {
            CGPersistHelper.removeKV(KEY_PERSIST_PENDING_CHANNEL_DATA);
        }
    }

    @Override
    public String provideDcEventCmd() {
        return "CMD_MIDAS_PAY_EVENT_ACK";
    }
}
