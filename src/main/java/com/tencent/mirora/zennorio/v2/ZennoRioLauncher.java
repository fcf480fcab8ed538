/*
 * Builds and runs cloud-game launch pipelines, each a TaskChain of check steps that share one
 * ZennoRioLaunchParams object, for several entry points (legacy, mid-game list, by source, with
 * share extras, with a session). Each launch cancels the previous chain and keeps the new one in a
 * field, so at most one launch is tracked at a time. Chain results go to a LaunchView: failures
 * are routed through handleFailure, which turns the failure code and its payload into a specific
 * view callback. Every outcome also reports a "game_play" tracking event. Owner lifecycle stop
 * removes the pending task and releases the dialog and chain.
 */
package com.tencent.mirora.zennorio.v2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.monitor.Apm;
import com.tencent.gamermm.auth.account.Instruction;
import com.tencent.gamermm.zennorio.GmCgSdkWrapper;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.core.base.common.util.log.Logger;
import app.core.main.AppEnv;
import app.core.main.CommonUtils;
import app.core.main.cloud.chain.ChainCallback;
import app.core.main.cloud.chain.TaskChain;
import app.core.main.cloud.launch.AccountCheckStep;
import app.core.main.cloud.launch.BaseCheckStep;
import app.core.main.cloud.launch.CloudLaunchStep;
import app.core.main.cloud.launch.DeviceCheckStep;
import app.core.main.cloud.launch.GameInfoStep;
import app.core.main.cloud.launch.MidGameListCheckStep;
import app.core.main.cloud.launch.MidGameListPrepareStep;
import app.core.main.cloud.launch.NetDetectStep;
import app.core.main.cloud.launch.PageSourceCheckStep;
import app.core.main.cloud.launch.PrecheckStep;
import app.core.main.cloud.launch.ShareInfoStep;
import app.core.main.cloud.launch.SourceCheckStep;
import app.core.main.cloud.launch.StartCloudApi;
import app.core.main.cloud.launch.StartGameStep;
import app.core.main.cloud.task.PendingTask;
import app.core.main.cloud.task.PendingTaskManager;
import app.core.main.data.bean.CloudGameDetail;
import app.core.main.data.bean.NonageInfo;
import app.core.main.data.bean.SliceResponse;
import app.core.main.data.slice.SliceRecord;
import app.core.main.sdk.SdkInitCallback;
import app.core.report.event.track.EventTracker;

/**
 * Registered as a lifecycle observer so onStop can tear down the running chain and pending task;
 * onStart does nothing.
 */
public class ZennoRioLauncher implements DefaultLifecycleObserver {

    /**
     * Only dismissed and cleared here, in release; whatever shows it must assign this field for
     * that cleanup to reach it.
     */
    public GamerCommonDialog dialog;
    /**
     * Removed from PendingTaskManager and cleared when the owner stops; release itself leaves it
     * alone.
     */
    public PendingTask pendingTask;

    /**
     * Holds the most recently started chain so the next launch or release can cancel it; null when
     * nothing is running or after release.
     */
    public TaskChain<ZennoRioLaunchParams> launchChain;

    /**
     * Safe to call repeatedly: both fields are null-checked and reset, so a second call does
     * nothing.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (launchChain != null) {
            launchChain.cancel();
            launchChain = null;
        }
    }

    /**
     * Adds PrecheckStep only when the app-wide flag is on; callers invoke it where the precheck
     * should sit in their step order, usually first.
     */
    public final void addPrecheck(TaskChain<ZennoRioLaunchParams> launchChain) {
        if (AppEnv.isPrecheckEnabled()) {
            launchChain.addStep(new PrecheckStep());
        }
    }

    /**
     * Runs a chain with only BaseCheckStep and reports to an optional caller callback instead of a
     * LaunchView, so handleFailure is never used on this path.
     */
    @Deprecated
    public void launchLegacy(int activityPlayType, String shareCode, String pageSource,
                                      ChainCallback<ZennoRioLaunchParams> callback) {
        if (this.launchChain != null) {
            this.launchChain.cancel();
        }
        TaskChain<ZennoRioLaunchParams> launchChain = new TaskChain<>();
        launchChain.addStep(new BaseCheckStep());

        // Game play type is fixed at 2 while the activity play type comes from the caller.
        ZennoRioLaunchParams.Builder builder = new ZennoRioLaunchParams.Builder(
                2, activityPlayType);
        builder.setShareCode(shareCode);
        builder.setPageSource(pageSource);
        ZennoRioLaunchParams launchParams = builder.build();
        // Both outcomes forward to the caller callback first, when one was given, and then report
        // the play source, so a failed launch is tracked too.
        launchChain.start(true, launchParams, new ChainCallback<ZennoRioLaunchParams>() {
            @Override
            public void onComplete(ZennoRioLaunchParams response) {
                if (callback != null) {
                    callback.onComplete(response);
                }
                reportPlaySource(response, pageSource);
            }

            @Override
            public void onFailure(ZennoRioLaunchParams response) {
                if (callback != null) {
                    callback.onFailure(response);
                }
                reportPlaySource(response, pageSource);
            }
        });

        // Only the latest chain is kept. Starting another launch cancels the previous chain and
        // replaces this reference.
        this.launchChain = launchChain;
    }

    /**
     * Launches from a mid-game list: the list steps run before the cloud launch step, then the
     * usual account, device, network and start steps follow.
     */
    public void launchZennoRio(LaunchView view, String shareCode, long midGameId, String pageSource) {
        if (this.launchChain != null) {
            this.launchChain.cancel();
        }
        ZennoRioLaunchParams.Builder builder = new ZennoRioLaunchParams.Builder(
                2, 20);
        // The shareCode argument is stored as the mid-game list tag, not as a share code;
        // onComplete passes it on to recordMidGameLaunch.
        builder.setMidGameListTag(shareCode);
        builder.setMidGameId(midGameId);
        builder.setPageSource(pageSource);
        ZennoRioLaunchParams launchParams = builder.build();

        TaskChain<ZennoRioLaunchParams> launchChain = new TaskChain<>();
        addPrecheck(launchChain);
        launchChain.addStep(new MidGameListPrepareStep());
        launchChain.addStep(new MidGameListCheckStep());
        // The launch-start mark is taken when this step executes, using params.gameId as the
        // earlier steps left it, unlike the other entry points, which mark the passed gameId
        // before the chain is built.
        launchChain.addStep(new CloudLaunchStep(view) {
            @Override
            public void execute(ZennoRioLaunchParams params, boolean reStart, ChainCallback<ZennoRioLaunchParams> callback) {
                Apm.get().markZennoRioLaunchStart(params.gameId);
                super.execute(params, reStart, callback);
            }
        });

        launchChain.addStep(new BaseCheckStep());
        launchChain.addStep(new AccountCheckStep());

        launchChain.addStep(new DeviceCheckStep());
        launchChain.addStep(new NetDetectStep(view));
        launchChain.addStep(new StartGameStep(view));
        launchChain.start(true, launchParams, new ChainCallback<ZennoRioLaunchParams>() {
            @Override
            public void onComplete(ZennoRioLaunchParams response) {
                // Recorded only on success, before the view is notified.
                StartCloudApi.recordMidGameLaunch(response.midGameListTag, response.midGameId);
                view.onLaunchResult(true, response);
                reportPlaySource(response, pageSource);
            }

            @Override
            public void onFailure(ZennoRioLaunchParams response) {
                view.onLaunchResult(false, response);
                handleFailure(view, response);
                reportPlaySource(response, pageSource);
            }
        });

        this.launchChain = launchChain;
    }

    /**
     * Unlike the other view-based entry points, the caller supplies both play types; GameInfoStep
     * runs before the cloud launch step and SourceCheckStep after the device check.
     */
    public void launchBySource(LaunchView view, long gameId, int gamePlayType, int activityPlayType, String pageSource) {
        if (this.launchChain != null) {
            this.launchChain.cancel();
        }
        Apm.get().markZennoRioLaunchStart(gameId);

        TaskChain<ZennoRioLaunchParams> launchChain = new TaskChain<>();
        // TextUtils.equals is null-safe, so a null pageSource skips PageSourceCheckStep; when
        // added, it runs ahead of the precheck step.
        if (TextUtils.equals(pageSource, "37")) {
            launchChain.addStep(new PageSourceCheckStep());
        }
        addPrecheck(launchChain);
        launchChain.addStep(new GameInfoStep());
        launchChain.addStep(new CloudLaunchStep(view));
        launchChain.addStep(new BaseCheckStep());
        launchChain.addStep(new AccountCheckStep());
        launchChain.addStep(new DeviceCheckStep());
        launchChain.addStep(new SourceCheckStep());
        launchChain.addStep(new NetDetectStep(view));
        launchChain.addStep(new StartGameStep(view));

        ZennoRioLaunchParams.Builder builder = new ZennoRioLaunchParams.Builder(gamePlayType, activityPlayType);
        builder.setGameId(gameId);
        builder.setPageSource(pageSource);
        ZennoRioLaunchParams launchParams = builder.build();
        launchChain.start(true, launchParams, new ChainCallback<ZennoRioLaunchParams>() {
            @Override
            public void onComplete(ZennoRioLaunchParams response) {
                view.onLaunchResult(true, response);
                reportPlaySource(response, pageSource);
            }

            @Override
            public void onFailure(ZennoRioLaunchParams response) {
                view.onLaunchResult(false, launchParams);
                handleFailure(view, response);
                reportPlaySource(response, pageSource);
            }
        });

        this.launchChain = launchChain;
    }

    /**
     * Carries five share/ad strings into the params for ShareInfoStep; reporting uses the raw
     * arguments through reportGamePlay instead of reportPlaySource.
     */
    public void launchWithExtras(LaunchView view, long gameId, String layerFrom, String source,
                                          String sourceChannel, String stepSource, String adId, String pageSource) {
        if (this.launchChain != null) {
            this.launchChain.cancel();
        }
        Apm.get().markZennoRioLaunchStart(gameId);

        ZennoRioLaunchParams.Builder builder = new ZennoRioLaunchParams.Builder(
                2, 21);
        builder.setGameId(gameId);
        builder.setShareInfo(layerFrom, source, sourceChannel, stepSource, adId);
        builder.setPageSource(pageSource);
        ZennoRioLaunchParams launchParams = builder.build();

        TaskChain<ZennoRioLaunchParams> launchChain = new TaskChain<>();
        addPrecheck(launchChain);
        launchChain.addStep(new CloudLaunchStep(view));
        launchChain.addStep(new BaseCheckStep());
        launchChain.addStep(new AccountCheckStep());
        launchChain.addStep(new DeviceCheckStep());
        launchChain.addStep(new ShareInfoStep());
        launchChain.addStep(new NetDetectStep(view));
        launchChain.addStep(new StartGameStep(view));
        launchChain.start(true, launchParams, new ChainCallback<ZennoRioLaunchParams>() {
            @Override
            public void onComplete(ZennoRioLaunchParams response) {
                view.onLaunchResult(true, response);
                // The result's resolveName("") becomes gm_game_id, while layerFrom and source fill
                // the extra fields.
                reportGamePlay(gameId, response.resolveName(""), layerFrom, source, pageSource);
            }

            @Override
            public void onFailure(ZennoRioLaunchParams response) {
                view.onLaunchResult(false, response);
                handleFailure(view, response);
                reportGamePlay(gameId, response.resolveName(""), layerFrom, source, pageSource);
            }
        });

        this.launchChain = launchChain;
    }

    /**
     * Same step list as launchWithExtras, with activity play type 22 and the session id as the
     * only share data.
     */
    public void launchWithSession(LaunchView view, long gameId, String sessionId, String pageSource) {
        if (this.launchChain != null) {
            this.launchChain.cancel();
        }
        Apm.get().markZennoRioLaunchStart(gameId);

        ZennoRioLaunchParams.Builder builder = new ZennoRioLaunchParams.Builder(
                2, 22);
        builder.setGameId(gameId);
        // The session id goes into the share channel slot of the params.
        builder.setShareChannel(sessionId);
        builder.setPageSource(pageSource);
        ZennoRioLaunchParams launchRequest = builder.build();

        TaskChain<ZennoRioLaunchParams> launchChain = new TaskChain<>();
        addPrecheck(launchChain);
        launchChain.addStep(new CloudLaunchStep(view));
        launchChain.addStep(new BaseCheckStep());
        launchChain.addStep(new AccountCheckStep());
        launchChain.addStep(new DeviceCheckStep());
        launchChain.addStep(new ShareInfoStep());
        launchChain.addStep(new NetDetectStep(view));
        launchChain.addStep(new StartGameStep(view));
        launchChain.start(true, launchRequest, new ChainCallback<ZennoRioLaunchParams>() {
            @Override
            public void onComplete(ZennoRioLaunchParams response) {
                view.onLaunchResult(true, response);
                // No layer or source exists on this path, so both extra fields are reported as
                // empty strings.
                reportGamePlay(gameId, response.resolveName(""), "", "", pageSource);
            }

            @Override
            public void onFailure(ZennoRioLaunchParams response) {
                view.onLaunchResult(false, response);
                handleFailure(view, response);
                reportGamePlay(gameId, response.resolveName(""), "", "", pageSource);
            }
        });

        this.launchChain = launchChain;
    }

    /**
     * Maps the failure enum on params to one LaunchView reaction; each branch relies on the step
     * that set the failure having stored a payload of the exact shape its cast expects, and a
     * different shape throws ClassCastException.
     */
    public final void handleFailure(LaunchView launchView, ZennoRioLaunchParams params) {
        // With no failure code there is no payload to trust, so only a fixed toast is shown and
        // nothing else runs, including the storage removal below.
        if (params.getFailure() == null) {
            launchView.showToast("未知错误");
            return;
        }

        ZennoRioLaunchParams.Failure failure = params.getFailure();
        Logger.info("ufo", "云游戏前置检查未通过检测：" + failure.name());

        // Clears this stored key for every non-null failure, before any branch runs.
        GamerProvider.provideStorage().removeMemory("KEY_TOAST_CHANNEL_CLOUD_GAME");
        Object payload = params.getFailurePayload();
        switch (failure) {
            case Fps60Guidance:
                Object[] objs = (Object[]) payload;
                // Payload order is remaining time, IP, game name, request; a null first element
                // would fail when unboxed into the long parameter.
                launchView.onFps60Guidance((Long) objs[0], (String) objs[1], (String) objs[2], (LaunchRequest) objs[3]);
                break;
            case NetAreaNotSupport:
                Object[] objs66 = (Object[]) payload;
                launchView.onNetAreaNotSupport((GmCgPlayNetDetector) objs66[0], (LaunchRequest) objs66[1]);
                break;
            case NetDetectError:
                Object[] objs55 = (Object[]) payload;
                launchView.onNetDetectError((GmCgError) objs55[0], (GmCgPlayNetDetector) objs55[1]);
                break;
            case NetDetectNotGood:
                Object[] objs5 = (Object[]) payload;
                // The Integer is unboxed into the view's int parameter, so a null first element
                // throws NullPointerException.
                launchView.onNetDetectNotGood((Integer) objs5[0], (GmCgPlayNetDetector) objs5[1], (LaunchRequest) objs5[2]);
                break;
            case AlreadySliceButNew:
                launchView.onAlreadySlice((SliceRecord) payload);
                break;
            case LiaoNingWoVIP:
                launchView.showVipDialog();
                break;
            case NotInMicroClientWhiteList:
                launchView.onNotInWhiteList();
                break;
            case DeviceFull:
                Logger.warn("ufo", "设备数已满");
                // The view always receives the fixed value 2 here, regardless of the game's play
                // type.
                launchView.onDeviceFull(2);
                break;
            case ForceLogout:
                launchView.onForceLogout((Instruction) payload);
                break;
            case NoRealName:
                launchView.onNoRealName((Instruction) payload);
                break;
            case NonageNotAllow:
                launchView.onNonageNotAllow((NonageInfo) payload, params.getBizInfo());
                break;
            case NoAccountDurationLeft:
                Object[] objs3 = (Object[]) payload;
                launchView.onAccountDurationLeft((ZennoRioLaunchParams) objs3[0], (LaunchRequest) objs3[1]);
                break;
            case AppForceUpdate:
                // Resolves the upgrade route and opens it from the view's context with the request
                // code Router derives from that same route, so the result can be matched when it
                // returns.
                String route = CommonUtils.getInstance().getUpgradeRoute(false, true);
                Router.build(route).requestCode(Router.getRequestCode(route))
                        .go(launchView.getContext());
                break;
            case OnlyVipCanPlay:
                launchView.showVipOnly((String) payload);
                break;
            case GameUpdating:
                Logger.warn("ufo", "游戏版本更新中");
                launchView.onGameUpdating();
                break;
            case GameDisabled:
                Logger.warn("ufo", "游戏未启用");
                launchView.onGameDisabled();
                break;
            case InvalidZennoRioConfig:
                launchView.onInvalidConfig(params);
                break;
            case GmCgReinit:
                // Re-logs in the SDK and reports either outcome to the view with the same
                // LaunchRequest, so the view can retry or abort; on failure the SDK error code is
                // also posted as an event.
                LaunchRequest request = (LaunchRequest) payload;
                GmCgSdkWrapper.login(new SdkInitCallback() {
                    @Override
                    public void initSuccess() {
                        super.initSuccess();
                        Logger.debug("ufo", "重新初始化SDK成功");
                        launchView.onReinitResult(true, request);
                    }

                    @Override
                    public void initFailed(GmCgError error) {
                        Logger.debug("ufo", "重新初始化SDK失败");
                        LibraryHelper.postEvent("LOG_OUT_EVENT_BUG_KEY", error.getErrorCode());
                        launchView.onReinitResult(false, request);
                    }
                });
                break;
            default:
                // Unlisted failures show the payload itself as the toast when it is a String; any
                // other payload, null included, gets the generic launch-failure toast.
                if (payload instanceof String) {
                    launchView.showToast((String) payload);
                    return;
                }

                launchView.showToast("云游戏启动失败");
                break;
        }
    }

    /**
     * Reports a "game_play" event whose numeric game_id comes from params.gameId and whose
     * gm_game_id and extra_info come from resolveName("") and resolveTitle("").
     */
    public final void reportPlaySource(ZennoRioLaunchParams params, String pageSource) {
        CloudGameDetail detailRsp = params.zennoRioInfo;
        // 云游戏类型
        String zennoRioType = "3";
        // The type stays "3" unless details exist and gamePlayType is 2; for example, gamePlayType
        // 2 with cloudType 1 gives "1", with cloudType 0 gives "0", and gamePlayType 1 keeps "3".
        if (detailRsp != null) {
            if (params.gamePlayType == 2) {
                zennoRioType = detailRsp.getCloudType() == 1 ? "1" : "0";
            }
        }

        String gameId = params.resolveName("");
        String gameName = params.resolveTitle("");
        Logger.debug("ufo", "cloud game play page source: " + pageSource);
        EventTracker eventTracker = new EventTracker("game_play", "4");
        eventTracker.put("game_id", String.valueOf(params.gameId));
        eventTracker.put("gm_game_id", gameId);
        eventTracker.put("page_source", pageSource);
        eventTracker.put("extra_info", gameName);
        eventTracker.put("extra2_info", zennoRioType);
        eventTracker.report();
    }

    /**
     * Uses the same event name and fields as reportPlaySource, but fills extra_info and
     * extra2_info from the caller's layer and source values.
     */
    public final void reportGamePlay(long gameId, String gameUid, String layerFrom, String source, String pageSource) {
        EventTracker eventTracker = new EventTracker("game_play", "4");
        eventTracker.put("game_id", String.valueOf(gameId));
        eventTracker.put("gm_game_id", gameUid);
        eventTracker.put("page_source", pageSource);
        eventTracker.put("extra_info", layerFrom);
        eventTracker.put("extra2_info", source);
        eventTracker.report();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
    }

    /**
     * Removes the pending task before release, so the task manager no longer holds it once the
     * chain is cancelled.
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (pendingTask != null) {
            PendingTaskManager.getInstance().remove(pendingTask);
            pendingTask = null;
        }
        release();
    }

    /**
     * Callback surface for the screen running a launch; launch steps also receive it, while the
     * launcher itself calls only onLaunchResult, showToast, getContext and the failure handlers
     * used in handleFailure.
     */
    public interface LaunchView {
        /**
         * The launcher ignores the returned boolean; failed launches call this before
         * handleFailure.
         */
        boolean onLaunchResult(boolean success, ZennoRioLaunchParams response);

        void showVipDialog();

        void showVipOnly(String vipText);

        Context getContext();

        void showToast(String tip);

        void onNetAreaNotSupport(GmCgPlayNetDetector netDetector,
                                          LaunchRequest request);

        void onNetDetectError(GmCgError error, GmCgPlayNetDetector detector);

        /**
         * Called from handleFailure with the unboxed first element of the payload array.
         */
        void onNetDetectNotGood(int beLike, GmCgPlayNetDetector netDetector, LaunchRequest request);

        void onFps60Guidance(long remainTime, String ip, String gameName, LaunchRequest request);

        void onRouteChanged(CloudGameDetail response, LaunchRequest request);

        void onSliceResult(SliceResponse resp, boolean success);

        void onAlreadySlice(SliceRecord response);

        void onInvalidConfig(ZennoRioLaunchParams request);

        void setLoading(boolean loading);

        void setProgress(int progress);

        void onReinitResult(boolean success, LaunchRequest request);

        void onForceLogout(Instruction instruction);

        void onGameUpdating();

        void onGameDisabled();

        void onAccountDurationLeft(ZennoRioLaunchParams response, LaunchRequest request);

        void onNonageNotAllow(NonageInfo data, ZennoRioBizInfo bizInfo);

        void onNoRealName(Instruction instruction);

        void onNotInWhiteList();

        void onDeviceFull(int gameType);
    }

    /**
     * Pairs launch params with the chain callback so a view can later tell the paused chain which
     * way the user chose; handleFailure hands these to the view inside failure payloads.
     */
    public static class LaunchRequest {
        public final ZennoRioLaunchParams params;
        public final ChainCallback<ZennoRioLaunchParams> callback;

        public LaunchRequest(ZennoRioLaunchParams params, ChainCallback<ZennoRioLaunchParams> callback) {
            this.params = params;
            this.callback = callback;
        }

        /**
         * Does nothing when no callback is held; otherwise it re-marks the launch start before
         * forwarding, so timing restarts from the user's choice, and notifySecondary does the same
         * for the other action.
         */
        public void notifyPrimary() {
            if (callback != null) {
                Apm.get().remarkZennoRioLaunchStart(params.gameId);
                callback.onPrimaryAction();
            }
        }

        public void notifySecondary() {
            if (callback != null) {
                Apm.get().remarkZennoRioLaunchStart(params.gameId);
                callback.onSecondaryAction();
            }
        }
    }
}
