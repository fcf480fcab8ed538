package com.tencent.gamermm.baselib.exclude;

/**
 * The event-report builder under the name the app's pages import: the xfcg TrackBuilder.
 */
public class TrackBuilder extends com.tencent.xfcg.biz.util.data.TrackBuilder {

    public TrackBuilder() {
    }

    public TrackBuilder(String eventName, String eventType) {
        super(eventName, eventType);
    }
}
