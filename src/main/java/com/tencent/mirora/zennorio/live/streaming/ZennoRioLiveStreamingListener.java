/*
 * Callbacks for the live-streaming flow: readiness, start with room info, missing account, stop,
 * end-of-session statistics, errors, messages to show, three kinds of interruption, and real-time
 * stream quality reports.
 */
package com.tencent.mirora.zennorio.live.streaming;

import com.tencent.gamereva.zennorio.live.ZennoRioLiveRoomInfo;
import com.tencent.mirora.model.bean.LiveStateBean;

public interface ZennoRioLiveStreamingListener {
    void onZennoRioLiveStreamingReady();

    void onZennoRioLiveStreamingStarted(ZennoRioLiveRoomInfo roomInfo);

    void onZennoRioLiveStreamingNoAccount();

    void onZennoRioLiveStreamingStopped();

    void onZennoRioLiveStreamingFinishStat(LiveStateBean liveStateBean);

    void onZennoRioLiveStreamingError(String error);

    void onZennoRioLiveStreamingShowMessage(String message);

    void onZennoRioLiveStreamingAutoStartInterrupt();

    void onZennoRioLiveStreamingRestartInterrupt(String descMessageId);

    void onZennoRioLiveStreamingNotifyInterrupt();

    void onZennoRioLiveStreamingRealtimeStatus(int streamQuality, String streamQualityInfo);
}
