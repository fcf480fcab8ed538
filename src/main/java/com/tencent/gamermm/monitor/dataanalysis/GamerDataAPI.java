/*
 * Entry point for reporting analytics events at once: repoImmediately checks the global switch and
 * its arguments, stamps an event time into the property map, wraps everything in an
 * EventDescription and passes it to the shared MessageTaskManager, which hands it to a background
 * worker thread. One instance exists per process, built lazily from the application context.
 */
package com.tencent.gamermm.monitor.dataanalysis;

import android.content.Context;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamermm.monitor.dataanalysis.analysis.EventDescription;
import com.tencent.gamermm.monitor.dataanalysis.analysis.TaskWork;

import java.util.Map;

public class GamerDataAPI {

    /**
     * Global switch: while true, repoImmediately returns at once and nothing is queued.
     */
    public static boolean CLOSE_DATA = false;

    private final static String TAG = "GamerDataAPI";
    private Context mContext;
    private static volatile GamerDataAPI sInstance = null;
    private MessageTaskManager mMessageManager;

    private GamerDataAPI(Context context) {
        mContext = context;
        mMessageManager = MessageTaskManager.getInstance(mContext);
    }

    /**
     * Returns null for a null context; only the first call's context is kept, and later calls get
     * that same instance.
     */
    public static GamerDataAPI getInstance(Context context) {
        if (context == null) {
            return null;
        }

        Context appContext = context.getApplicationContext();
        if (sInstance == null) {
            synchronized (GamerDataAPI.class) {
                if (sInstance == null) {
                    sInstance = new GamerDataAPI(appContext);
                }
            }
        }

        return sInstance;
    }

    /**
     * 立即上报接口
     * @param srcId 上报上来的来源id
     * @param tableName 表名
     * @param eventProps 事件的相关属性
     */
    public void repoImmediately(int srcId, String tableName, Map<String, String> eventProps) {
        if (CLOSE_DATA) return ;
        if (eventProps == null || tableName == null) {
            GULog.w(TAG, "repo failed! srcId: " + srcId);
            return;
        }

        EventDescription eventDesc = generateEventDescription(srcId, tableName, eventProps);
        if (mMessageManager != null) {
            mMessageManager.eventsMessage(eventDesc, TaskWork.ENQUEUE_IMMEDATE_EVENTS);
        }
    }

    private EventDescription generateEventDescription(int srcId, String tableName, Map<String, String> eventProps) {
        // Writes into the caller's map, which is queued without a copy; the worker thread later
        // adds more keys and replaces event_time, so the caller should not change the map
        // afterwards.
        eventProps.put("event_time", TimeUtil.getCurrentInString());
        return new EventDescription(srcId, tableName, eventProps);
    }
}
