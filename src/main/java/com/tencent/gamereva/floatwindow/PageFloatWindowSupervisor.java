/*
 * Keeps a map from each activity to its own window and creates one on request for activities that
 * the subclass accepts. Entries stay until onActivityDestroy is called for that activity.
 */
package com.tencent.gamereva.floatwindow;

import android.app.Activity;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * 页面悬浮窗监管者，管理非全局悬浮窗，一个悬浮窗供多个指定页面使用，请注意泄露问题
 */
public abstract class PageFloatWindowSupervisor<T extends PageFloatWindow<T>> {

    private final Map<Activity, T> mActivityFloatWindowCache = new ArrayMap<>();

    public T findFloatWindow(Activity activity, boolean autoCreate) {
        if (activity == null) return null;
        // Validity is checked on every lookup, so a cached window is not returned while its page
        // is rejected, for example when the app is in the background.
        if (!onFloatWindowValid(activity)) return null;
        T floatWindow = mActivityFloatWindowCache.get(activity);
        // With autoCreate false this is a pure lookup and may return null.
        if (floatWindow == null && autoCreate) {
            mActivityFloatWindowCache.put(activity,
                    floatWindow = provideFloatWindow(activity));
        }
        return floatWindow;
    }

    public void onActivityDestroy(Activity activity) {
        mActivityFloatWindowCache.remove(activity);
    }

    public abstract T provideFloatWindow(Activity activity);

    public abstract boolean onFloatWindowValid(Activity activity);

}
