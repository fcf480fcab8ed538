/*
 * Runs delayed tasks on the Android main thread or on the shared executor scheduler.
 */
package com.qq.e.comm.plugin.velen.adapter;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.plugin.util.ExecutorUtil;
import com.qq.e.comm.plugin.velen.thread.TaskScheduler;

import java.util.concurrent.TimeUnit;

public class DelayedTaskAdapter implements TaskScheduler {
    @Override
    public boolean postTask(Runnable runnable, int taskFlag, long delay) {
        // Flag 0 uses the main looper and returns the Handler result; any other flag schedules in
        // milliseconds and returns true.
        if (taskFlag == 0) {
            return new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
        } else {
            ExecutorUtil.getScheduler().schedule(runnable, delay, TimeUnit.MILLISECONDS);
            return true;
        }
    }
}
