/*
 * Manages the in-app cloud game floating UI: a small play window that keeps streaming a session
 * handed over from the full-screen play page, and a device state ball shown while a device is
 * queued, kept alive, cold-starting, in use or in error. One shared instance is set up by init,
 * which stores the Application that both window factories use and subscribes to device-state
 * changes. Sessions arrive through onZennoRioSessionReceived, which checks the device state, the
 * top activity, the user switch flag and overlay permission, then shows the play window and
 * attaches the session, shows the state ball, or stops the session. Session and device-state
 * callbacks then drive retries, tips, teardown and navigation to the full-screen, device, queue,
 * error or timeout pages. All paths share the session, both windows, the direction and the
 * picture-in-picture activity reference.
 */
package com.tencent.mirora.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hjq.xtoast.XToast;
import com.tencent.connect.common.AssistActivity;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceState;
import com.tencent.gamematrix.gmcg.api.GmCgDeviceStateObserver;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.model.GmCgColdStartDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayQueueInfo;
import com.tencent.gamematrix.gmcg.base.utils.CGSystemUtil;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.PermissionUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.mirora.zennorio.play.ZennoRioMobileSession;
import com.tencent.mirora.zennorio.play.ZennoRioPlayActivity;
import com.tencent.mirora.zennorio.play.ZennoRioPlayLandActivity;
import com.tencent.mirora.zennorio.play.ZennoRioPlayParameter;
import com.tencent.mirora.zennorio.play.ZennoRioSession;
import com.tencent.mirora.monitor.Apm;
import com.tencent.mirora.ui.DeviceTimeout;
import com.tencent.gamermm.zennorio.CGSessionState;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.life.AppLifeCycleObserver;
import com.tencent.gamermm.web.DialogWebPageActivity;

import gamer.lib.base.tools.log.impl.Logger;
import gamer.lib.app.cloud.launch.CloudGameRoutes;
import gamer.lib.app.cloud.launch.StartCloudApi;
import gamer.lib.app.floatview.DeviceStateWindow;
import gamer.lib.app.floatview.PlayFloatWindow;
import gamer.lib.app.CloudGameSettings;
import gamer.lib.app.CommonUtils;
import gamer.lib.data.report.event.EventTracker;

import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

/**
 * 管理应用内悬浮窗相关业务
 */
public class AppFloatWindowManager implements ZennoRioSession.SessionCallback, GmCgDeviceStateObserver {

    private static final String TAG = "AppFloatWindowManager";

    /**
     * Created eagerly; getInstance returns this same object.
     */
    public static final AppFloatWindowManager instance = new AppFloatWindowManager();

    /**
     * Created lazily by getDeviceStateWindow and reused after it is cancelled.
     */
    public DeviceStateWindow deviceStateWindow;
    /**
     * Created once by getPlayFloatWindow and kept after cancel, so later shows reuse the same
     * window and the listeners wired at creation.
     */
    public PlayFloatWindow playFloatWindow;
    /**
     * Session handed over by the full-screen page; cleared by detachSession, or when the device
     * enters the release state.
     */
    public ZennoRioMobileSession mobileSession;

    public Application application;
    /**
     * Built on the first registerConfigReceiver(true) and reused by later registrations.
     */
    public BroadcastReceiver configReceiver;

    /**
     * Held weakly so the picture-in-picture activity can still be collected; set in
     * onPipActivityStarted and nulled in onPipActivityStopped.
     */
    public WeakReference<Activity> mPipActivityRef;
    /**
     * Number of automatic restarts after a retryable session error; it stops at 2 and goes back to
     * 0 once an error is passed on to the error handling.
     */
    public int retryCount = 0;
    /**
     * Set by onPlayTimeFull so the ErrorServerClosedAfterUserRelease that follows shows the
     * play-time-full tip instead of the generic drop tip; that branch resets it.
     */
    public boolean playTimeFull = false;
    /**
     * True when the user chose the small window; onZennoRioSessionReceived keeps a session on this
     * flag alone, and dismissing or closing the window clears it.
     */
    public boolean switchedByUser = false;
    /**
     * Ids kept for the duration reports sent when the picture-in-picture activity stops or the
     * play window is dismissed.
     */
    public Long pipGameId;
    public String matrixId;
    /**
     * Play window orientation; stays UNDEFINED until the first getPlayFloatWindow or setDirection
     * sets it, after which bizInfo no longer changes it.
     */
    public int direction = Configuration.ORIENTATION_UNDEFINED;

    /**
     * Bound to the main looper so the delayed ready mark and the retry both run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppFloatWindowManager() {
        new CompositeSubscription();
    }

    /**
     * Call before any window is created, since both factories use the stored application; it also
     * starts device-state callbacks and registers the broadcast receiver.
     */
    public void init(Application application) {
        this.application = application;
        GmCgStateManager.get().addDeviceStateObserver(this);
        registerConfigReceiver(true);
    }

    public static AppFloatWindowManager getInstance() {
        return instance;
    }

    /**
     * Creates the state ball on first use with onFloatBallClick as its click handler, then keeps
     * returning the same instance.
     */
    public final DeviceStateWindow getDeviceStateWindow() {
        if (deviceStateWindow == null) {
            deviceStateWindow = DeviceStateWindow.create(application,
                    this::onFloatBallClick);
        }
        return deviceStateWindow;
    }

    /**
     * Returns the shared play window, applying the current direction on every call. Its three
     * listeners are wired only when the window is first built, so the gameId and matrixId they
     * report come from the bizInfo of that first call.
     */
    public final PlayFloatWindow getPlayFloatWindow(ZennoRioBizInfo bizInfo) {
        // The direction is taken from bizInfo only while still undefined, and with no bizInfo it
        // becomes landscape. Example: a first call whose bizInfo says portrait fixes portrait; a
        // later call with landscape bizInfo keeps portrait unless setDirection changes it.
        if (direction == Configuration.ORIENTATION_UNDEFINED) {
            direction = bizInfo != null ? bizInfo.getZennoRioConfig().iDirection :
                    Configuration.ORIENTATION_LANDSCAPE;
        }

        // With no bizInfo the events report game id 0 and an empty matrix id.
        long gameId = bizInfo != null ? bizInfo.iGameId : 0;
        String matrixId = bizInfo != null ? bizInfo.getGameMatrixId() : "";

        if (playFloatWindow == null) {
            playFloatWindow = PlayFloatWindow.create(application, direction);
            playFloatWindow.setOnFullScreenClickListener(new XToast.OnClickListener<View>() {
                private void enterFullScreen(XToast toast) {
                    Logger.info(TAG, "进入全屏模式！！");
                    openFullScreenPlay(0, "ZennoRioFloatWindow");
                    toast.cancel();
                }

                @Override
                public void onClick(XToast toast, View view) {
                    Logger.info(TAG, "准备进入全屏模式");
                    if (mobileSession != null) {
                        // Full screen opens only after the session has taken its screenshot; with
                        // no session nothing opens, but the click (action "1") is still reported.
                        mobileSession.screenShotThen(() -> {
                            enterFullScreen(toast);
                        });
                    }
                    reportFloatEvent("game_PIPclick", "1", "1", "", gameId, matrixId);
                }
            });

            playFloatWindow.setOnAudioClickListener(new XToast.OnClickListener<ImageView>() {
                @Override
                public void onClick(XToast toast, ImageView view) {
                    // The image view's tag must hold a Boolean mute state; that value goes to
                    // switchAudio and is reported as "1" or "0" with action "2".
                    boolean mute = (boolean) view.getTag();
                    if (mobileSession != null) {
                        mobileSession.switchAudio(mute);
                    }
                    reportFloatEvent("game_PIPclick", "1", "2", mute ? "1" : "0", gameId, matrixId);
                }
            });

            playFloatWindow.setOnCloseClickListener(new XToast.OnClickListener<View>() {
                @Override
                public void onClick(XToast toast, View view) {
                    // Closing counts as a user logout: the device is released with the UserKickOff
                    // message, the window is hidden and action "3" is reported.
                    setSwitchedByUser(false);
                    releaseDevice(true);
                    toast.cancel();
                    reportFloatEvent("game_PIPclick", "1", "3", "", gameId, matrixId);
                }
            });
        }

        Logger.info(TAG, "游戏小窗方向：" + direction);
        playFloatWindow.setDirection(direction);
        return playFloatWindow;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Stops the session while keeping its page, re-applies the picture-in-picture activity
     * orientation, then hides the play window and reports its duration.
     */
    public void stopFloatPlayback() {
        disconnectZennoRio2(false);
        restorePipActivityOrientation();
        dismissPlayFloatWindow();
    }

    /**
     * Runs for every broadcast the config receiver gets, and logs only when both a session and a
     * play window exist.
     */
    public final void logDirection() {
        if (mobileSession != null && playFloatWindow != null) {
            Logger.warn(TAG, "游戏悬浮窗旋转方向：" + playFloatWindow.getOrientation());
        }
    }

    /**
     * Handoff from the full-screen page. The ids are stored first so duration reports use them
     * even when the session is then dropped. isBackground is passed to disconnectZennoRio2 on the
     * rejection paths, so it decides whether the session page is also destroyed.
     */
    public void onZennoRioSessionReceived(Activity source,
                                           ZennoRioMobileSession session,
                                           boolean isBackground,
                                           Type type,
                                           long gameId,
                                           String matrixId) {
        this.pipGameId = gameId;
        this.matrixId = matrixId;
        GmCgDeviceState curDeviceState = GmCgStateManager.get().getCurDeviceState();
        Logger.info(TAG, "从全屏游戏接收CloudGameSession, 当前设备状态: " + curDeviceState);
        // A released device cannot stream, so the session is neither stored nor stopped.
        if (curDeviceState == GmCgDeviceState.GmCgDeviceStateRelease) {
            Logger.warn(TAG, "设备已经被释放, ZennoRioSession无效");
            return;
        }

        if (session == null) {
            Logger.warn(TAG, "从全屏接收的session为空！");
            return;
        }
        // From here onSessionStateChanged and onPlayTimeFull receive this session's events.
        mobileSession = session;
        mobileSession.addSessionCallback(this);

        Activity topActivity = AppLifeCycleObserver.getInstance().getTopActivity();
        Logger.info(TAG, "从全屏游戏接收CloudGameSession, 当前页面: " + topActivity);
        boolean isZennoRioPlayPage = (topActivity != null && StartCloudApi.isZennoRioPlayPage(topActivity));
        boolean isDialogWebPage = topActivity instanceof DialogWebPageActivity;
        boolean isLaunchAppPlayFloatWindowByUser = isSwitchedByUser();
        Logger.info(TAG, "isZennoRioPlayPage: " + isZennoRioPlayPage + " isDialogWebPage: " + isDialogWebPage + "isLaunchAppPlayFloatWindowByUser: " + isLaunchAppPlayFloatWindowByUser);

        // Another play page is on top, so the handoff came from a page no longer in front; it is
        // dropped without stopping the session.
        if (isZennoRioPlayPage && topActivity != source) {
            Logger.warn(TAG, StringUtil.format("当前页面%s不是小窗接收Session的页面%s", topActivity, source));
            return;
        }

        // The session is kept only on a play page, on a dialog web page, or when the user asked
        // for the window; a transparent dialog web page also closes it.
        if (!isZennoRioPlayPage && !isDialogWebPage && !isLaunchAppPlayFloatWindowByUser) {
            disconnectZennoRio2(isBackground);
            Logger.warn(TAG, "用户没有开启云游戏小窗, 关闭云游戏连接");
            return;
        } else if (isDialogWebPage && ((DialogWebPageActivity) topActivity).isTransparentPage()) {
            Logger.info(TAG, "云游戏页面上有透明页面, 关闭会话");
            disconnectZennoRio2(isBackground);
            return;
        }

        // Without overlay permission neither window can be shown, so the connection is closed.
        if (!PermissionUtil.checkSettingAlertPermission(application)) {
            Logger.warn(TAG, "没有悬浮窗权限, 关闭云游戏连接");
            disconnectZennoRio2(isBackground);
            return;
        }

        //QQ授权页面不处理
        if (AppLifeCycleObserver.getInstance().hasActivity(AssistActivity.class)) {
            Logger.warn(TAG, "当前页面QQ授权页面暂不处理");
            return;
        }

        // Taken before the branch so the play window direction and the ball checks use the same
        // bizInfo.
        ZennoRioBizInfo bizInfo = StartCloudApi.getCurrentBizInfo();

        // For the ball path this value is replaced by canShowDeviceStateWindow below.
        boolean bPermit = canShowPlayFloatWindow();
        Logger.info(TAG, "type: " + type + ", canShowPlayFloatWindow: " + bPermit);
        // The window must be shown before showPlaySession, which looks up the video container
        // inside playFloatWindow.
        if (type == Type.GamePlayWindow) {
            if (bPermit) {
                Logger.info(TAG, "尝试显示云游戏小窗, 连接云游戏");
                mobileSession.switchAudio(false);
                showPlayFloatWindow(bizInfo);
                showPlaySession();
            } else {
                Logger.info(TAG, "不显示云游戏小窗, 关闭云游戏会话");
                // Refusal always stops the session and destroys its page, whatever isBackground
                // says.
                disconnectZennoRio2(true);
            }
        } else {
            bPermit = canShowDeviceStateWindow(bizInfo);
            Logger.info(TAG, "云游戏状态悬浮球通过前置条件, type: " + type + "canShowAppDeviceStateFloatWindow: " + bPermit);
            // The ball shows device state, not video, so the stream is closed before it appears;
            // if the checks fail nothing else happens and the session stays stored.
            if (type == Type.DeviceStateBall && bPermit) {
                disconnectZennoRio2(isBackground);
                deviceStateWindow = getDeviceStateWindow();
                deviceStateWindow.show();
            }
        }
    }

    /**
     * Stores a weak reference and marks the start time used for the duration reported in
     * onPipActivityStopped.
     */
    public void onPipActivityStarted(Activity pipActivity, long gameId, String matrixId) {
        this.pipGameId = gameId;
        this.matrixId = matrixId;
        mPipActivityRef = new WeakReference<>(pipActivity);
        Apm.get().markZennoRioPipTime();
    }

    public void onPipActivityStopped() {
        mPipActivityRef = null;
        Apm.get().reportZennoRioPipDuration(pipGameId, matrixId);
    }

    /**
     * Flags the play time as used up, then releases the device with the ForceLogout message.
     */
    @Override
    public void onPlayTimeFull(String errCode, String errorMsg) {
        playTimeFull = true;
        releaseDevice(false);
    }

    /**
     * Shows the window only when it is not already showing. The content is marked not ready, and a
     * 2-second delayed task marks it ready even if no first frame arrives; the first-frame
     * callback can do it sooner.
     */
    public final void showPlayFloatWindow(ZennoRioBizInfo bizInfo) {
        if (playFloatWindow != null && playFloatWindow.isShowing()) {
            Logger.warn(TAG, "云游戏小窗已经显示");
            return;
        }
        Logger.info(TAG, "显示云游戏小窗");
        Apm.get().markZennoRioPlayFloatTime();
        long gameId = bizInfo != null ? bizInfo.iGameId : 0;
        String matrixId = bizInfo != null ? bizInfo.getGameMatrixId() : "";
        playFloatWindow = getPlayFloatWindow(bizInfo);
        playFloatWindow.setContentReady(false);
        mainHandler.postDelayed(() -> markFloatWindowReady(), 2000);
        playFloatWindow.show();
        Apm.get().markZennoRioFloatTime();
        reportFloatEvent("game_PIPshow", "2", "", "", gameId, matrixId);
    }

    /**
     * The logged stack trace shows which caller changed the flag.
     */
    public void setSwitchedByUser(boolean switched) {
        this.switchedByUser = switched;
        Logger.info(TAG, "switchAppPlayWindowByUser: " + switched + " " + CGSystemUtil.getStackTrackString());
    }

    /**
     * Maps arguments to report fields: btnId to action, switchType to extra_info, gameId as text
     * to game_id. Example: closing the window sends game_PIPclick, opType "1", action "3", empty
     * extra_info.
     */
    public final void reportFloatEvent(String event, String opType, String btnId, String switchType,
                                       long gameId, String gmGameId) {
        EventTracker tracker = new EventTracker(event, opType);
        tracker.put("action", btnId);
        tracker.put("extra_info", switchType);
        tracker.put("game_id", String.valueOf(gameId));
        tracker.put("gm_game_id", gmGameId);
        tracker.report();
    }

    /**
     * Target of the 2-second task posted by showPlayFloatWindow.
     */
    private void markFloatWindowReady() {
        playFloatWindow.setContentReady(true);
    }

    /**
     * Exceptions go through the retry limit, then error-specific handling; the first rendered
     * frame applies the float bitrate range, reports load time and ends loading. Other states are
     * only logged.
     */
    @Override
    public void onSessionStateChanged(CGSessionState newState, Object msg) {
        Logger.info(TAG, "游戏小窗状态：" + newState.name());
        if (newState == CGSessionState.CGInException) {
            // The cast assumes the exception message is always a ZennoRioError.
            ZennoRioError error = (ZennoRioError) msg;
            Logger.error(TAG, "悬浮窗云游戏出错：" + error);
            // Retryable errors restart the session 1 s later, at most twice: the 1st and 2nd
            // errors set retryCount to 1 and 2; a 3rd retryable error, or any non-retryable one,
            // resets it to 0 and goes on to the switch.
            if (error.canRetry() && retryCount < 2) {
                retryCount++;
                Logger.info(TAG, "悬浮窗云游戏重试：" + retryCount);
                mainHandler.postDelayed(() -> retryCurrentSession(), 1000);
                return;
            } else {
                retryCount = 0;
            }

            switch (error.pErrorCode) {
                // Both out-of-time errors release the device state and show the time-used-up tip.
                case ErrorServiceOnLineTimeNoLeft:
                case ErrorServiceTryTimeNoLeft:
                    GmCgStateManager.get().onGmCgReleaseDevice();
                    if (playFloatWindow != null) {
                        playFloatWindow.showTip("云游戏时长耗尽");
                    }
                    Logger.info(TAG, "云游戏时长耗尽, 关闭会话");
                    break;
                // Kicked by the main account: release the device, show the tip, then stop and
                // destroy the session.
                case ErrorDomainAccountKickSubAccount:
                    GmCgStateManager.get().onGmCgReleaseDevice();
                    if (playFloatWindow != null) {
                        playFloatWindow.showTip("已被主播踢出游戏");
                    }
                    Logger.info(TAG, "设备已被提出, 关闭会话");
                    disconnectZennoRio2(true);
                    break;
                // playTimeFull, set by onPlayTimeFull, picks the tip and is reset so a later drop
                // shows the generic text.
                case ErrorServerClosedAfterUserRelease:
                    GmCgStateManager.get().onGmCgReleaseDevice();
                    if (playFloatWindow != null) {
                        if (playTimeFull) {
                            playTimeFull = false;
                            playFloatWindow.showTip("今日游戏时长已满\n请下线休息");
                        } else {
                            playFloatWindow.showTip("云游戏掉线了");
                        }
                    }
                    Logger.info(TAG, "设备已被释放, 关闭会话");
                    disconnectZennoRio2(true);
                    break;
                // Service no longer usable: if the device info or its bizInfo is missing, only a
                // timeout tip is shown after teardown.
                case ErrorServiceNotUse:
                    GmCgDeviceInfo deviceInfo = GmCgStateManager.get().getGmCgDeviceInfo();
                    if (deviceInfo == null) {
                        disconnectZennoRio2(true);
                        GmCgStateManager.get().onGmCgReleaseDevice();
                        if (playFloatWindow != null) {
                            playFloatWindow.showTip("云游戏已超时");
                        }
                        return;
                    }

                    ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
                    if (bizInfo == null) {
                        disconnectZennoRio2(true);
                        GmCgStateManager.get().onGmCgReleaseDevice();
                        if (playFloatWindow != null) {
                            playFloatWindow.showTip("云游戏已超时");
                        }
                        return;
                    }

                    // The timeout page opens only with a foreground activity to start it from;
                    // with none, this branch does nothing.
                    Activity topActivity = AppLifeCycleObserver.getInstance().getTopActivity();
                    if (topActivity != null) {
                        disconnectZennoRio2(true);
                        dismissPlayFloatWindow();
                        GmCgStateManager.get().onGmCgReleaseDevice();
                        // The timeout page URL carries a JSON DeviceTimeout built from the game
                        // fields of bizInfo.
                        Router.build(CommonUtils.getInstance().getDeviceTimeoutUrl(JsonUtil.toJson(new DeviceTimeout(bizInfo.iGameId, bizInfo.getGameName(), bizInfo.getGameIcon(), bizInfo.iPlayType, bizInfo.iActivityType)))).go(topActivity);
                    }
                    break;
                default:
                    // Any other error shows the generic drop tip and destroys the session page.
                    if (playFloatWindow != null) {
                        playFloatWindow.showTip("云游戏掉线了");
                    }
                    disconnectZennoRio2(true);
                    break;
            }
        } else if (newState == CGSessionState.CGFirstFrameRendered) {
            // A local copy so the null check and the calls use the same reference.
            ZennoRioMobileSession mobileSession = this.mobileSession;
            if (mobileSession != null) {
                mobileSession.switchAudio(false);
                mobileSession.setVideoBitrateRange(CloudGameSettings.getFloatMinBitrate(), CloudGameSettings.getFloatMaxBitrate());
            }

            // Time elapsed since markZennoRioPlayFloatTime in showPlayFloatWindow; null means
            // nothing was measured, so nothing is reported. Without bizInfo both id tags are
            // empty.
            Long cost = Apm.get().calculateZennoRioPlayFloatElapsedTime();
            if (cost != null) {
                ZennoRioBizInfo bizInfo = StartCloudApi.getCurrentBizInfo();
                String id = bizInfo != null ? String.valueOf(bizInfo.iGameId) : "";
                String mId = bizInfo != null ? bizInfo.getGameMatrixId() : "";
                GamerProvider.providerMonitor().GUMonitorReportPerf("perf.cloud.game.float.window.time", new long[]{cost}, new String[]{id, mId});
            }

            // Loading ends here, possibly before the 2-second fallback fires.
            if (playFloatWindow != null) {
                playFloatWindow.setContentReady(true);
                playFloatWindow.setLoading(false);
            }
        }
    }

    /**
     * True only if neither window is showing, bizInfo exists and the device is in one of the eight
     * listed states; for example GmCgDeviceStateRelease, or any state not listed, gives false.
     */
    public final boolean canShowDeviceStateWindow(ZennoRioBizInfo bizInfo) {
        if (playFloatWindow != null && playFloatWindow.isShowing()) {
            return false;
        }

        if (deviceStateWindow != null && deviceStateWindow.isShowing()) {
            return false;
        }

        if (bizInfo == null) {
            return false;
        }

        GmCgDeviceState curDeviceState = GmCgStateManager.get().getCurDeviceState();

        return curDeviceState == GmCgDeviceState.GmCgDeviceStateAliveAfterUse
                || curDeviceState == GmCgDeviceState.GmCgDeviceStateQueue
                || curDeviceState == GmCgDeviceState.GmCgDeviceStateAliveBeforeUse
                || curDeviceState == GmCgDeviceState.GmCgDeviceStateExpireBeforeUse
                || curDeviceState == GmCgDeviceState.GmCgDeviceStateExpireAfterUse
                || curDeviceState == GmCgDeviceState.GmCgDeviceStateError
                || curDeviceState == GmCgDeviceState.GmCgDeviceSateColdStart
                || curDeviceState == GmCgDeviceState.GmCgDeviceStateUsing;
    }

    /**
     * Needs the play window not showing and the setting enabled.
     */
    public final boolean canShowPlayFloatWindow() {
        if (playFloatWindow != null && playFloatWindow.isShowing()) {
            Logger.warn(TAG, "云游戏小窗正在显示中, 不能再次显示");
            return false;
        }
        return CloudGameSettings.isPlayFloatWindowEnabled();
    }

    /**
     * Context given to the session through its callback interface.
     */
    @Override
    public Context getContext() {
        return application;
    }

    /**
     * Clears the user switch flag even when there is no window; the duration is reported on each
     * dismiss of an existing window.
     */
    public void dismissPlayFloatWindow() {
        setSwitchedByUser(false);
        if (playFloatWindow != null) {
            playFloatWindow.cancel();
            Apm.get().reportZennoRioFloatDuration(pipGameId, matrixId);
        }
    }

    /**
     * Same three steps as stopFloatPlayback, but the window is hidden before the orientation is
     * restored.
     */
    public void disconnectAndDismiss() {
        disconnectZennoRio2(false);
        dismissPlayFloatWindow();
        restorePipActivityOrientation();
    }

    public void cancelDeviceStateWindow() {
        if (deviceStateWindow != null) {
            deviceStateWindow.cancel();
        }
    }

    /**
     * No-op when there is no reference or the activity was collected; only ZennoRioPlayActivity
     * and its subclasses get their orientation re-applied.
     */
    public final void restorePipActivityOrientation() {
        if (mPipActivityRef == null) {
            return;
        }

        Activity activity = mPipActivityRef.get();
        if (activity == null) {
            return;
        }

        if (ZennoRioPlayActivity.class.isAssignableFrom(activity.getClass())) {
            ((ZennoRioPlayActivity) activity).applyOrientation(false, activity.getResources().getConfiguration(), true);
        }
    }

    /**
     * Requires the play window to exist, since the container is looked up in it; attaches the view
     * with the current direction, then restarts playback.
     */
    public void showPlaySession() {
        if (mobileSession == null) {
            return;
        }
        FrameLayout mobileShow = playFloatWindow.findViewById(R.id.cloud_game_play_session);
        mobileSession.attachPlayView(mobileShow, direction, true);
        mobileSession.restartPlay();
    }

    /**
     * Runs 1 s after a retryable error; the session may have been cleared in the meantime.
     */
    private void retryCurrentSession() {
        if (mobileSession != null) {
            mobileSession.restartPlay();
        }
    }

    /**
     * Hides both windows and clears the field, so teardown paths here no longer act on the
     * returned session.
     */
    public ZennoRioSession detachSession() {
        dismissPlayFloatWindow();
        cancelDeviceStateWindow();
        ZennoRioMobileSession session = mobileSession;
        mobileSession = null;
        return session;
    }

    /**
     * With stopLag true the session is always stopped and its page destroyed; with false it is
     * stopped only if the remote stream is not already stopped, and the page is kept. Exceptions
     * are swallowed so callers continue their teardown.
     */
    public final void disconnectZennoRio2(boolean stopLag) {
        if (mobileSession != null) {
            try {
                Logger.info(TAG, StringUtil.format("disconnectZennoRio(%b), session play status: %s", stopLag, mobileSession.getPlayStatus()));
                if (stopLag || mobileSession.getPlayStatus() != GmCgPlayStatus.RemoteStreamStopped) {
                    mobileSession.stopSession();
                }
                if (stopLag) {
                    mobileSession.destroyPage();
                }
            } catch (Exception ignore) {
            }
        } else {
            Logger.info(TAG, "cloud game session is null, can't disconnect cloud game");
        }
    }

    @Override
    public void onEnterGmCgDeviceState(GmCgDeviceState deviceState) {
        GmCgDeviceState lastState = GmCgStateManager.get().getLastDeviceState();
        if (lastState == GmCgDeviceState.GmCgDeviceStateAliveBeforeUse && deviceState == GmCgDeviceState.GmCgDeviceStateExpireBeforeUse ||
                lastState == GmCgDeviceState.GmCgDeviceStateAliveAfterUse && deviceState == GmCgDeviceState.GmCgDeviceStateExpireAfterUse) {
            // 设备可能超时了
            Logger.info(TAG, "设备因超时被释放, 关闭会话" + lastState + " -> " + deviceState);
            disconnectZennoRio2(true);
        }

        if (deviceStateWindow != null) {
            deviceStateWindow.onDeviceStateChanged(deviceState);
        }

        if (deviceState == GmCgDeviceState.GmCgDeviceStateRelease && mobileSession != null) {
            mobileSession.stopSession();
            mobileSession.destroyPage();
            mobileSession = null;
        }
    }

    @Override
    public void onGmCgDeviceQueueUpdate(int allNum, int beforeNum, int afterNum) {
        if (deviceStateWindow != null) {
            deviceStateWindow.updateQueueRank(beforeNum);
        }
    }

    @Override
    public void onTimerUpdateOfGmCgDeviceAliveAfterUse(long stamp) {
        if (deviceStateWindow != null) {
            deviceStateWindow.updateRemainTime(stamp);
        }
    }

    /**
     * Each tick overwrites the in-memory value stored under this key.
     */
    @Override
    public void onTimerUpdateOfGmCgDeviceAliveBeforeUse(long stamp) {
        // 记录保活期间的时长
        GamerProvider.provideStorage().putMemory("KEY_CLOUD_GAME_ALIVE_BEFORE_USE_TIME", stamp);
        if (deviceStateWindow != null) {
            deviceStateWindow.updateRemainTime(stamp);
        }
    }

    /**
     * Chooses a page from the device state at click time: after-use states reopen full-screen
     * play, alive-before-use and using open the device page, queue and cold start reopen their
     * routes, error opens the error page, expire-before-use opens the timeout page; other states
     * do nothing.
     */
    private void onFloatBallClick(XToast toast, View view) {
        GmCgDeviceState deviceState = GmCgStateManager.get().getCurDeviceState();
        Logger.info(TAG, "点击悬浮窗：" + deviceState.name());
        switch (deviceState) {
            case GmCgDeviceStateAliveAfterUse:
            case GmCgDeviceStateExpireAfterUse:
                openFullScreenPlay(0, "DeviceStateFloatBall");
                break;
            case GmCgDeviceStateAliveBeforeUse:
            case GmCgDeviceStateUsing:
                openDevicePage();
                break;
            case GmCgDeviceStateQueue: {
                GmCgPlayQueueInfo queueInfo = GmCgStateManager.get().getGmCgPlayQueueInfo();
                if (queueInfo != null) {
                    ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(queueInfo.pBizInfo);
                    long gameId = bizInfo != null ? bizInfo.iGameId : 0;
                    // Without bizInfo the route gets game id 0 and an undefined orientation.
                    int gameOrientation = bizInfo != null ? bizInfo.getGameOrientation() : Configuration.ORIENTATION_UNDEFINED;
                    String route = CloudGameRoutes.fromQueueInfo(queueInfo, gameOrientation, gameId);
                    String entrance = StartCloudApi.buildEntranceUrl(route);
                    Logger.info(TAG, "点击悬浮窗, 跳转到" + entrance);
                    Router.build(entrance).go(application);
                }
                break;
            }
            case GmCgDeviceStateError:
                GmCgError error = GmCgStateManager.get().getGmCgError();
                openErrorPage(error);
                break;
            case GmCgDeviceSateColdStart: {
                GmCgColdStartDeviceInfo coldStartDeviceInfo = GmCgStateManager.get().getGmCgColdStartDeviceInfo();
                // With no cold-start info the click does nothing.
                if (coldStartDeviceInfo != null) {
                    ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(coldStartDeviceInfo.pBizInfo);
                    int gameOrientation = bizInfo != null ? bizInfo.getGameOrientation() : Configuration.ORIENTATION_UNDEFINED;
                    String route = CloudGameRoutes.fromColdStartInfo(coldStartDeviceInfo, gameOrientation);
                    String entrance = StartCloudApi.buildEntranceUrl(route);
                    Logger.info(TAG, "点击悬浮窗, 跳转到" + entrance + ", coldStartDeviceInfo: " + coldStartDeviceInfo);
                    Router.build(entrance).go(application);
                }
                break;
            }
            case GmCgDeviceStateExpireBeforeUse: {
                GmCgDeviceInfo deviceInfo = GmCgStateManager.get().getGmCgDeviceInfo();
                // Nothing opens unless both the device info and its bizInfo are present.
                if (deviceInfo != null) {
                    ZennoRioBizInfo bizInfo = ZennoRioBizInfo.fromJson(deviceInfo.getBizInfo());
                    if (bizInfo != null) {
                        Router.build(CommonUtils.getInstance().getDeviceTimeoutUrl(JsonUtil.toJson(new DeviceTimeout(bizInfo.iGameId, bizInfo.getGameName(), bizInfo.getGameIcon(), bizInfo.iPlayType, bizInfo.iActivityType)))).go(application);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null error is ignored; the page is chosen by the error's enum name.
     */
    public final void openErrorPage(GmCgError error) {
        if (error != null) {
            Router.build(CommonUtils.getInstance().getErrorPageUrl(error.name())).go(application);
        }
    }

    /**
     * Builds play parameters from the stored device info and its bizInfo; each missing piece logs
     * and returns. The device info object is passed only when its game client type is 1.
     */
    public final void openFullScreenPlay(long gameId, String from) {
        GmCgDeviceInfo deviceInfo = GmCgStateManager.get().getGmCgDeviceInfo();
        if (deviceInfo == null) {
            Logger.warn(TAG, "保活期间, 设备为空");
            return;
        }

        String bizInfo = deviceInfo.getBizInfo();
        if (TextUtils.isEmpty(bizInfo)) {
            Logger.warn(TAG, "透传字段为空");
            return;
        }

        ZennoRioBizInfo cloudBizInfo = ZennoRioBizInfo.fromJson(bizInfo);
        if (cloudBizInfo == null) {
            Logger.warn(TAG, "float ball bizInfo is invalid: " + deviceInfo.getBizInfo());
            return;
        }

        ZennoRioPlayParameter parameter = new ZennoRioPlayParameter.Builder(cloudBizInfo.iGameId, cloudBizInfo.getZennoRioPlatform(), cloudBizInfo.iPlayType, 1)
                .gameName(cloudBizInfo.getGameName())
                .gameIcon(cloudBizInfo.getGameIcon())
                .activityType(cloudBizInfo.iActivityType)
                .deviceId(deviceInfo.getDeviceID())
                .controlKey(deviceInfo.getControlkey())
                .sourceGameId(gameId)
                .from(from)
                .deviceInfo(deviceInfo.getGameClientType() == 1 ? deviceInfo : null)
                .enableNotchScreen(cloudBizInfo.bEnableNotchScreen)
                .build();

        String zennoRioUrl;
        Activity topPage = AppLifeCycleObserver.getInstance().getTopActivity();
        // The URL follows the play page on top; otherwise portrait direction gives the portrait
        // URL and anything else, including undefined, gives landscape.
        if (topPage instanceof ZennoRioPlayLandActivity) {
            zennoRioUrl = CommonUtils.getInstance().getLandPlayUrl(parameter);
        } else if (topPage instanceof ZennoRioPlayActivity) {
            zennoRioUrl = CommonUtils.getInstance().getPortraitPlayUrl(parameter);
        } else {
            if (direction == Configuration.ORIENTATION_PORTRAIT) {
                zennoRioUrl = CommonUtils.getInstance().getPortraitPlayUrl(parameter);
            } else {
                zennoRioUrl = CommonUtils.getInstance().getLandPlayUrl(parameter);
            }
        }
        Logger.info(TAG, "点击悬浮窗, 跳转：" + zennoRioUrl);
        // singleTask so an existing play page is reused instead of stacking another.
        Router.build(zennoRioUrl).singleTask().go(application);
    }

    /**
     * SINGLE_TOP reuses the device page when it is already on top.
     */
    public final void openDevicePage() {
        String entrance = StartCloudApi.buildDevicePageUrl(GmCgStateManager.get().getGmCgDeviceInfo());
        Logger.info(TAG, "点击悬浮窗, 跳转到：" + entrance);
        Router.build(entrance).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).go(application);
    }

    /**
     * true registers for configuration-change and close-system-dialogs broadcasts, both of which
     * only log the direction; false unregisters the receiver if one was built.
     */
    public final void registerConfigReceiver(boolean b) {
        if (b) {
            if (configReceiver == null) {
                configReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        logDirection();
                    }
                };
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            application.registerReceiver(configReceiver, filter);
        } else if (configReceiver != null) {
            application.unregisterReceiver(configReceiver);
        }
    }

    /**
     * Order matters: the session is stopped and its page destroyed, then kicked offline with a
     * message chosen by logout, and only then is the device state released.
     */
    public final void releaseDevice(boolean logout) {
        Logger.info(TAG, "释放设备前, 先关闭会话");
        disconnectZennoRio2(true);
        if (mobileSession != null) {
            String message = logout ? "FloatWindow#UserKickOff" : "FloatWindow#ForceLogout";
            mobileSession.kickOffline(message);
        }
        GmCgStateManager.get().onGmCgReleaseDevice();
    }

    /**
     * Null when there is no session or it has no bizInfo.
     */
    public String getGameName() {
        if (mobileSession == null) {
            return null;
        }

        ZennoRioBizInfo bizInfo = mobileSession.getBizInfo();
        if (bizInfo == null) {
            return null;
        }

        return bizInfo.getGameName();
    }

    public boolean isSwitchedByUser() {
        return switchedByUser;
    }

    /**
     * False with no reference, below Android O, or when the activity was collected; otherwise the
     * activity's picture-in-picture mode.
     */
    public boolean isPipActive() {
        if (mPipActivityRef == null) {
            Logger.info(TAG, "mPipActivityRef is null");
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.info(TAG, "android version below o");
            return false;
        }

        Activity activity = mPipActivityRef.get();
        boolean ret = activity != null && activity.isInPictureInPictureMode();
        Logger.info(TAG, "isPipActive: " + ret);
        return ret;
    }

    public boolean isPlayFloatShowing() {
        return playFloatWindow != null && playFloatWindow.isShowing();
    }

    /**
     * Which floating UI the handoff asks for in onZennoRioSessionReceived.
     */
    public enum Type {
        GamePlayWindow, // 游戏流小窗
        DeviceStateBall //状态球
    }
}
