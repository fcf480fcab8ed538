/*
 * Process-wide singleton that listens to activity lifecycle events and drives the floating-window
 * chain. On resume it calls onActivityResumed on every registered handler, then starts the chain
 * for that activity, with results delivered on the main thread to a FloatWindowAction. Pause, stop
 * and destroy reach only the handlers that do not skip the activity. The other lifecycle callbacks
 * go to LifecycleDispatch. Handlers join the chain through register.
 */
package app.floatwindow;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.Singleton;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;

import app.lifecycle2.ActivityLifecycleListener;
import app.lifecycle2.LifecycleDispatch;

/**
 * 虚浮窗处理管理类 <br/>
 * 拦截 activity 生命周期回调，并根据回调判断是否展示浮窗
 * <p>
 * 处理流程：
 * <p> --> 遍历{@link #chain} 尝试链中的所有节点
 */
public class FloatWindowManager implements ActivityLifecycleListener {

    /**
     * FloatWindowManager的单例
     */
    public static final Singleton<FloatWindowManager> INSTANCE = new Singleton<FloatWindowManager>() {
        @Override
        public FloatWindowManager create() {
            return new FloatWindowManager();
        }
    };

    /**
     * @return {@link FloatWindowManager} 单例
     */
    public static FloatWindowManager get() {
        return INSTANCE.get();
    }

    /**
     * 虚浮窗数据源，负责将   T :Activity   --转换--> R: [FloatWindow] --> E:Throwable
     */
    public final FloatWindowChain<Activity, BaseFloatWindow<?>, Throwable> chain;

    /**
     * FloatWindowManager 的构造方法，监听应用的周期，实例化{@link #chain}
     */
    public FloatWindowManager() {
        chain = new FloatWindowChain<>();
        // The manager receives lifecycle events from construction on. Handlers still have to be
        // added through register.
        AppLifeCycleObserver.getInstance().addListener( this );
    }


    /**
     * Activity恢复前台时通知各个{@link FloatWindowHandler}，然后执行流程
     */
    public void dispatchResumed(Activity who) {
        // 先触发handler的resumed
        for (FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> handler :chain) {
            //生命周期回调
            handler.onActivityResumed(who);
        }

        //然后依次触发show
        dispatchCreated(who);
    }


    /**
     * 选择性注册，哪些 handler 希望处理此流程就注册哪个哈。
     * @param handler
     */
    public void register(FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> handler) {
        // 到了责任链里面。
        chain.addHandler(handler);
    }


    /**
     * 按优先级依次执行责任链中的handler，结果交由{@link FloatWindowAction}处理
     */
    public void dispatchCreated(Activity who) {
        // The input is the activity alone, with null result and error. true makes the chain
        // deliver onSuccess and onError on the main thread. Each new run resets the chain's index.
        chain.start(true, who, null, null, new FloatWindowAction(who));
    }

    /**
     * Shows floatWindow when it is not null. BaseFloatWindow.show logs any exception from showing
     * and does not rethrow it.
     */
    public static void showWindow(Activity activity, Activity who, BaseFloatWindow<?> floatWindow) {
        if (floatWindow != null) {
            GULog.i("FloatWindow", StringUtil.format("%s展示%s悬浮窗", activity, floatWindow));
            //展示
            floatWindow.show();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The created, save-state and started events, and the background and foreground events,
        // leave the chain alone and go to LifecycleDispatch with this listener.
        LifecycleDispatch.dispatchActivityCreated(this, activity, bundle);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LifecycleDispatch.dispatchActivitySaveInstanceState( this, activity, outState );
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Runs on every resume, so the chain runs again each time an activity returns to the
        // front.
        dispatchResumed(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        for (FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> handler : chain) {
            // shouldSkip gets only the activity. Handlers that base it on isActivityValid
            // therefore see destroy only for pages they accept.
            if (handler.shouldSkip(activity, null, null)) {
                continue;
            }
            handler.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        for (FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> handler : chain) {
            if (handler.shouldSkip(activity, null, null)) {
                continue;
            }
            handler.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        for (FloatWindowHandler<Activity, BaseFloatWindow<?>, Throwable> handler : chain) {
            if (handler.shouldSkip(activity, null, null)) {
                continue;
            }
            handler.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LifecycleDispatch.dispatchActivityStarted( this, activity );
    }

    @Override
    public void onEnterBackground() {
        LifecycleDispatch.dispatchEnterBackground( this );
    }

    @Override
    public void onEnterForeground() {
        LifecycleDispatch.dispatchEnterForeground( this );
    }

    /**
     * Implemented by activities that hand parameters to handlers. GameDetailFloatWindow casts the
     * result to Object[].
     */
    public interface ParamSupplier<P> {
        P get();
    }
}
