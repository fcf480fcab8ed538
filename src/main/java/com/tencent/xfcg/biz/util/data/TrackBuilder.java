/*
 * Collects one tracking event as string key/value pairs through chained setters and reports the
 * map to MonitorReport when track() is called. The static sShowTrackToast flag is read only in the
 * constructors: if it was set then, every setter also appends its values to a text that track()
 * shows as a toast before reporting. track() requires both event_name and event_type keys, so a
 * builder made with the no-argument constructor must call eventName and eventType (or eventArg
 * with those keys) first.
 */
package com.tencent.xfcg.biz.util.data;

import androidx.collection.ArrayMap;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import java.util.Map;

/**
 * 埋点Builder
 * 方便触发埋点
 */
public class TrackBuilder {
    /**
     * Changing this flag affects only builders constructed afterwards, because existing builders
     * decided at construction whether mToastInfo exists.
     */
    public static boolean sShowTrackToast = false;
    /**
     * Keys are unique, so setting the same key twice keeps only the last value, while the toast
     * text keeps both.
     */
    private final Map<String, String> mEventInfo = new ArrayMap<>();
    /**
     * Stays null when toasts were off at construction; every setter checks for null before
     * appending.
     */
    private StringBuilder mToastInfo;

    public TrackBuilder() {
        if (sShowTrackToast) {
            mToastInfo = new StringBuilder();
        }
    }

    public TrackBuilder(String eventName, String eventType) {
        mEventInfo.put("event_name", eventName);
        mEventInfo.put("event_type", eventType);
        if (sShowTrackToast) {
            mToastInfo = new StringBuilder();
            // For example, ("launch", "click") starts the toast text as "launch click ".
            mToastInfo.append(eventName)
                    .append(" ")
                    .append(eventType)
                    .append(" ");
        }
    }

    public TrackBuilder eventName(String eventName) {
        mEventInfo.put("event_name", eventName);
        if (mToastInfo != null) {
            mToastInfo.append(eventName)
                    .append(" ");
        }
        return this;
    }

    public TrackBuilder eventType(String eventType) {
        mEventInfo.put("event_type", eventType);
        if (mToastInfo != null) {
            mToastInfo.append(eventType)
                    .append(" ");
        }
        return this;
    }

    /**
     * Passing "event_name" or "event_type" as the key also satisfies the check in track(), but the
     * toast shows it as "key:value ".
     */
    public TrackBuilder eventArg(String key, String value) {
        mEventInfo.put(key, value);
        if (mToastInfo != null) {
            mToastInfo.append(key)
                    .append(":")
                    .append(value)
                    .append(" ");
        }
        return this;
    }

    public void track() {
        // Checked before any toast or report, so an incomplete event throws
        // IllegalArgumentException and nothing is sent.
        if (!mEventInfo.containsKey("event_name") || !mEventInfo.containsKey("event_type")) {
            throw new IllegalArgumentException("track event info must has event name and event type");
        }
        if (mToastInfo != null && mToastInfo.length() > 0) {
            LibraryHelper.showToast(mToastInfo.toString());
        }
        MonitorReport.newInstance(LibraryHelper.getAppContext()).trackTDMEvent(mEventInfo);
    }
}
