/*
 * Static entry points for reporting. trackCustomKVEvent checks the event id, can push app key,
 * channel and version into StatConfig, records the event with EventTracker and hands it to the
 * EventService singleton. reportException passes a throwable to ExceptionReporter. Both treat
 * IllegalArgumentException from getInstance as a bad Context and stop there.
 */
package com.tencent.odk.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.odk.player.client.exception.ExceptionReporter;
import com.tencent.odk.player.client.track.EventTracker;
import com.tencent.odk.player.client.util.OdkLog;
import com.tencent.odk.player.client.service.event.EventService;

import java.util.Properties;

public class StatService {
    
    /**
     * Stat custom event.
     *
     * @param context
     * @param eventID
     * @param properties
     */
    public static void trackCustomKVEvent(Context context, String eventID, Properties properties, OdkStatReportedInfo odkStatReportedInfo) {
        if (TextUtils.isEmpty(eventID)) {
            OdkLog.error("trackCustomEndEvent event_id can not be null!");
            return;
        }

        // The values go through the StatConfig setters, so an empty or over-long one is rejected
        // there and the previously stored value stays.
        if (odkStatReportedInfo != null) {
            StatConfig.setAppKey(odkStatReportedInfo.getAppKey());
            StatConfig.setInstallChannel(odkStatReportedInfo.getInstallChannel());
            StatConfig.setVersion(odkStatReportedInfo.getVersion());
        }

        // Recording happens before getInstance, so EventTracker sees the event even when
        // getInstance throws and the event is never reported.
        EventTracker.recordEvent(context, eventID);

        EventService eventService;
        try {
            eventService = EventService.getInstance(context);
        } catch (IllegalArgumentException e) {
            OdkLog.error("trackCustomKVEvent The Context can not be null!");
            return;
        }
        eventService.reportEvent(context, eventID, null, properties);

    }


    /**
     * 上报crash异常
     **/
    public static void reportException(Context context, Throwable throwable) {
        // Reports as a crash with the fixed level 8001 and no message.
        reportException(context, null, throwable, 8001);
    }

    /**
     * 上报异常信息
     *
     * @param message
     * @param exception
     * @param level
     */
    public static void reportException(Context context, String message, Throwable exception, int level) {
        try {
            ExceptionReporter excp = ExceptionReporter.getInstance(context);
            excp.report(exception, level, message);
        } catch (IllegalArgumentException exc) {
            return;
        } catch (Throwable r) {
            OdkLog.exception("reportException", r);
        }
    }
}
