// Stand-in: the Huya live SDK's room event callback (com.dallevex.huyasdk.api.LiveRoomEventCallback).
package com.dallevex.huyasdk.api;

public interface LiveRoomEventCallback {
    void onAttendeeCountChange(int count);

    void onLiveBegin(HuyaLiveBeginLive beginLive);

    void onLiveEnd(long presenterUid);

    void onLiveInfoChange(HuyaLiveBeginLive liveInfo);
}
