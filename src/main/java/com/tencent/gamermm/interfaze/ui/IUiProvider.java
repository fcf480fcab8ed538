/*
 * Declares the UI service for toasts shown from the main thread. It covers message toasts with a
 * layout and gravity, custom toasts built from a layout resource or a ready View with x and y
 * offsets, and "immediately" variants of the custom toasts. An optional OnGamerToastListener
 * receives the show and dismiss callbacks.
 */
package com.tencent.gamermm.interfaze.ui;

import android.app.Activity;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IUiProvider {
    void onCreate();
    /**
     * 显示吐司
     */
    @MainThread
    void showToast(Activity activity, String msg, int layoutResId, int gravity);
    /**
     * 显示吐司
     */
    @MainThread
    void showToast(Activity activity, String msg, int layoutResId, int gravity, @Nullable OnGamerToastListener listener);

    /**
     * 显示自定义吐司
     */
    @MainThread
    void showCustomToast(Activity activity, @LayoutRes int layoutRes, int offsetX, int offsetY, @Nullable OnGamerToastListener listener);
    /**
     * 显示自定义吐司
     */
    @MainThread
    void showCustomToast(Activity activity, @NonNull View view, int offsetX, int offsetY, @Nullable OnGamerToastListener listener);

    /**
     * 立即显示自定义吐司
     */
    @MainThread
    void showCustomToastImmediately(Activity activity, @LayoutRes int layoutRes, int offsetX, int offsetY, @Nullable OnGamerToastListener listener);
    /**
     * 立即显示自定义吐司
     */
    @MainThread
    void showCustomToastImmediately(Activity activity, @NonNull View view, int offsetX, int offsetY, int gravity, int duration, @Nullable OnGamerToastListener listener);

    /**
     * Main-thread hook called with the activity that is being destroyed; this interface does not
     * define what an implementation releases here.
     */
    @MainThread
    void onActivityDestroyed(Activity act);
}
