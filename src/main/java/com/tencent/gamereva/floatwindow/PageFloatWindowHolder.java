/*
 * Ties per-activity floating windows to the activity lifecycle and keeps one position, and an
 * optional gravity, shared by all pages. On resume it finds or creates the page's window through
 * the supervisor, places it, then passes it to onFloatWindowExist. On pause it copies the window's
 * current x and y into the shared position. On destroy it removes the page's window from the
 * supervisor's cache. Subclasses provide the supervisor, the starting gravity and position, and
 * the work to do once a window exists.
 */
package com.tencent.gamereva.floatwindow;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.tencent.gamematrix.gubase.log.api.GULog;
import app.lifecycle2.ActivityLifecycleListener;

/**
 * 监听前台Page页进行窗口管理
 */
public abstract class PageFloatWindowHolder<T extends PageFloatWindow<T>> implements ActivityLifecycleListener {

    private final PageFloatWindowSupervisor<T> mFloatWindowSupervisor;
    private Integer mFloatWindowGravity;
    private Point mFloatWindowPosition;

    protected PageFloatWindowHolder() {
        // Called during construction, before subclass fields are set, so an override must not read
        // them here.
        mFloatWindowSupervisor = provideActivityFloatWindowSupervisor();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        T floatWindow = mFloatWindowSupervisor.findFloatWindow(activity, /* autoCreate */ true);
        if (floatWindow != null) {
            // First placement is posted to the view so it runs after layout, when
            // provideInitialPosition can use the view's real width and height.
            if (mFloatWindowPosition == null) {
                floatWindow.getView().post(() -> {
                    GULog.i("ufo", "设置悬浮窗初始位置");
                    mFloatWindowPosition = provideInitialPosition(floatWindow.getView());
                    Integer gravity = provideInitialGravity();
                    if (gravity != null) {
                        mFloatWindowGravity = gravity;
                        floatWindow.setGravity(gravity);
                    }
                    floatWindow.setPosition(mFloatWindowPosition.x, mFloatWindowPosition.y);
                });
            } else {
                if (mFloatWindowGravity != null) {
                    floatWindow.setGravity(mFloatWindowGravity);
                }
                floatWindow.setPosition(mFloatWindowPosition.x, mFloatWindowPosition.y);
            }
            // On a first placement this runs before the posted runnable, so the window is shown
            // before it is moved.
            onFloatWindowExist(activity, floatWindow);
        }
    }

    protected abstract PageFloatWindowSupervisor<T> provideActivityFloatWindowSupervisor();

    protected abstract void onFloatWindowExist(Activity activity, T floatWindow);

    protected abstract Integer provideInitialGravity();

    protected abstract Point provideInitialPosition(View floatWindow);

    @Override
    public void onActivityPaused(Activity activity) {
        T floatWindow = findFloatWindow(activity, /* autoCreate */ false);
        if (floatWindow != null) {
            onPageInvisible(activity, floatWindow);
        }
    }

    /**
     * 当页面离开前台时的反馈，一般用于暂存状态以便还原
     */
    protected void onPageInvisible(Activity activity, T floatWindow) {
        // Nothing is stored before the first placement has run; after that the same Point is
        // updated in place.
        if (mFloatWindowPosition != null) {
            mFloatWindowPosition.x = floatWindow.getWindowParams().x;
            mFloatWindowPosition.y = floatWindow.getWindowParams().y;
        }
    }

    /**
     * 当页面被销毁时
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Drops the cache entry so the destroyed activity and its window are no longer held by the
        // map.
        mFloatWindowSupervisor.onActivityDestroy(activity);
    }

    protected final T findFloatWindow(Activity activity, boolean autoCreate) {
        return mFloatWindowSupervisor.findFloatWindow(activity, autoCreate);
    }

}
