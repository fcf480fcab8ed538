/*
 * Keeps one floating window per Activity for a chain step and remembers the last window position.
 * process rejects a null activity, may save the current window's position, records the activity
 * class name and then hands over to the subclass's handleNext. Windows are created on demand
 * through createWindow, hidden on stop, and dropped from the map on destroy or removeWindow.
 * Position and gravity are copied from a window when its activity pauses.
 */
package app.floatwindow;

import android.app.Activity;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.log.api.GULog;

import app.messaging.callback.MessageCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 只是负责在WindowManager中添加和移除View，
 * 不处理业务逻辑，例如网络请求。（但发生错误时需要记录error）
 * <p>
 * 为每个Activity维护一个Window
 *
 * @param <FW> Float Window的泛指类
 */
public abstract class FloatWindowHolder<FW extends BaseFloatWindow<FW>> implements FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> {

    /**
     * Keyed by Activity instance. onActivityDestroyed removes the entry, and that removal is what
     * releases the reference.
     */
    public final Map<Activity, FW> windowMap;
    public String activityName;
    /**
     * Last saved x and y, shared by all activities of this holder, together with gravity. Both
     * stay null until saveWindowParams first runs.
     */
    public Point position;
    public Integer gravity;

    public FloatWindowHolder() {
        windowMap = new HashMap<>();
    }

    /**
     * @param activity 发出指令的activity
     */
    @Override
    public final void process(@Nullable Activity activity, @Nullable BaseFloatWindow<?> r, @Nullable Throwable e, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback) {
        if (activity == null) {
            final IllegalArgumentException exception = new IllegalArgumentException("Activity is null on " + this);
            callback.onError(null, exception);
            return;
        }
        // Position is saved only when the incoming activity has the same class name as the one
        // seen last, and only if a window already exists for this instance.
        if (activityName != null && activityName.equals(activity.getClass().getName())) {
            //记录前一个页面的位置信息
            saveWindowParams(getWindow(activity));
        }
        // 保存activity name 用于记录float window的状态
        activityName = activity.getClass().getName();
        // handleNext decides the outcome and must report onSuccess, onError or onComplete on the
        // callback for the chain to finish or move on.
        FloatWindowHolder.this.handleNext(activity, r, e, callback);
    }

    @Override
    public boolean shouldSkip(@Nullable Activity who, @Nullable BaseFloatWindow<?> r, @Nullable Throwable e) {
        return !isActivityValid(who);
    }


    /**
     * Activity.onDestroy()时将被调用
     * 消除 Activity 的引用
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        GULog.i("MultiFloatWindowHolder", activity + " onActivityDestroy");
        windowMap.remove(activity);
    }

    @Nullable
    public final FW getWindow(@Nullable Activity activity) {
        return activity == null ? null : windowMap.get(activity);
    }

    /**
     * Returns the cached window, or creates one through createWindow and stores it. A null
     * activity yields null and stores nothing.
     */
    public final FW getOrCreateWindow(@Nullable Activity activity, boolean enterMainThread) {
        FW window = getWindow(activity);
        if (window != null) {
            return window;
        }
        if (activity != null) {
            window = createWindow(activity);
            windowMap.put(activity, window);
            return window;
        }

        return null;
    }

    public abstract FW createWindow(@NonNull Activity activity);

    /**
     * Cancels and forgets the activity's window if there is one, then reports onComplete so that
     * the chain moves to the next handler.
     */
    public final void removeWindow(Activity activity, Object o, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback) {
        final XToast removed = windowMap.remove(activity);
        if (removed != null) {
            removed.cancel();
        }
        callback.onComplete();
    }

    public abstract void handleNext(@Nullable Activity activity, @Nullable BaseFloatWindow<?> r, @Nullable Throwable e, MessageCallback<Activity, BaseFloatWindow<?>, Throwable> callback);


    public final void saveWindowParams(@Nullable BaseFloatWindow<?> floatWindow) {
        if (floatWindow == null) {
            return;
        }
        if (position == null) {
            position = new Point();
        }
        position.x = floatWindow.getWindowParams().x;
        position.y = floatWindow.getWindowParams().y;

        gravity = floatWindow.getWindowParams().gravity;
    }

    @Override
    public void onActivityPaused(Activity who) {
        final FW floatWindow = getWindow(who);
        if (floatWindow != null) {
            // pause时，记录fw的状态
            saveWindowParams(floatWindow);
        }
    }

    /**
     * 1. 类似用户或系统主动切换到后台
     * 2. Activity延伸到后面的Activity完全覆盖当前的Activity
     */
    @Override
    public void onActivityStopped(Activity who) {
        // stop 说明后面有完全覆盖整个界面的Activity了，因此windows也要盖住
        final XToast removedFW = getWindow(who);
        // The window is cancelled but kept in windowMap, so getWindow still returns it on a later
        // resume.
        if (removedFW != null) {
            removedFW.cancel();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ChainDefaults.onActivityResumed(this, activity);
    }

    @Override
    public int comparePriority(FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> o) {
        return ChainDefaults.comparePriority(this, o);
    }

    @Override
    public int compareTo(FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> o) {
        return ChainDefaults.compareTo(this, o);
    }

}
