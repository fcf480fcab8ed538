/*
 * Listens for activity lifecycle events and reports each activity resume to the monitor as a
 * page-show action. Every other callback is forwarded to LifecycleDispatch with this listener
 * passed in. The resume callback only reports and does not forward.
 */
package com.tencent.mirora.monitor;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamermm.interfaze.GamerProvider;

import app.lifecycle2.ActivityLifecycleListener;
import app.lifecycle2.LifecycleDispatch;


/**
 * @desc app life cycle monitor.
 */
public class UfoAppLifeCycleMonitor implements ActivityLifecycleListener {
    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The page is labeled by getLocalClassName(), the activity's class name relative to the
        // app package, under a fixed action name and the onPageShow event.
        GamerProvider.providerMonitor().GUMonitorReportAction("action.page.lifecycle", activity.getLocalClassName(),"onPageShow");
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        LifecycleDispatch.dispatchActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        LifecycleDispatch.dispatchActivityDestroyed(this, activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        LifecycleDispatch.dispatchActivityPaused(this, activity);
    }

    public void onActivityPreStopped(@NonNull Activity activity) {
        LifecycleDispatch.dispatchActivityPreStopped(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        LifecycleDispatch.dispatchActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        LifecycleDispatch.dispatchActivityStarted(this, activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        LifecycleDispatch.dispatchActivityStopped(this, activity);
    }

    @Override
    public void onEnterBackground() {
        LifecycleDispatch.dispatchEnterBackground(this);
    }

    @Override
    public void onEnterForeground() {
        LifecycleDispatch.dispatchEnterForeground(this);
    }
}
