/*
 * Collects the parameters of a business event into a map and sends them to the monitor as event
 * 20016, "ufo_business_data". If the static enabled flag is set at construction, each call also
 * adds text to a log that track() shows as a toast. The setters return this so calls can be
 * chained.
 */
package gamer.common.util;

import androidx.collection.ArrayMap;

import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Map;

/**
 * 组装并上报业务事件，enabled时以toast展示事件内容
 */
public class EventTracker {

    /**
     * Only the constructors read this, so changing it later does not affect trackers that already
     * exist.
     */
    public static boolean enabled;
    public final Map<String, String> params = new ArrayMap<>();
    /**
     * Stays null when tracking was disabled at construction; every append first checks for null.
     */
    public StringBuilder log;

    public EventTracker() {
        if (enabled) {
            log = new StringBuilder();
        }
    }

    public EventTracker(String eventId, String eventType) {
        params.put("event_name", eventId);
        params.put("event_type", eventType);
        if (enabled) {
            log = new StringBuilder();
            log.append(eventId).append(" ").append(eventType).append(" ");
        }
    }

    public EventTracker addParam(String key, String value) {
        params.put(key, value);
        if (log != null) {
            log.append(key).append(":").append(value).append(" ");
        }
        return this;
    }

    /**
     * This replaces the map entry, but the log keeps any earlier name too.
     */
    public EventTracker setEventName(String eventName) {
        params.put("event_name", eventName);
        if (log != null) {
            log.append(eventName).append(" ");
        }
        return this;
    }

    public EventTracker setEventType(String eventType) {
        params.put("event_type", eventType);
        if (log != null) {
            log.append(eventType).append(" ");
        }
        return this;
    }

    public void track() {
        // After the no-arg constructor, both setEventName and setEventType must be called before
        // this, or it throws.
        if (!params.containsKey("event_name") || !params.containsKey("event_type")) {
            throw new IllegalArgumentException("track event info must has event name and event type");
        }
        if (log != null && log.length() > 0) {
            GamerProvider.provideLib().showToastMessage(log.toString());
        }
        GamerProvider.providerMonitor().trackTDMEvent(20016, "ufo_business_data", params);
    }
}
