/*
 * Static entry points, one per lifecycle event, that take a listener plus the event's arguments.
 * Each body is empty, so calling any of them has no effect and never reaches the listener. It also
 * covers a pre-stopped event and a generic activity event, neither of which has a matching method
 * on ActivityLifecycleListener.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

/**
 * No-op default implementations of the {@link ActivityLifecycleListener} callbacks.
 */
public final class LifecycleDispatch {

    public static void dispatchActivityCreated(ActivityLifecycleListener listener,
                                               Activity activity, Bundle savedInstanceState) {
    }

    public static void dispatchActivityStarted(ActivityLifecycleListener listener,
                                               Activity activity) {
    }

    public static void dispatchActivityResumed(ActivityLifecycleListener listener,
                                               Activity activity) {
    }

    public static void dispatchActivityPaused(ActivityLifecycleListener listener,
                                              Activity activity) {
    }

    /**
     * ActivityLifecycleListener declares no pre-stopped callback, so no listener method
     * corresponds to this entry point.
     */
    public static void dispatchActivityPreStopped(ActivityLifecycleListener listener,
                                                  Activity activity) {
    }

    public static void dispatchActivityStopped(ActivityLifecycleListener listener,
                                               Activity activity) {
    }

    public static void dispatchActivitySaveInstanceState(ActivityLifecycleListener listener,
                                                         Activity activity,
                                                         Bundle outState) {
    }

    public static void dispatchActivityDestroyed(ActivityLifecycleListener listener,
                                                 Activity activity) {
    }

    /**
     * Takes no activity, matching onEnterBackground on the listener.
     */
    public static void dispatchEnterBackground(ActivityLifecycleListener listener) {
    }

    /**
     * Takes no activity, matching onEnterForeground on the listener.
     */
    public static void dispatchEnterForeground(ActivityLifecycleListener listener) {
    }

    /**
     * Carries no event kind, only the listener and the activity.
     */
    public static void dispatchActivityEvent(ActivityLifecycleListener listener,
                                             Activity activity) {
    }
}
