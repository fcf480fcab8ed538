/*
 * A process-wide singleton that watches cloud-device state and window-related system broadcasts
 * for the app's floating windows. initialize must run first: it stores the Application, registers
 * the instance as a device-state observer with GmCgStateManager, and registers a receiver for
 * configuration-changed and close-system-dialogs broadcasts through that Application. Device-state
 * changes arrive through the GmCgDeviceStateObserver callbacks, and a forced-offline event arrives
 * through the session listener. A weak reference to a picture-in-picture activity is read by
 * isPipActive and checkPlayActivity, and a flag records whether the user switched the play window.
 */
package app.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceStateObserver;
import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.zennorio.play.ZennoRioPlayActivity;
import com.tencent.mirora.zennorio.play.ZennoRioSession;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

public class AppFloatWindowManager implements GmCgDeviceStateObserver, ZennoRioSession.ForceOfflineListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    public static final AppFloatWindowManager INSTANCE = new AppFloatWindowManager();

    public static AppFloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set only by initialize; registerConfigReceiver calls methods on it, so registering or
     * unregistering before initialize throws a NullPointerException.
     */
    public Application app;
    public PlayFloatWindow playWindow;
    public DeviceFloatWindow deviceWindow;
    public BroadcastReceiver screenReceiver;
    /**
     * Held weakly so this process-lifetime singleton does not keep the activity alive; both
     * readers treat a null reference and a cleared referent alike, as having no activity.
     */
    public WeakReference<Activity> pipActivityRef;

    public int last_device_queue_waiting_count = 0;
    /**
     * Set to true by onForceOffline; nothing in this class resets it.
     */
    public boolean device_queue_waiting_count_updated = false;
    public boolean switchAppPlayWindowByUser = false;

    public int pendingWaitingCount = 0;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The order matters: app is assigned before registerConfigReceiver(true), which registers
     * through it. A second call registers the same receiver object again.
     */
    public void initialize(Application app) {
        this.app = app;
        GmCgStateManager.get().addDeviceStateObserver(this);
        registerConfigReceiver(true);
    }

    /** 关闭用户云游窗口 */
    public void dismissPlayWindow() {
        // The user-switch flag is cleared, and the call stack logged, before the window is looked
        // at.
        switchAppPlayWindowByUser(false);
        if (playWindow != null) {
            throw null;
        }
    }

    /**
     * Dismisses before checking the activity; dismissWindows runs the same two steps in the
     * opposite order.
     */
    public void closePlayWindow() {
        dismissPlayWindow();
        checkPlayActivity();
    }

    public boolean isPlayWindowShowing() {
        if (playWindow != null) {
            throw null;
        }
        return false;
    }

    public void dismissDeviceWindow() {
        if (deviceWindow != null) {
            throw null;
        }
    }

    @Override
    public void onEnterGmCgDeviceState(GmCgDeviceState deviceState) {
        // The previous state is read from the state manager so the transition, not just the new
        // state, can be checked.
        GmCgDeviceState lastDeviceState = GmCgStateManager.get().getLastDeviceState();
        // Logs only when an alive state moves to its own expire state: AliveBeforeUse to
        // ExpireBeforeUse, or AliveAfterUse to ExpireAfterUse; AliveAfterUse to ExpireBeforeUse,
        // for example, is not logged.
        if ((lastDeviceState == GmCgDeviceState.GmCgDeviceStateAliveBeforeUse
                && deviceState == GmCgDeviceState.GmCgDeviceStateExpireBeforeUse)
                || (lastDeviceState == GmCgDeviceState.GmCgDeviceStateAliveAfterUse
                && deviceState == GmCgDeviceState.GmCgDeviceStateExpireAfterUse)) {
            GULog.i("AppFloatWindowManager", "设备因超时被释放, 关闭会话" + lastDeviceState + " -> " + deviceState);
        }

        if (deviceWindow != null) {
            throw null;
        }
    }

    @Override
    public void onTimerUpdateOfGmCgDeviceAliveBeforeUse(long aliveTime) {
        // The alive time is written to in-memory storage under this key on every tick, before the
        // window check, so other readers see it even when no device window exists.
        GamerProvider.provideStorage().putMemory("KEY_CLOUD_GAME_ALIVE_BEFORE_USE_TIME", aliveTime);
        if (deviceWindow != null) {
            throw null;
        }
    }

    @Override
    public void onTimerUpdateOfGmCgDeviceAliveAfterUse(long aliveTime) {
        if (deviceWindow != null) {
            throw null;
        }
    }

    /** 排队数变化回调 */
    @Override
    public void onGmCgDeviceQueueUpdate(int rank, int waitingCount, int estimatedWaitTime) {
        if (deviceWindow != null) {
            throw null;
        }
    }

    @Override
    public void onForceOffline(String sessionId, String msg) {
        device_queue_waiting_count_updated = true;
    }

    public boolean isSwitchAppPlayWindowByUser() {
        return switchAppPlayWindowByUser;
    }

    public void dismissWindows() {
        checkPlayActivity();
        dismissPlayWindow();
    }

    public void switchAppPlayWindowByUser(boolean byUser) {
        switchAppPlayWindowByUser = byUser;
        // The stack trace string shows in the log which caller changed the flag.
        GULog.i("AppFloatWindowManager",
                "switchAppPlayWindowByUser: " + byUser
                        + " " + CGSystemUtil.getStackTrackString());
    }

    public final void checkPlayActivity() {
        if (pipActivityRef == null) return;
        Activity reference = pipActivityRef.get();
        if (reference == null) return;
        // isAssignableFrom also accepts subclasses of ZennoRioPlayActivity.
        if (ZennoRioPlayActivity.class.isAssignableFrom(reference.getClass())) {
            ZennoRioPlayActivity playActivity = (ZennoRioPlayActivity) reference;
        }
    }

    public boolean isPipActive() {
        if (pipActivityRef == null) {
            GULog.i("AppFloatWindowManager", "mPipActivityRef is null");
            return false;
        }
        // isInPictureInPictureMode exists only from API 26 (O), so older versions report false
        // without touching the activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            GULog.i("AppFloatWindowManager", "android version below o");
            return false;
        }
        Activity reference = pipActivityRef.get();
        // An activity that has been collected counts as not in picture-in-picture.
        boolean inPip = reference != null && reference.isInPictureInPictureMode();
        GULog.i("AppFloatWindowManager", "isPipActive: " + inPip);
        return inPip;
    }

    /** 监听配置变化和关闭系统弹窗的广播 */
    public final void registerConfigReceiver(boolean register) {
        if (register) {
            // Built once and reused, so later registrations and the unregister call all pass the
            // same instance.
            if (screenReceiver == null) {
                screenReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        onBroadcastAction();
                    }
                };
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            app.registerReceiver(screenReceiver, intentFilter);
        } else if (screenReceiver != null) {
            // Pass false only after a matching true: screenReceiver stays set after unregistering,
            // and Android throws IllegalArgumentException when asked to unregister a receiver that
            // is not registered.
            app.unregisterReceiver(screenReceiver);
        }
    }

    @Nullable
    public String getDisplayText() {
        return "";
    }

    public final void onBroadcastAction() {
    }

}
