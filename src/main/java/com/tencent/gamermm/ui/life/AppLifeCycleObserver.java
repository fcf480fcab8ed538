/*
 * Tracks app and activity lifecycle for the whole process through one shared instance. Once
 * registerCallbacks hooks it into the Application, each activity callback logs, updates
 * currentActivity where relevant and forwards the event to every registered
 * ActivityLifecycleListener. Its DefaultLifecycleObserver side, onStart and onStop, is the only
 * code that changes foreground. Those two methods also tell listeners the app entered foreground
 * or background, and resume or stop beacon reporting. Activities whose class name lies outside the
 * package prefix checked in onActivityCreated get a flag put on their intent.
 */
package com.tencent.gamermm.ui.life;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArraySet;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ProcessUtils;

import app.lifecycle2.ActivityLifecycleListener;

import java.util.Set;

public class AppLifeCycleObserver implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    public boolean foreground;

    /**
     * The private constructor leaves create() here as the only place an instance is built; callers
     * go through getInstance() or get(), which both return what this holder gives back.
     */
    public static final Singleton<AppLifeCycleObserver> instance = new Singleton<AppLifeCycleObserver>() {
        @Override
        public AppLifeCycleObserver create() {
            return new AppLifeCycleObserver();
        }
    };

    public static AppLifeCycleObserver getInstance() {
        return instance.get();
    }

    public static AppLifeCycleObserver get() {
        return getInstance();
    }

    /**
     * Being a set, adding the same listener twice has no effect; listeners are called in set
     * order, which is not guaranteed to be the order they were added.
     */
    public final Set<ActivityLifecycleListener> listeners = new ArraySet<>();

    public void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * Holds the last created or resumed activity. It is cleared in onActivityDestroyed when that
     * activity is destroyed.
     */
    public Activity currentActivity;

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Nullable
    public Activity currentActivity() {
        return currentActivity;
    }

    private AppLifeCycleObserver() {
    }

    public void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Matches subclasses too, so passing Activity.class is true for any tracked activity; the
     * result is false while no activity is tracked.
     */
    public boolean isInstanceOf(Class<? extends Activity> className) {
        return currentActivity != null && className.isAssignableFrom(currentActivity.getClass());
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        GULog.i("AppLifeCycleObserver", activity + " onCreated 所在进程：" + ProcessUtils.getCurrentProcessName());
        // Set before the listeners run, so inside their onActivityCreated they already see the new
        // activity through getCurrentActivity().
        currentActivity = activity;

        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityCreated(activity, bundle);
        }

        // 处理不是 reva 的包名
        if (!activity.getClass().getName().startsWith("com.tencent.mirora")) {
            // 其他包名的 Activity 跳过自适应策略
            GULog.i("AppLifeCycleObserver", activity + " onCreated 排出自适应");
            // The flag is written into the activity's existing intent, so anything that reads that
            // intent later in the activity's life sees it.
            Intent i = activity.getIntent();
            i.putExtra("__auto_size_skip", true);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        GULog.i("AppLifeCycleObserver", activity + " onDestroyed");

        // Listeners run before currentActivity is cleared, so during this call they can still read
        // the destroyed activity as the current one.
        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }

        // Cleared only when the destroyed activity is the tracked one; destroying an older
        // activity leaves the newer reference in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        GULog.i("AppLifeCycleObserver", activity + " onPaused");

        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        GULog.i("AppLifeCycleObserver", activity + " onResumed");
        currentActivity = activity;

        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        GULog.i("AppLifeCycleObserver", activity + " onSaveInstanceState");

        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        GULog.i("AppLifeCycleObserver", activity + " onStarted");

        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        GULog.i("AppLifeCycleObserver", activity + " onStopped");

        for (ActivityLifecycleListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Set before listeners run, so isForeground() already returns true inside
        // onEnterForeground.
        foreground = true;
        GULog.w("AppLifeCycleObserver", ProcessUtils.getCurrentProcessName() +
                " ufo app enter foreground");

        for (ActivityLifecycleListener listener : listeners) {
            listener.onEnterForeground();
        }

        // 恢复上报
        GUMonitorBeaconReport.resumeReport();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Likewise changed first, so listeners see false from isForeground() inside
        // onEnterBackground.
        foreground = false;
        GULog.w("AppLifeCycleObserver", ProcessUtils.getCurrentProcessName() +
                " ufo app enter background");

        for (ActivityLifecycleListener listener : listeners) {
            listener.onEnterBackground();
        }

        // 停止上报
        GUMonitorBeaconReport.stopReport(true);
    }
}
