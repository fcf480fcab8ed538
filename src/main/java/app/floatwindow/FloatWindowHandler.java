/*
 * Contract for one step of the floating-window chain. It defines a priority for ordering, activity
 * lifecycle hooks, a skip test, and process, which reports through a MessageCallback. The type
 * parameters carry the input, the result and the error.
 */
package app.floatwindow;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.messaging.callback.MessageCallback;

/**
 * Comparable so that a list of handlers can be ordered by Collections.sort. The implementations
 * here delegate compareTo to comparePriority.
 */
public interface FloatWindowHandler<T, R, E> extends Comparable<FloatWindowHandler<T, R, E>> {

    /**
     * @return 优先级。数字越大，优先级越高
     */
    int getPriority();

    /**
     * 生命周期回调
     * Activity.onDestroy()时将被调用
     */
    void onActivityDestroyed(Activity activity);

    /**
     * @return 是否是自己感兴趣的页面，感兴趣的页面在onResumed回调时会调用process
     */
    boolean isActivityValid(@Nullable final Activity activity);

    /**
     * Activity.onPause()时将被调用
     */
    void onActivityPaused(Activity activity);

    /**
     * Activity.onResume()时将被调用
     */
    void onActivityResumed(Activity activity);

    /**
     * Activity.onStop()时将被调用
     */
    void onActivityStopped(Activity activity);

    /**
     * 优先级高的优先排前面
     *
     * @return 正数：o优先级高；负数：当前handler优先级高
     */
    int comparePriority(FloatWindowHandler<T, R, E> o);

    /**
     * 是否要跳过此次流程
     *
     * @return true跳到下一个handler
     */
    boolean shouldSkip(@Nullable T t, @Nullable R r, @Nullable E e);

    /**
     * 处理流程消息
     */
    void process(@Nullable T t, @Nullable R r, @Nullable E e, MessageCallback<T, R, E> callback);


}
