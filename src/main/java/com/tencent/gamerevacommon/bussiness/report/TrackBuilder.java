/*
 * Collects the fields of one analytics event in a per-instance map, then hands that map to the
 * ReportManager singleton. Each setter writes one or two keys and returns this, so calls can be
 * chained before a final track() or tvCheckModuleCheck(). A later write to the same key replaces
 * the earlier value. The static LAST_EVENT_NAME is shared by every builder and changes whenever an
 * event name is set, whether or not the event is ever sent.
 */
package com.tencent.gamerevacommon.bussiness.report;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.Map;

/**
 * 埋点工具类
 */
public class TrackBuilder {
    private static final String TAG = TrackBuilder.class.getSimpleName();

    /**
     * Written by the two-argument constructor and by eventName(), at the moment the name is set
     * rather than when track() runs; a name set through eventArg("event_name", ...) does not
     * update it.
     */
    public static String LAST_EVENT_NAME = "none"; //  保存发送的上一个事件名
    /**
     * One map per builder; since keys are unique, calling eventName twice keeps only the second
     * value.
     */
    private Map<String, String> mEventInfo = new ArrayMap<>();

    public TrackBuilder() {
    }

    /**
     * 传入页面名称
     *
     * @param eventName 页面名称
     * @param eventType 事件类型
     */
    public TrackBuilder(String eventName, String eventType) {
        UfoLog.i(TAG, "TrackBuilder: eventName=" + eventName + "->eventType=" + eventType);
        mEventInfo.put("event_name", eventName);
        mEventInfo.put("event_type", eventType);
        LAST_EVENT_NAME = eventName;
    }

    /**
     * 单独设置页面名称
     *
     * @param eventName 页面名称
     * @return this
     */
    public TrackBuilder eventName(String eventName) {
        mEventInfo.put("event_name", eventName);
        LAST_EVENT_NAME = eventName;
        return this;
    }

    /**
     * 单独设置事件类型
     *
     * @param eventType 事件类型
     * @return this
     */
    public TrackBuilder eventType(String eventType) {
        mEventInfo.put("event_type", eventType);
        return this;
    }

    /**
     * @param gameID     str的游戏ID
     * @param gmGameID   int的游戏ID，及整型的游戏ID
     *                   游戏ID
     */
    public TrackBuilder eventGameID(String gameID, String gmGameID) {
        UfoLog.i(TAG, "eventGameID=" + gameID + ", gmGameID=" + gmGameID);
        mEventInfo.put("game_id", gameID);
        mEventInfo.put("gm_game_id", gmGameID);
        return this;
    }

    /**
     * 动作类型
     *
     * @param action 动作类型
     * @return this
     */
    public TrackBuilder eventAction(String action) {
        UfoLog.i(TAG, "eventAction action=" + action);
        mEventInfo.put("action", action);
        return this;
    }

    /**
     * @param extraInfo extra_info 用于填充用户点击界面顺序标识
     *
     *                  extra2_info 用于填充部分页面tab标识或搜索关键字
     *                  <p>
     *                  点击位置
     * @return this
     */
    public TrackBuilder eventExtraInfo(String extraInfo, String extraInfo2) {
        UfoLog.i(TAG, "eventExtraInfo eventExtraInfo=" + extraInfo + ", extraInfo2=" + extraInfo2);
        mEventInfo.put("extra_info", extraInfo);
        // extra_info is always written, even when null, but extra2_info only when non-empty, so
        // passing "" or null leaves any extra2_info set by an earlier call in place.
        if (!TextUtils.isEmpty(extraInfo2)) {
            mEventInfo.put("extra2_info", extraInfo2);
        }

        return this;
    }

    /**
     * 单独设置要汇报的启动参数
     *
     * @param key   key
     * @param value value
     * @return this
     */
    public TrackBuilder eventArg(String key, String value) {
        UfoLog.i(TAG, "eventArg: key=" + key + "->value=" + value);
        // The key is free-form, so this can overwrite the reserved keys such as event_name or
        // game_id set by the other setters.
        mEventInfo.put(key, value);
        return this;
    }

    public void track() {
        // The builder keeps its entries after sending, so calling track() again on the same
        // instance reports the same fields plus any added since.
        ReportManager.getInstance().sendReport(mEventInfo);
    }

    /**
     * TV检测工具统计
     */
    public void tvCheckModuleCheck() {
        // Sends the same accumulated map through a separate ReportManager entry point used for the
        // TV check tool statistics.
        ReportManager.getInstance().sendTvCheckModuleReport(mEventInfo);
    }
}
