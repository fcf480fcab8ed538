/*
 * Implements the loader's host callbacks, bridging the plugin and the host app. Download requests
 * go to one XfCgDownloadBloc with the application context. prepareDownload registers this handler
 * as the controllers' observer, so onStateUpdate sends each state change back to the loader.
 * Bot-time callbacks are reposted on the main thread into XfCgEventHub, device-state callbacks go
 * to XfCgDeviceStateHub, and errors become toasts. The constructor records the newest handler in
 * the static instance, and a bind success sets a static flag and notifies the registered
 * ServiceBindListeners.
 */
package app.meltarix.control;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.BinderThread;

import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver;
import com.tencent.gamematrix.gubase.dist.strategy.GUDownloadSpeedStrategy;
import com.tencent.gamematrix.gubase.dist.strategy.GUStrategyPerfInfo;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;
import com.tencent.shadow.dynamic.host.FailedException;
import com.tencent.xfcg.lm.shared.XfCgLoaderException;
import com.tencent.xfcg.loader.XfCgDownloadConfig;
import com.tencent.xfcg.loader.XfCgDownloadProfile;
import com.tencent.xfcg.loader.XfCgLoader;
import com.tencent.xfcg.loader.XfCgLoaderListener;
import com.tencent.xfcg.loader.XfCgPerfInfo;
import com.tencent.xfcg.loader.api.XfCgDownloadOperation;

import app.core.AppNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件-宿主的交互桥梁
 */
public class XfCgHostHandler implements XfCgLoaderListener, IStateObserver {
    /**
     * Points at the most recently constructed handler; nothing in this class clears it.
     */
    public static XfCgHostHandler instance = null;

    public final XfCgDownloadBloc downloadBloc = new XfCgDownloadBloc();
    public final Application appContext;
    /**
     * Moves binder-thread callbacks onto the main thread before they reach observers or dialogs.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so it reflects a bind reported to any handler; this class only ever sets it to true.
     */
    public static boolean serviceBound = false;
    /**
     * Notified in insertion order by onServiceBindSuccess; addListener keeps out null and
     * duplicates.
     */
    public List<ServiceBindListener> listeners = new ArrayList<>();

    public XfCgHostHandler(Application appContext) {
        this.appContext = appContext;
        instance = this;
    }

    // region 下载能力

    @Override
    @BinderThread
    public XfCgDownloadProfile getDownloadProfile(String packageName) {
        return downloadBloc.queryDownloadProfile(appContext, packageName);
    }

    /**
     * Enter and leave callbacks are ignored; only onStateUpdate is forwarded to the loader.
     */
    @Override
    @BinderThread
    public void onEnterState(AppDistState state, Object object) {
        // do nothing
    }

    @Override
    @BinderThread
    public void onLeaveState(AppDistState state, Object object) {
        // do nothing
    }

    /**
     * Casts the state object to AppDistProfile, so any other type throws ClassCastException.
     */
    @Override
    @BinderThread
    public void onStateUpdate(AppDistState lastState, AppDistState state, Object object) {
        // 同步到插件
        downloadBloc.notifyDownloadState(lastState, state, (AppDistProfile) object);
    }

    @Override
    @BinderThread
    public long prepareDownload(XfCgDownloadConfig downloadConfig) {
        // Passing this handler as the observer is what makes onStateUpdate receive changes for the
        // prepared download.
        return downloadBloc.prepareDownload(appContext, downloadConfig, this);
    }

    @Override
    @BinderThread
    public void performDownload(String packageName, @XfCgDownloadOperation int operation) {
        downloadBloc.performDownloadOperation(appContext, packageName, operation);
    }

    // endregion

    // region 其他能力
    @Override
    public void startXfCgPlay(Bundle extras) {
        // A missing or non-positive game id makes this a no-op; play type defaults to 0.
        long gameId = extras.getLong("EXTRA_GAME_ID", 0L);
        int playType = extras.getInt("EXTRA_GAME_PLAY_TYPE", 0);
        if (gameId <= 0) {
            return;
        }

        // Navigates from the foreground Activity when there is one, and otherwise from the
        // application given by LibraryHelper.getApp.
        ContextWrapper context = AppLifeCycleObserver.getInstance().getCurrentActivity();
        if (context == null) {
            context = LibraryHelper.getApp();
        }

        String gameUrl = AppNavigation.getUrlApi().getGamePlayUrl(gameId, playType, 0);
        Router.build(gameUrl).go(context);
    }

    @Override
    @BinderThread
    public void onBotTimeInsufficient(Bundle extras) {
        GULog.i("XfCgHandler", "onBotTimeInsufficient (" + extras + ')');
        // Reposted so that XfCgEventHub observers run on the main thread, whichever binder thread
        // delivered the call.
        mainHandler.post(() -> {
            XfCgEventHub.getInstance().postBotTimeInsufficient(extras);
        });
    }

    @Override
    @BinderThread
    public void onBotTimeOver(Bundle extras) {
        GULog.i("XfCgHandler", "onBotTimeOver (" + extras + ')');
        mainHandler.post(() -> {
            XfCgEventHub.getInstance().postBotTimeOver(extras);
        });
    }

    @Override
    public void onBotGoing(Bundle extras) {
        GULog.i("XfCgHandler", "onBotGoing (" + extras + ')');
        mainHandler.post(() -> {
            XfCgEventHub.getInstance().postBotGoing(extras);
        });
    }

    @Override
    @BinderThread
    public void onDeviceState(Bundle extras) {
        // Forwarded on the calling thread itself, unlike the bot events.
        XfCgDeviceStateHub.getInstance().postDeviceState(extras);
    }

    @BinderThread
    @Override
    public void onDeviceAllocated(Bundle extras) {
        // Device state 9 is forwarded to XfCgDeviceStateHub with no dialog. Every other value,
        // including a missing one read as 0, opens the allocation dialog.
        int deviceState = extras.getInt("EXTRA_DEVICE_STATE", 0);
        if (deviceState == 9) {
            XfCgDeviceStateHub.getInstance().postDeviceState(extras);
            return;
        }

        GULog.i("XfCgHandler", "宿主收到分配到设备的通知");
        mainHandler.post(() -> {
            {
                Activity activity = AppLifeCycleObserver.getInstance().getCurrentActivity();
                // With no foreground Activity the notification is dropped: no dialog is shown and
                // nothing is posted to the device-state hub.
                if (activity == null) {
                    return;
                }
                String gameName = extras.getString("EXTRA_GAME_NAME", "");
                // The dialog can't be dismissed by touch or back key. Cancel and the sub button
                // post a null device state, while the main button hands the original extras to
                // XfCgLoader.onAllocateDevice.
                new GamerCommonDialog.GamerCommonDialogBuilder(activity)
                        .setCanceledOnTouchOutside(false)
                        .setAllowBackKey(false)
                        .setLabelText(gameName)
                        .setContentText("排队成功，是否立即进入游戏？")
                        .setCancelListener((dialog, v) -> {
                            dialog.dismiss();
                            XfCgDeviceStateHub.getInstance().postDeviceState(null);
                        })
                        .setMainButton("进入游戏", (dialog, v) -> {
                            dialog.dismiss();
                            XfCgLoader.onAllocateDevice(activity, extras, null);
                        })
                        .setSubButton("放弃", (dialog, v) -> {
                            dialog.dismiss();
                            XfCgDeviceStateHub.getInstance().postDeviceState(null);
                        })
                        .setCountdown(50, dialog -> {
                            // When the 50 countdown runs out, the first dialog closes and a
                            // timeout dialog offers to re-enter the game.
                            GULog.i("XfCgHandler", "宿主弹窗倒计时结束");
                            dialog.dismiss();

                            new GamerCommonDialog.GamerCommonDialogBuilder(activity)
                                    .setCanceledOnTouchOutside(false)
                                    .setLabelText(gameName)
                                    .setCentered(true)
                                    .setContentText("进入游戏超时\n没有等到你回来，期待下一次与你相遇")
                                    .setCancelListener((d, v) -> {
                                        d.dismiss();
                                    })
                                    .setMainButton("重新进入游戏", (d, v) -> {
                                        d.dismiss();

                                        // Re-entry prefers the legacy URL from the extras. Only
                                        // without it is the route built from game id and play
                                        // type; both routes use page source 40.
                                        String url = extras.getString("EXTRA_LEGACY_CG_URL");
                                        if (url != null) {
                                            Router.build(url)
                                                    .pageSource("40")
                                                    .go(activity);
                                            return;
                                        }

                                        long gameId = extras.getLong("EXTRA_GAME_ID", 0L);
                                        int playType = extras.getInt("EXTRA_GAME_PLAY_TYPE", 0);
                                        Router.build(AppNavigation.getUrlApi().getZennoRioUrl(gameId, playType))
                                                .pageSource("40")
                                                .go(activity);
                                    })
                                    .build()
                                    .show();
                        })
                        .build()
                        .show();
            }
        });
    }

    @Override
    public boolean isHostForeground() {
        return AppLifeCycleObserver.getInstance().isForeground();
    }

    // endregion

    // region 错误反馈

    @Override
    public void onPluginError(Throwable throwable) {
        // Errors whose message contains this text are ignored entirely, with no log and no toast.
        if (throwable.getMessage() != null && throwable.getMessage().contains("没有插件文件")) {
            return;
        }

        GULog.e("XfCgHandler", "onPluginError: " + throwable.getMessage(), throwable);
        // Loader code -3 and FailedException code 9 both get the restart-advice toast; all other
        // errors get the generic failure toast. Every error that gets this far is logged.
        if (throwable instanceof XfCgLoaderException && ((XfCgLoaderException) throwable).getCode() == -3) {
            GamerProvider.provideLib().showToastMessage("云游戏加载异常，请尝试重启当前应用");
            return;
        }else if (throwable instanceof FailedException && ((FailedException) throwable).errorCode == 9) {
            GamerProvider.provideLib().showToastMessage("云游戏加载异常，请尝试重启当前应用");
            return;
        }

        GamerProvider.provideLib().showToastMessage("云游戏加载失败");
    }

    @Override
    public void onManagerError(XfCgLoaderException throwable) {
        // Code -2 shows the storage toast without logging; any other code shows the generic init
        // toast and logs the exception.
        if (throwable.getCode() == -2) {
            GamerProvider.provideLib().showToastMessage("剩余空间不足，无法初始化云游戏环境");
        } else {
            GamerProvider.provideLib().showToastMessage("云游戏初始化失败");
            GULog.e("XfCgHandler", "onManagerError: " + throwable.getMessage(), throwable);
        }
    }
    // endregion

    @Override
    public void onServiceBindSuccess() {
        GULog.i("XfCgHandler", "onServiceBindSuccess");
        // Set before the loop, so serviceBound is already true while the listeners run.
        serviceBound = true;
        List<ServiceBindListener> listeners = this.listeners;
        if(listeners != null){
            for (ServiceBindListener listener:listeners) {
                listener.onServiceBindSuccess();
            }
        }
    }

    @Override
    public void rebootApp() {
        // Only posts this keyed event with value 0 through LibraryHelper; the method itself does
        // nothing else.
        LibraryHelper.postEvent("LOG_OUT_EVENT_BUG_KEY", 0);
    }

    /**
     * 同步帧延迟信息到 GUDownloadSpeedStrategy
     */
    @Override
    @BinderThread
    public void onSessionPerfUpdate(XfCgPerfInfo info) {
        // Feeds each session's stutter latency into GUDownloadSpeedStrategy, the same strategy
        // that performDownload operations 2 and 3 start and stop.
        GUDownloadSpeedStrategy.getInstance(appContext).onUpdatePerfInfo(GUStrategyPerfInfo.create(info.stutterLatency));
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per bind success.
     */
    public void addListener(ServiceBindListener listener){
         if(listener == null){
             return;
         }
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
    }

    /**
     * Removing a listener that isn't registered does nothing.
     */
    public void removeListener(ServiceBindListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    @Override
    public void jumpRouter(String uri, Bundle extras) {
        // Routes the uri from the application context rather than from an Activity.
        Router.build(uri).go(appContext);
    }
}
