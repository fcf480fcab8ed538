/*
 * Process-wide holder of a single TaskWork, so every event goes through one background thread;
 * eventsMessage packs an event and a task type into a pooled Message and hands it to that worker.
 */
package com.tencent.gamermm.monitor.dataanalysis;

import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.gamermm.monitor.dataanalysis.analysis.EventDescription;
import com.tencent.gamermm.monitor.dataanalysis.analysis.TaskWork;

public class MessageTaskManager {

    private static final String TAG = "MessageTaskManager";
    private static volatile MessageTaskManager sInstance = null;
    private Context mContext;
    private TaskWork mTaskWork;

    private MessageTaskManager(Context context) {
        mContext = context;
        mTaskWork = new TaskWork(context);
    }

    /**
     * Keeps the application context, so the singleton does not hold an Activity; the context
     * passed on later calls is ignored.
     */
    public static MessageTaskManager getInstance(@NonNull Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null) {
            synchronized (MessageTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageTaskManager(appContext);
                }
            }
        }

        return sInstance;
    }

    public void eventsMessage(EventDescription eventDesc, int taskType) {
        Message message = Message.obtain();
        // what picks the branch in TaskWork's handler, which acts only on ENQUEUE_CACHE_EVENTS and
        // ENQUEUE_IMMEDATE_EVENTS.
        message.what = taskType;
        message.obj = eventDesc;
        mTaskWork.runMessage(message);
    }

}
