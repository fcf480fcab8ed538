/*
 * Static wrapper around the Beacon reporting singleton. Either init overload sets the app version
 * and channel, then starts the SDK, and remembers the app key so the Qimei getters can look up the
 * device id for that key. The report helpers all funnel into one four-argument method. That method
 * builds an event, attaches an app key only when it is non-empty, picks the realtime or normal
 * type, and logs the returned result. The remaining methods forward pause, resume, stop, logging
 * and user-id calls straight to the singleton.
 */
package com.tencent.gamematrix.gubase.beacon;

import android.content.Context;

import androidx.annotation.Nullable;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventResult;
import com.tencent.beacon.event.open.EventType;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.qimei.sdk.Qimei;

import java.util.Map;

public class GUMonitorBeaconReport {
    /**
     * Set by either init overload; until then getQimei and getQimei36 pass null as the key.
     */
    private static String mAppKey;

    /**
     * Uses a default built config. Any exception from start is printed and swallowed, so callers
     * get no signal that startup failed.
     */
    public static void init(Context context, String appKey, String appVersion, String channelID) {
        mAppKey = appKey;
        BeaconConfig config = BeaconConfig.builder().build();
        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setAppVersion(appVersion);
        beaconReport.setChannelID(channelID);
        try {
            beaconReport.start(context, appKey, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other overload, but with a caller-supplied config and process-info collection
     * switched off before start.
     */
    public static void init(Context context, String appKey, String appVersion, String channelID, BeaconConfig config) {
        mAppKey = appKey;
        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setCollectProcessInfo(false);
        beaconReport.setAppVersion(appVersion);
        beaconReport.setChannelID(channelID);
        try {
            beaconReport.start(context, appKey, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    public static String getQimei() {
        Qimei qimei = BeaconReport.getInstance().getQimei(mAppKey);
        // Falls back to the literal "unknown" when no Qimei object is returned, so callers get
        // that string instead of null.
        return qimei != null ? qimei.getQimei16() : "unknown";
    }

    @Nullable
    public static String getQimei36() {
        Qimei qimei = BeaconReport.getInstance().getQimei(mAppKey);
        return qimei != null ? qimei.getQimei36() : "unknown";
    }

    public static void pauseUpload(boolean isBackground) {
        BeaconReport.getInstance().pauseUpload(isBackground);
    }

    /**
     * 非实时上报自定义事件（根据系统配置，延时上报）
     *
     * @param eventCode  上报的事件代码
     * @param params     上报的事件参数
     */
    public static void reportData(String eventCode, Map<String, String> params) {
        // A null key makes reportDataForAppKey skip withAppKey, so no per-event app key is set.
        String appKey = null;
        boolean isRealTime = false;
        reportDataForAppKey(appKey, eventCode, params, isRealTime);
    }

    /**
     * 非实时上报自定义事件（根据系统配置，延时上报）
     *
     * @param appKey     上报事件使用的AppKey
     * @param eventCode  上报的事件代码
     * @param params     上报的事件参数
     */
    public static void reportDataForAppKey(String appKey, String eventCode, Map<String, String> params) {
        boolean isRealTime = false;
        reportDataForAppKey(appKey, eventCode, params, isRealTime);
    }

    /**
     * 上报自定义事件
     *
     * @param eventCode  上报的事件代码
     * @param params     上报的事件参数
     * @param isRealTime 实时上报则为true，否则为false
     */
    public static void reportData(String eventCode, Map<String, String> params, boolean isRealTime) {
        String appKey = null;
        reportDataForAppKey(appKey, eventCode, params, isRealTime);
    }

    /**
     * 上报自定义事件
     *
     * @param appKey     上报事件使用的AppKey
     * @param eventCode  上报的事件代码
     * @param params     上报的事件参数
     * @param isRealTime 实时上报则为true，否则为false
     */
    public static void reportDataForAppKey(String appKey, String eventCode, Map<String, String> params, boolean isRealTime) {
        BeaconEvent.Builder builder = BeaconEvent.builder()
                .withCode(eventCode)
                .withParams(params);
        // notEmpty here is this package's StringUtil, so both null and "" leave the event's app
        // key unset.
        if (StringUtil.notEmpty(appKey)) {
            builder.withAppKey(appKey);
        }
        // 如果是实时事件，修改这里
        builder.withType(isRealTime ? EventType.REALTIME : EventType.NORMAL);
        BeaconEvent beaconEvent = builder.build();
        // The result is only logged and not returned, so callers cannot see errorCode or errMsg.
        EventResult eventResult = BeaconReport.getInstance().report(beaconEvent);
        String resultInfo = "EventResult{"
                + " eventID:" + eventResult.eventID
                + ", errorCode: " + eventResult.errorCode
                + ", errorMsg: " + eventResult.errMsg + "}";

        GULog.d("GUMonitorBeaconReport", resultInfo);
    }


    public static void resumeUpload() {
        BeaconReport.getInstance().resumeUpload();
    }

    public static void resumeReport() {
        BeaconReport.getInstance().resumeReport();
    }

    public static void setLogAble(boolean able) {
        BeaconReport.getInstance().setLogAble(able);
    }

    public static void setUserID(String userId) {
        String appKey = null;
        setUserID(appKey, userId);
    }

    /**
     * As in reportDataForAppKey, a null or empty appKey falls back to the SDK-wide setUserID
     * instead of the per-key variant.
     */
    public static void setUserID(String appKey, String userId) {
        if (StringUtil.notEmpty(appKey)) {
            BeaconReport.getInstance().setUserID(appKey, userId);
        } else {
            BeaconReport.getInstance().setUserID(userId);
        }
    }

    public static void stopReport(boolean stopUploadingImmediately) {
        BeaconReport.getInstance().stopReport(stopUploadingImmediately);
    }
}
