/*
 * Keeps a stack of the FragmentActivity instances that are alive, fed by lifecycle callbacks. A
 * create event pushes the activity and a destroy event removes it, so currentActivity sees the
 * newest one still alive. The callbacks only fire for activities whose Lifecycle has this
 * singleton added as an observer. The stack is a static field, created lazily on the first create
 * or destroy event. finishAllActivity finishes every tracked activity and empties the stack, and
 * the other lifecycle events are only logged.
 */
package com.tencent.gamerevacommon.framework.application;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.Stack;

/**
 * 记录当前存活的Activity栈
 */
public class AppManager implements IActivityLifeCycle {

    private final static String TAG = "AppManager";

    private static Stack<FragmentActivity> sActivityStack;

    private AppManager() {
    }


    public static AppManager getInstance() {
        return INNER.INSTANCE;
    }

    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static AppManager INSTANCE = new AppManager();
    }

    /**
     * Returns the last pushed activity, or null before any create event or once the stack is
     * empty; for example, after A then B are created it returns B, and after B is destroyed it
     * returns A.
     */
    public FragmentActivity currentActivity() {
        if (AppManager.sActivityStack != null && sActivityStack.size() != 0) {
            return sActivityStack.lastElement();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityCreate(@NonNull LifecycleOwner owner) {
        // Owners that are not a FragmentActivity are logged and not tracked.
        if (!(owner instanceof FragmentActivity)) {
            UfoLog.e(TAG, "AppManager/onActivityCreate: this is not FragmentActivity! " + owner.getClass().getSimpleName());
            return;
        }
        UfoLog.d(TAG, "AppManager/onActivityCreate: " + owner.getClass().getSimpleName());
        if (null == sActivityStack) {
            sActivityStack = new Stack<>();
        }
        sActivityStack.add((FragmentActivity) owner);
    }

    @Override
    public void onActivityDestroy(@NonNull LifecycleOwner owner) {
        if (!(owner instanceof FragmentActivity)) {
            UfoLog.d(TAG, "AppManager/onActivityDestroy: this is not FragmentActivity!" + owner.getClass().getSimpleName());
            return;
        }
        UfoLog.d(TAG, "AppManager/onActivityDestroy: " + owner.getClass().getSimpleName());
        if (null == sActivityStack) {
            sActivityStack = new Stack<>();
        }
        // Removes the first matching entry; an activity that was never pushed leaves the stack
        // unchanged.
        sActivityStack.remove((FragmentActivity) owner);
    }

    @Override
    public void onActivityStart(@NonNull LifecycleOwner owner) {
        UfoLog.d(TAG, "AppManager/onActivityStart: " + owner.getClass().getSimpleName());
    }

    @Override
    public void onActivityResume(@NonNull LifecycleOwner owner) {
        UfoLog.d(TAG, "AppManager/onActivityResume: " + owner.getClass().getSimpleName());
    }

    @Override
    public void onActivityPause(@NonNull LifecycleOwner owner) {
        UfoLog.d(TAG, "AppManager/onActivityPause: " + owner.getClass().getSimpleName());
    }

    @Override
    public void onActivityStop(@NonNull LifecycleOwner owner) {
        UfoLog.d(TAG, "AppManager/onActivityStop: " + owner.getClass().getSimpleName());
    }

    public void finishAllActivity() {
        if (null != sActivityStack) {
            int size = sActivityStack.size();
            // Only calls finish on each entry; the clear below removes them, so later destroy
            // events find nothing to remove.
            for (int i = 0; i < size; i++) {
                if (null != sActivityStack.get(i)) {
                    sActivityStack.get(i).finish();
                }
            }
            sActivityStack.clear();
        }
    }
}
