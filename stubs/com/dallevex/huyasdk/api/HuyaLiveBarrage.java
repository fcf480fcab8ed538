// Stand-in: the Huya live SDK's barrage API (com.dallevex.huyasdk.api.HuyaLiveBarrage). With no
// SDK no barrage arrives, and a send answers a failed result at once.
package com.dallevex.huyasdk.api;

public class HuyaLiveBarrage {

    /** resCode of a send that the stand-in cannot make. */
    public static final int RES_CODE_NO_SDK = -1;

    public interface SendCallback {
        void onSendResult(HuyaLiveBarrageSendResult result);
    }

    private static LiveBarrageCallback barrageCallback;

    public static void setLiveBarrageCallback(LiveBarrageCallback callback) {
        barrageCallback = callback;
    }

    public static void sendBarrage(HuyaLiveBarrageSendInfo sendInfo, SendCallback callback) {
        if (callback != null) {
            callback.onSendResult(new HuyaLiveBarrageSendResult(0, false, RES_CODE_NO_SDK));
        }
    }
}
