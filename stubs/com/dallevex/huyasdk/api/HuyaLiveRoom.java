// Stand-in: the Huya live SDK's live room (com.dallevex.huyasdk.api.HuyaLiveRoom). With no SDK
// there is no room to join: joinLive answers a failed join at once and no room event ever comes.
package com.dallevex.huyasdk.api;

public class HuyaLiveRoom {

    /** resCode of a join that the stand-in cannot make. */
    public static final int RES_CODE_NO_SDK = -1;

    private static LiveRoomEventCallback eventCallback;

    public static void setLiveRoomEventCallback(LiveRoomEventCallback callback) {
        eventCallback = callback;
    }

    public static void joinLive(HuyaLiveJoinConfig config, HuyaLiveJoinCallback callback) {
        if (callback != null) {
            long presenterUid = config != null ? config.presenterUid : 0;
            callback.onJoinResult(new HuyaLiveJoinResult(presenterUid, false, RES_CODE_NO_SDK));
        }
    }

    public static void quitLive() {
    }
}
