/*
 * Wraps one GmCg SDK play session for a cloud-game mobile device. SessionBuilder collects the
 * device, container, login and SDK parameters, and the constructor copies them into fields.
 * startSession creates the SDK session on its first call, with auto-login, storage-driven debug,
 * RTC and payment settings; later calls reuse it. On every call it registers this object as
 * listener and starts play. SDK callbacks come back through onGmCgPlayStatusUpdate, which maps SDK
 * statuses to CGSessionState values and records login type, package name and device info; most
 * other callbacks are forwarded to host when it is set. hasConnectedOnce, needFirstFrame and
 * restartPending carry state from those callbacks into later control calls.
 */
package com.tencent.mirora.zennorio.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequestAck;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgKingsHonorMidGameErrorCode;
import com.tencent.gamematrix.gmcg.api.GmCgKingsHonorMidGameMissionCode;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgSdkScreenShotListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLoginConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameShareInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg;
import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.base.utils.CGJsonUtil;
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.state.GmCgStateManager;
import com.tencent.gamematrix.gmcg.superresolution.domain.entity.GmCgSuperResolutionType;
import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventHelper;
import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventListener;
import com.tencent.gamematrix.gubase.util.util.NetworkUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.mirora.zennorio.v2.ZennoRioBotFailure;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.zennorio.CGSessionState;
import com.tencent.gamermm.comm.AppPathUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.pioneer.lite.R;

import app.lib.base.common.log.core.Logger;
import app.lib.cloud.ZennoRioSwitch;
import app.lib.cloud.common.result.BotCallback;
import app.lib.cloud.common.result.BotResult;
import app.lib.cloud.launch.api.BotRequest;
import app.lib.cloud.launch.api.StartCloudApi;
import app.lib.pay.midas.helper.MidasPayHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.pelvoria.Logging;

/**
 * One instance receives the SDK's performance, data-channel, business data-channel and push
 * events. Status updates arrive through the parent's onGmCgPlayStatusUpdate, which this class
 * overrides.
 */
public class ZennoRioMobileSession extends ZennoRioSession implements GmCgPlayPerfListener, GmCgPlayDcEventListener,
        GmCgBizDcEventListener, GmCgPlayPushEventListener {

    /**
     * Login channel chosen by the builder's login setters: 2 after usable QQ credentials, 1 after
     * usable WeChat credentials, 0 when neither was given. startSession picks the auto-login
     * configuration from it, and onGmCgPlayStatusUpdate uses it to pick which delegate code to
     * apply.
     */
    public final int loginTypeCode;
    /**
     * Stays true until the first performance sample with a positive video RTT arrives, so the
     * network-quality toast is decided at most once per session object.
     */
    public boolean networkTipPending = true;
    /**
     * Guards requestBot against overlapping requests; set before the async request starts and
     * cleared in handleBotResult.
     */
    public boolean botRequesting = false;
    public final String qqOpenId;
    public final String qqToken;
    public final String qqDelegateCode;
    public final String wxOpenId;
    public final String wxToken;
    public final String wxDelegateCode;
    /**
     * Orientation passed to the SDK configuration at creation; changeOrientation overwrites it
     * only when a play session exists.
     */
    public int gameOrientation;
    /**
     * The value 3 switches login handling to the YSDK variants in startSession, setLoginParam and
     * applyLoginParam; every other value uses the token or delegate-code calls.
     */
    public final int msdkType;
    public final String qqAppId;
    public final String wxAppId;
    public final LoginInfoBean loginInfo;
    /**
     * Login type taken from the game's login config on StatusGameConfigGot, which is separate from
     * loginTypeCode. applyLoginParam only sends the YSDK parameter when this equals 92.
     */
    public int loginType = 0;
    public final String gameSchema;
    public final boolean useV2Login;
    /**
     * Set once the first frame has rendered; onStreamQualityCfgsGot checks it together with
     * playSession to choose a restart over a fresh start.
     */
    public boolean hasConnectedOnce = false;
    /**
     * Created lazily by startSession and kept after stopSession, so later starts reuse the same
     * SDK session. It stays null if startSession ran without a host.
     */
    public GmCgPlaySession playSession;
    /**
     * Built in startSession only when the host's context is an Activity. Later it is told about
     * the device the SDK allocates.
     */
    public GmCgBizDcEventHelper bizDcEventHelper;
    /**
     * Package name from the game config, filled in together with loginType; buildYsdkLoginParam
     * puts it in the URL scheme.
     */
    public String gamePackageName;
    /**
     * Set by requestRestart and consumed by restartPlay, which passes it to the SDK once and then
     * clears it.
     */
    public boolean restartPending = false;
    /**
     * True until the first frame renders, and set again when setPlayContainer moves the stream to
     * a different container. While true, isRemoteStreamStopped reports false.
     */
    public boolean needFirstFrame = true;
    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread whatever
     * thread the SDK calls back on.
     */
    public final Handler mainHandler;
    @GmCgSuperResolutionType
    public int superResolutionType = 0;
    @GmCgSuperResolutionType
    public int presetSuperResolutionType = 0;
    public String sceneInfo;
    /**
     * Typed view of the play container; onGmCgSendTouchEvent uses it to toggle the floating
     * bubble.
     */
    public ZennoRioPlaySessionView playView;

    /**
     * Reads every builder value through SessionBuilder's static getters; the parent keeps the
     * device info and the play container.
     */
    public ZennoRioMobileSession(SessionBuilder builder) {
        super(SessionBuilder.getDeviceInfo(builder), SessionBuilder.getPlayContainer(builder));
        sceneInfo = SessionBuilder.getSceneInfo(builder);
        loginTypeCode = SessionBuilder.getLoginType(builder);
        qqOpenId = SessionBuilder.getQqOpenId(builder);
        qqToken = SessionBuilder.getQqToken(builder);
        qqDelegateCode = SessionBuilder.getQqDelegateCode(builder);
        wxOpenId = SessionBuilder.getWxOpenId(builder);
        wxToken = SessionBuilder.getWxToken(builder);
        wxDelegateCode = SessionBuilder.getWxDelegateCode(builder);
        useV2Login = SessionBuilder.isUseV2Login(builder);
        gameOrientation = SessionBuilder.getGameOrientation(builder);
        msdkType = SessionBuilder.getMsdkType(builder);
        qqAppId = SessionBuilder.getQqAppId(builder);
        wxAppId = SessionBuilder.getWxAppId(builder);
        gameSchema = SessionBuilder.getGameSchema(builder);
        // A plain cast, so the builder's container has to be a ZennoRioPlaySessionView or null, or
        // construction throws ClassCastException.
        playView = (ZennoRioPlaySessionView) SessionBuilder.getPlayContainer(builder);
        loginInfo = SessionBuilder.getLoginInfo(builder);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * With a host, the host handles the event. Without one, a toast is shown only for a positive
     * giveNum, and giveNum is formatted as the number of hours granted.
     */
    @Override
    public void onGmCgPlayPushEventGameRechargeGiveTime(String content, int giveNum, int poolCoins, String type) {
        Logger.info("ZennoRioMobileSession", "onGmCgPlayPushEventGameRechargeGiveTime: " + content + "| " + giveNum
                + "|" + poolCoins + "|" + type);
        if (host != null) {
            host.onGmCgPlayPushEventGameRechargeGiveTime(content, giveNum, poolCoins, type);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayPushEventGameRechargeGiveTime host is null!!!");
            if (giveNum > 0) {
                GamerProvider.provideLib().showToastMessage(StringUtil.format("恭喜通过游戏内充值获赠%d小时云游戏时长", giveNum));
            }
        }
    }

    @Override
    public void onGmCgPlayPushEventUnknown(String mobileSdkNotify) {
        Logger.info("ZennoRioMobileSession", "onGmCgPlayPushEventUnknown: " + mobileSdkNotify);
    }

    /**
     * Asks the SDK to fetch payment configuration; does nothing before startSession has created a
     * session.
     */
    public void sendMidasConfigReq() {
        if (playSession != null) {
            playSession.sendObtainMidasConfigReq();
        }
    }

    /**
     * Returns the SDK's handled flag. Unlike most methods here it calls into the session without a
     * null check, so it must come after startSession has created one; dispatchKeyUp is the same.
     */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        return getPlaySession().onKeyDown(keyCode, event);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return getPlaySession().onKeyUp(keyCode, event);
    }

    public void destroyPage() {
        if (playSession != null) {
            playSession.onPageDestroy();
        }
    }

    /**
     * Acts only when a session exists and the remote-stream switch is on, so with the switch off
     * both this and enableRemoteMediaStream do nothing.
     */
    public void disableRemoteMediaStream() {
        if (playSession != null && ZennoRioSwitch.isRemoteStreamEnabled()) {
            playSession.enableRemoteMediaStream(false);
        }
    }

    @Override
    public void enableRemoteMediaStream() {
        if (playSession != null && ZennoRioSwitch.isRemoteStreamEnabled()) {
            playSession.enableRemoteMediaStream(true);
        }
    }

    /**
     * Passes the pending flag and then clears it. Example: requestRestart() followed by
     * restartPlay() calls the SDK with true; a second restartPlay() passes false.
     */
    public void restartPlay() {
        if (playSession != null) {
            playSession.restartPlay(restartPending);
            restartPending = false;
        } else {
            Logger.warn("ZennoRioMobileSession", "gmcg play session is null, can't restart");
        }
    }

    /**
     * Null before a session exists; otherwise whatever quality config the SDK restores.
     */
    public GmCgGameStreamQualityCfg getStreamQualityCfg() {
        if (playSession == null) {
            return null;
        }
        return playSession.restorePlayStreamQuality();
    }

    public void screenShot(GmCgSdkScreenShotListener listener, int timeOutMs) {
        if (playSession != null) {
            playSession.screenShot(listener, timeOutMs);
        }
    }

    /**
     * Moves the follow-up to the main thread through mainHandler; a null runnable is ignored.
     */
    private void postScreenshotRunnable(Runnable runnable, Bitmap bitmap) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    /**
     * Takes a screenshot and then runs the runnable on the main thread; runs it at once without a session.
     */
    public void screenShotThen(final Runnable runnable) {
        if (playSession != null) {
            // The SDK is given 2000 ms; the runnable is posted when its listener fires.
            playSession.screenShot((bitmap) -> postScreenshotRunnable(runnable, bitmap), 2000);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Null or empty text is rejected with a warning before the session is even checked, so the SDK
     * never receives an empty clipboard.
     */
    public void sendCopiedText(String text) {
        if (TextUtils.isEmpty(text)) {
            Logger.warn("ZennoRioMobileSession", "设置云端剪贴板的内容为空！");
            return;
        }
        if (playSession != null) {
            Logger.info("ZennoRioMobileSession", "session send copied text: " + text);
            playSession.sendCopiedText(text);
        } else {
            Logger.warn("ZennoRioMobileSession", "session is null, can't send copied text: " + text);
        }
    }

    public void sendImage(String text) {
        if (playSession != null) {
            playSession.sendImage(text);
        }
    }

    /**
     * The checks run in order: a missing device, then a request already running. Either one shows
     * a toast and returns without calling the callback. The flag is set before the async
     * BotRequest starts, and the lambda routes its result to handleBotResult.
     */
    public void requestBot(Context context, long timeLimit, String taskId, boolean debug,
            BotCallback<Boolean, ZennoRioBotFailure> callback) {
        if (deviceInfo == null) {
            GamerProvider.provideLib().showToastMessage("无效的设备，挂机失败！");
            return;
        }
        if (botRequesting) {
            GamerProvider.provideLib().showToastMessage("正在挂机中，请稍等~");
            return;
        }
        botRequesting = true;
        BotRequest request = new BotRequest(timeLimit, taskId);
        request.request(context, deviceInfo, debug, botResult -> {
            handleBotResult(callback, botResult);
        });
    }

    /**
     * Clears botRequesting before invoking the callback, so the callback can start a new request.
     * A non-null bot value is copied into deviceInfo as a Boolean.
     */
    private void handleBotResult(BotCallback callback, BotResult botResult) {
        botRequesting = false;
        if (botResult.bot != null) {
            deviceInfo.setBot((Boolean) botResult.bot);
        }
        if (callback != null) {
            callback.onResult(botResult);
        }
    }

    /**
     * With msdkType 3 the parameter goes through applyLoginParam, which also needs a non-empty
     * code and game-config login type 92. Other SDK types hand the delegate code to the SDK
     * directly. Without a session nothing happens.
     */
    public void setLoginParam(int loginType, String delegateCode) {
        if (playSession != null) {
            if (msdkType == 3) {
                applyLoginParam(loginType, delegateCode);
            } else {
                playSession.setZennoRioLoginParam(loginType, delegateCode);
            }
        }
    }

    /**
     * needFirstFrame only changes when a session exists. It becomes true when the new container is
     * not the current playView, so remote-stream-stopped reports wait for the next first frame.
     * playView is updated either way, and set to null for containers of another type.
     */
    public void setPlayContainer(FrameLayout container, int gameOrientation, boolean fullScreen) {
        if (playSession != null) {
            needFirstFrame = playView != container;
            playSession.setPlayContainer(container, gameOrientation, fullScreen);
        }
        Logger.info("Leak", StringUtil.format("更新play container: %s, context: %s", container, container.getContext()));
        if (container instanceof ZennoRioPlaySessionView) {
            playView = (ZennoRioPlaySessionView) container;
        } else {
            playView = null;
        }
    }

    /**
     * Forwards the scene to a live session only; the sceneInfo field that startSession sends is
     * left as it was.
     */
    public void setPlaySceneInfo(String sceneInfo) {
        if (playSession != null) {
            playSession.setPlaySceneInfo(sceneInfo);
        }
    }

    /**
     * Returns the config the SDK selects for streamId. It calls the session without a null check,
     * so a session must already exist.
     */
    public GmCgGameStreamQualityCfg setStreamQuality(int streamId) {
        Logger.info("ZennoRioMobileSession", "Mobile 码流ID: " + streamId);
        return playSession.setPlayStreamQuality(streamId);
    }

    /**
     * Logs and forwards both bitrates unchanged; without a session it returns immediately.
     */
    public void setVideoBitrateRange(int targetVideoBitRate, int maxVideoBitRate) {
        if (playSession == null) {
            return;
        }
        Logger.info("ZennoRioMobileSession", "setPlayVideoBitrateRange(" + targetVideoBitRate + ", " + maxVideoBitRate + ")");
        playSession.setPlayVideoBitrateRange(targetVideoBitRate, maxVideoBitRate);
    }

    public void setPreview(boolean isPreview) {
        if (playSession == null) {
            return;
        }
        playSession.setPreview(isPreview);
    }

    /**
     * Lets the parent process the configs first, then picks the connection path. An existing
     * session that has already rendered a frame is restarted. Otherwise startSession runs, and it
     * still reuses playSession if one was created earlier.
     */
    @Override
    public void onStreamQualityCfgsGot(final List<GmCgGameStreamQualityCfg> streamCfgs) {
        super.onStreamQualityCfgsGot(streamCfgs);
        Logger.info("ufo", this + " start mobile cloud game session");
        if (playSession != null && hasConnectedOnce) {
            Logger.warn("ZennoRioMobileSession", "云游戏Session已连接过，直接连接");
            restartPlay();
        } else {
            Logger.warn("ZennoRioMobileSession", "云游戏Session未连接过，从头连接");
            startSession();
        }
    }

    /**
     * Only records the request; it takes effect at the next restartPlay.
     */
    public void requestRestart() {
        restartPending = true;
    }

    public void showExtraInfoOverlay(boolean show) {
        if (playSession != null) {
            playSession.showPlayExtraInfoOverlay(show);
        }
    }

    /**
     * Steps run in a fixed order: report CGStartingSdk, validate the device, create the session
     * once, register listeners, set the scene, start play, build the business event helper, report
     * to the monitor. The state is already reported when an invalid device throws
     * IllegalArgumentException.
     */
    public final void startSession() {
        updateState(host, CGSessionState.CGStartingSdk, null);
        if (deviceInfo == null || !deviceInfo.isValid()) {
            throw new IllegalArgumentException("gmcg mobile device is invalid");
        }
        Logger.info("ufo", "mobile session start from device, msdkType: " + msdkType + ", qqid: "
                + qqOpenId + ", hasQQToken: " + !TextUtils.isEmpty(qqToken) + ", wxOpenId: " + wxOpenId
                + ", hasWxToken: " + !TextUtils.isEmpty(wxToken) + ", mQQAppId: " + qqAppId + ", wxAppId: " + wxAppId);
        // Everything in this block runs only on the first successful start; a reused session keeps
        // the configuration it was created with.
        if (playSession == null) {
            GmCgSessionCfg.Builder builder = new GmCgSessionCfg.Builder();
            // Example: loginTypeCode 2, msdkType 1, empty qqDelegateCode gives QQ token auto-login
            // with the QQ connect app id. A non-empty code uses delegate-code login with the
            // account id. loginTypeCode 0 configures no auto-login at all.
            if (2 == loginTypeCode) {
                if (msdkType == 3) {
                    builder.configAutoLoginForYsdk(2, GamerProvider.provideAuth()
                            .getQQConnectAppId(), qqOpenId, qqToken, qqAppId);
                } else if (TextUtils.isEmpty(qqDelegateCode)) {
                    Logger.info("ZennoRioMobileSession", "cloud game login use qq token");
                    builder.configAutoLogin(2,
                            GamerProvider.provideAuth().getQQConnectAppId(), qqOpenId, qqToken);
                } else {
                    Logger.info("ZennoRioMobileSession", "cloud game login use qq delegate code");
                    builder.configAutoLoginForDelegateCode(2, qqDelegateCode,
                            GamerProvider.provideAuth().getAccountId());
                }
            } else if (1 == loginTypeCode) {
                Logger.info("ZennoRioMobileSession", "cloud game login use wx delegate code");
                if (msdkType == 3) {
                    builder.configAutoLoginForYsdk(1, "WX_APP_ID", wxOpenId,
                            wxToken, wxAppId);
                } else {
                    builder.configAutoLoginForDelegateCode(1, wxDelegateCode,
                            GamerProvider.provideAuth().getAccountId());
                }
            }
            // Local debug overrides read from storage; each one defaults to false when it was
            // never set.
            IStorageProvider storage = GamerProvider.provideStorage();
            boolean localRtcEventLogEnabled = storage.getBooleanStorage(null, ".cg.local.rtc.event.log.enable",
                    false);
            boolean forceLocalDecType = storage.getBooleanStorage(null, ".cg.force.use.dec.type",
                    false);
            boolean forceUseH265 = storage.getBooleanStorage(null, ".cg.force.use.dec.h265", false);
            boolean forceUseSoft = storage.getBooleanStorage(null, ".cg.force.use.dec.soft", false);

            // Fixed session settings: loading images per orientation, adaptive quality on,
            // clipboard off, local IME mode 2 and a one-second no-touch time. Decoder overrides
            // and switch-driven options come from the values read above.
            builder.setDefaultLoadingLandscapeResId(R.mipmap.pioneer_loading_image_land)
                    .setDefaultLoadingPortraitResId(R.mipmap.pioneer_loading_image_port)
                    .enablePinchFace(true)
                    .setGameScreenOrientation(gameOrientation)
                    .enableAdaptiveStreamQuality(true)
                    .useV2ZennoRioLogin(useV2Login)
                    .useCustomLoadingView(false)
                    .setDefaultStreamQualityCfg(defaultStreamQualityCfg)
                    .setFeatSwitchForLocalImeInput(2)
                    .enableLocalRtcEventLog(localRtcEventLogEnabled)
                    .enableKeepSession(ZennoRioSwitch.isKeepSessionEnabled())
                    .enableClipboard(false)
                    .setNoTouchEventTimeSeconds(1)
                    .enableViewConfigCallback(false)
                    .forceUseCustomDecType(forceLocalDecType, forceUseH265, forceUseSoft)
                    .setSuperResolutionOnlyHwDecode(ZennoRioSwitch.isSuperResolutionOnlyHwDecode());

            // The RTC overrides apply only when the storage master flag is on; otherwise the
            // builder keeps its own defaults for them.
            boolean hasRtcSetting = storage.getBooleanStorage(null, ".cg.rtc.setting.enable", false);
            if (hasRtcSetting) {
                boolean enable = storage.getBooleanStorage(null, ".cg.rtc.log.enable", false);
                boolean hwDec = storage.getBooleanStorage(null, ".cg.rtc.hwdec.enable", false);
                boolean dump = storage.getBooleanStorage(null, ".cg.rtc.dump.enable", false);
                // Volume falls back to 100 max and 20 current when there is no host or no
                // AudioManager. Otherwise the system's music-stream values are passed through.
                int max = 100;
                int curr = 20;
                if (host != null) {
                    AudioManager audioMgr = (AudioManager) host.getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (audioMgr != null) {
                        max = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        curr = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
                builder.setRtcCurrAudioVolume(curr);
                builder.setRtcMaxAudioVolume(max);
                builder.enableRtcLog(enable);
                // Logging on selects verbose severity and logging off selects none; the enum
                // ordinal is what the builder receives.
                builder.setRtcLoggingSeverity(enable ? Logging.Severity.LS_VERBOSE.ordinal()
                        : Logging.Severity.LS_NONE.ordinal());
                builder.setRtcHwDecode(hwDec);
                builder.enableRtcDump(dump);

                if (dump) {
                    // 512 << 20 = 536,870,912 bytes, so a dump is capped at 512 MiB. The file goes
                    // to the app's cache path for the movies directory.
                    builder.setRtcDumpSize(512 << 20);
                    builder.setRtcDumpPath(AppPathUtils.getCachePath(Environment.DIRECTORY_MOVIES, host.getContext()));
                    GamerProvider.provideLib().showToastMessageLongTime("注意：将会Dump视频流到文件!!!");
                }
            }
            // The payment configuration is added only when the Midas helper is enabled; it sends
            // app id, key, user openid, session id and the platform string "PHONE".
            if (MidasPayHelper.isEnabled()) {
                Logger.info("MIDAS_PAY_SDK", StringUtil.format("configMidasPay(%s, %s, %s,%s, %s)",
                        MidasPayHelper.getAppId(), MidasPayHelper.getAppKey(),
                        MidasPayHelper.getUserInfo().openid, MidasPayHelper.getSessionId(), "PHONE"));
                builder.configMidasPay(MidasPayHelper.getAppId(), MidasPayHelper.getAppKey(),
                        MidasPayHelper.getUserInfo().openid, MidasPayHelper.getSessionId(), "PHONE");
            }
            // An Activity context gets a full play session and any other context gets a preview
            // session. Without a host, playSession stays null and the check below ends the method.
            if (host != null) {
                Context context = host.getContext();
                if (context instanceof Activity) {
                    playSession = GmCgSdk.createPlaySessionFromDevice((Activity) context, deviceInfo, builder.build(), sdkListener);
                } else {
                    playSession = GmCgSdk.createPreviewSessionFromDevice(context, deviceInfo, builder.build(), sdkListener);
                }
            }

            Logger.info("ZennoRioMobileSession", "create gmcg play session: " + playSession);
        }
        if (playSession == null) {
            Logger.warn("ZennoRioMobileSession", "gmcg play session is null, can't start play");
            return;
        }
        Logger.info("ZennoRioMobileSession", "set gmcg play session listen: " + this);
        // Listeners are registered on every start, including restarts of a reused session, so this
        // instance always receives the callbacks.
        playSession.setPlayStatusListener(this);
        playSession.setPlayPerfListener(this);
        playSession.setPlayDcEventListener(this);
        playSession.setPlayPushEventListener(this);
        playSession.setPlaySceneInfo(sceneInfo);
        playSession.startPlay();

        // The helper is rebuilt on each start when the host is an Activity, and it wraps the
        // current session and this listener.
        if (host != null && host.getContext() instanceof Activity) {
            Activity activity = (Activity) host.getContext();
            bizDcEventHelper = new GmCgBizDcEventHelper(activity, playSession, this, true);
        }
        // Reports the start with the device tag, or "unknown" when the device or its tag is
        // missing.
        GamerProvider.providerMonitor().GUMonitorReportAction("action.cg.sdk.status", "startPlay",
                deviceInfo != null && deviceInfo.getDeviceTag() != null ? deviceInfo.getDeviceTag() : "unknown");
    }

    /**
     * Stops play but keeps the session object, so a later startSession reuses it without being
     * rebuilt. The stop is reported with the reason "stopPlay".
     */
    public void stopSession() {
        if (playSession != null) {
            Logger.warn("ZennoRioMobileSession", "gmcg play mobile session stop play");
            playSession.stopPlay();
            Logger.warn("ZennoRioMobileSession", "gmcg session status: " + playSession.getPlayStatus());
            reportStop("stopPlay");
        }
    }

    public void switchAudio(boolean isOnAudio) {
        if (playSession != null) {
            playSession.switchOnAudio(isOnAudio);
        } else {
            Logger.warn("ZennoRioMobileSession", "switchOnAudio mGmCgPlaySession is null!!!");
        }
    }

    public void switchVoice(boolean isOnVoice) {
        if (playSession == null) {
            Logger.warn("ZennoRioMobileSession", "switchOnVoice mGmCgPlaySession is null!!!");
            return;
        }
        playSession.switchOnVoice(isOnVoice);
    }

    /**
     * Releases the session through releasePlay rather than stopping it, and reports the given text
     * as the stop reason.
     */
    public void kickOffline(String text) {
        Logger.info("ZennoRioMobileSession", "cloud game mobile session kick offline");
        if (playSession != null) {
            playSession.releasePlay();
            reportStop(text);
        } else {
            Logger.warn("ZennoRioMobileSession", "gmcg play mobile session is null, can't offline!");
        }
    }

    @Override
    public LoginInfoBean getLoginInfo() {
        return loginInfo;
    }

    @Override
    public GmCgPlayStatus getPlayStatus() {
        return playSession != null ? playSession.getPlayStatus() : null;
    }

    /**
     * True only when all four hold: a first frame has been seen on the current container, a
     * session exists, the SDK reports RemoteStreamStopped, and the remote-stream switch is on.
     */
    @Override
    public boolean isRemoteStreamStopped() {
        return !needFirstFrame && playSession != null
                && playSession.getPlayStatus() == GmCgPlayStatus.RemoteStreamStopped
                && ZennoRioSwitch.isRemoteStreamEnabled();
    }

    /**
     * Forwards the flag to the SDK to rebuild adaptive quality; without a session it only logs a
     * warning.
     */
    @Override
    public void regenerateAdaptiveStreamQuality(boolean isCgidOnly) {
        if (playSession != null) {
            playSession.regenerateAdaptivePlayStreamQuality(isCgidOnly);
        } else {
            Logger.warn("ZennoRioMobileSession", "mGmCgPlaySession is null, can't regenerateAdaptiveStreamQuality");
        }
    }

    /**
     * Compares the game-config field this.loginType, not the parameter, against 92. Example:
     * msdkType 3, code "abc" and config login type 92 send the encoded YSDK parameter; any other
     * combination does nothing.
     */
    public final void applyLoginParam(int loginType, String delegateCode) {
        if (msdkType == 3 && !StringUtil.isEmpty(delegateCode)) {
            if (this.loginType == 92) {
                playSession.setInGameLoginYybParam(buildYsdkLoginParam(loginType, delegateCode));
            }
        }
    }

    /**
     * Builds "tencentysdk" + package name + "://?loginInfo=" + JSON, then Base64-encodes the
     * platform-default bytes without line breaks. loginChannel is 1 only for loginType 1 and 0
     * otherwise. Key order in the JSON follows HashMap iteration, not the order of the put calls.
     */
    public final String buildYsdkLoginParam(int loginType, String code) {
        StringBuilder builder = new StringBuilder("tencentysdk")
                .append(gamePackageName)
                .append("://")
                .append("?loginInfo=");
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<>();
        map.put("isAutoLogin", 1);
        map.put("loginMode", 6);
        map.put("loginChannel", 1 == loginType ? 1 : 0);
        map.put("cloudProxyCode", code);
        String proxyParam = gson.toJson(map);
        builder.append(proxyParam);
        Logger.info("ZennoRioMobileSession", "ysdkParam built for " + gamePackageName);
        String encode = Base64.encodeToString(builder.toString().getBytes(), Base64.NO_WRAP);
        return encode;
    }

    /**
     * The parent runs first, then the global state manager gets the status with a bot-device flag
     * derived from deviceInfo. Each status test below is an independent if, so every branch whose
     * is() check passes runs, in source order.
     */
    @Override
    public void onGmCgPlayStatusUpdate(GmCgPlayStatus status, Object param) {
        super.onGmCgPlayStatusUpdate(status, param);
        GmCgStateManager.get().onGmCgPlayStatusUpdateV2(status, param, StartCloudApi.isBotDevice(deviceInfo.getDeviceID
                ()));

        Logger.info("ZennoRioMobileSession", "ZennoRioMobileSession onGmCgPlayStatusUpdate: " + status);
        if (status.is(GmCgPlayStatus.StatusGameConfigGot)) {
            notifyState(CGSessionState.CGConfigGot, param);
            // param is cast to a game config; a null config skips the field updates, but the login
            // parameter is still applied.
            GmCgGameConfigInfo configInfo = (GmCgGameConfigInfo) param;
            if (configInfo != null) {
                GmCgGameLoginConfigInfo loginCfg = configInfo.pGameLoginConfigInfo;
                if (loginCfg != null) {
                    loginType = loginCfg.mLoginType;
                    gamePackageName = configInfo.pPackageName;
                }
            }
            // This local shadows the field: it holds the builder's channel, while this.loginType
            // keeps the value taken from the config. Channel 1 selects the WeChat delegate code,
            // and any other value selects the QQ one.
            int loginType = this.loginTypeCode;
            String delegateCode = (1 == loginType) ? wxDelegateCode
                    : qqDelegateCode;
            applyLoginParam(loginType, delegateCode);
        }
        if (status.is(GmCgPlayStatus.StatusCheckingDevice)) {
            notifyState(CGSessionState.CGChoosingDevice, param);
        }
        if (status.is(GmCgPlayStatus.StatusQueueingDevice)) {
            notifyState(CGSessionState.CGQueueingDevice, param);
        }
        if (status.is(GmCgPlayStatus.StatusDeviceAllocated)) {
            // The allocated device replaces deviceInfo, so later monitor reports and bot checks
            // use it. A null param clears the field and skips the helper.
            deviceInfo = (GmCgDeviceInfo) param;
            if (bizDcEventHelper != null && deviceInfo != null) {
                bizDcEventHelper.onSessionDeviceEnsured(deviceInfo);
            }
            notifyState(CGSessionState.CGDeviceEnsured, param);
        }
        if (status.is(GmCgPlayStatus.StatusDeviceReadyToConnect)) {
            notifyState(CGSessionState.CGConnectReady, param);
        }
        if (status.is(GmCgPlayStatus.StatusRTCConnecting)) {
            notifyState(CGSessionState.CGConnecting, param);
        }
        if (status.is(GmCgPlayStatus.StatusRTCConnected)) {
            Logger.info("ufo", "CGSessionLauncher onSessionConnected");
            // Warns about data usage when the host context is on a mobile connection. The
            // connected state is reported afterwards either way.
            if ((host != null) && NetworkUtil.isMobileConnected(host.getContext())) {
                GamerProvider.provideLib().showToastMessage("未连接WiFi，请注意流量消耗");
            }
            notifyState(CGSessionState.CGConnected, param);

            if (deviceInfo != null && StartCloudApi.isBotDevice(deviceInfo.getDeviceID())) {
                GmCgStateManager.get().onGmCgBotDevice();
            }
        }
        // Clears needFirstFrame and requests app monitoring, then sends the enter-room request
        // when a game schema was given. hasConnectedOnce is set only after listeners have been
        // notified.
        if (status.is(GmCgPlayStatus.StatusFirstFramedRendered)) {
            needFirstFrame = false;
            Logger.info("ufo", "CGSessionLauncher onFirstFrameRendered, mGameSchema: " + gameSchema);
            if (playSession != null) {
                playSession.sendAppMonitorReq(0);
                if (StringUtil.notEmpty(gameSchema)) {
                    playSession.sendEnterGameRoomReq("", "", gameSchema);
                }
            }
            notifyState(CGSessionState.CGFirstFrameRendered, param);
            hasConnectedOnce = true;
        }
        if (status.is(GmCgPlayStatus.StatusInStreaming)) {
            notifyState(CGSessionState.CGStreaming, param);
        }
        if (status.is(GmCgPlayStatus.StatusStopped)) {
            notifyState(CGSessionState.CGStopped, param);
        }
        if (status.is(GmCgPlayStatus.StatusRestart)) {
            notifyState(CGSessionState.CGRestarted, param);
        }
        if (status.is(GmCgPlayStatus.StatusServerClosed)) {
            notifyState(CGSessionState.CGClosed, param);
        }
        if (status.is(GmCgPlayStatus.StatusStreamQualityConfigGot)) {
            if (param instanceof List) {
                List<GmCgGameStreamQualityCfg> cfgs = (List<GmCgGameStreamQualityCfg>) param;
                // The default is the second config when the list has more than one, otherwise the
                // first. Example: three configs take index 1, and a single config takes index 0.
                GmCgGameStreamQualityCfg defaultCfg =
                        cfgs.size() > 1 ? cfgs.get(1) : cfgs.get(0);
                presetSuperResolutionType = defaultCfg.superResolutionType;
                Logger.info("ZennoRioMobileSession", "设置 presetSuperResolutionType: " + presetSuperResolutionType);
            }
            notifyState(CGSessionState.CGQualityConfigGot, param);
        }
        if (status.is(GmCgPlayStatus.RemoteStreamFailed)) {
            notifyState(CGSessionState.CGRemoteStreamFailed, param);
        }
    }

    @Override
    public void onGmCgPlaySuperResolutionTypeChanged(@GmCgSuperResolutionType int superResolutionType) {
        Logger.info("ZennoRioMobileSession", "onGmCgPlaySuperResolutionTypeChanged(" + superResolutionType + ")");
        this.superResolutionType = superResolutionType;
    }

    /**
     * Returns null before startSession has created a session.
     */
    public GmCgPlaySession getPlaySession() {
        return playSession;
    }

    public GmCgPlayStatus currentPlayStatus() {
        return playSession != null ? playSession.getPlayStatus() : null;
    }

    /**
     * Returns the state kept by the parent, which the updateState and notifyState calls here keep
     * current.
     */
    public CGSessionState currentSessionState() {
        return sessionState;
    }

    @GmCgSuperResolutionType
    public int getPresetSuperResolutionType() {
        return presetSuperResolutionType;
    }

    @GmCgSuperResolutionType
    public int getSuperResolutionType() {
        return superResolutionType;
    }

    /**
     * With no session the status is null, so the result is false. Only these five statuses count
     * as active streaming.
     */
    public boolean isStreamingActive() {
        GmCgPlayStatus status = currentPlayStatus();
        return status == GmCgPlayStatus.StatusRTCConnected ||
                status == GmCgPlayStatus.StatusInStreaming ||
                status == GmCgPlayStatus.StatusLoadingFinished ||
                status == GmCgPlayStatus.StatusStreamQualityConfigGot ||
                status == GmCgPlayStatus.RemoteStreamStopped;
    }

    /**
     * Without a session the parent's codec value is returned.
     */
    @Override
    public String getVideoCodecType() {
        if (playSession == null) {
            return super.getVideoCodecType();
        }
        return playSession.getVideoCodecType();
    }

    public boolean hasConnectedOnce() {
        return hasConnectedOnce;
    }

    /**
     * The first sample with a positive RTT decides the tip. Example: RTT 0 keeps waiting, RTT 45
     * shows nothing, and RTT 80 shows a toast whose text depends on the install channel. Both of
     * the last two disable further tips. The sample is then forwarded to host, even when it is
     * null.
     */
    @Override
    public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo data) {
        if (networkTipPending && data != null && data.pVideoRtt > 0) {
            if (data.pVideoRtt > 60) {
                if (GamerProvider.providerMonitor().isInstallChannelAsCustomize()) {
                    GamerProvider.provideLib().showToastMessageLongTime("当前网络不稳定，不建议开启云游戏，请稍后再试~");
                } else {
                    GamerProvider.provideLib().showToastMessageLongTime("当前网络不佳，云游戏体验将会受到影响");
                }
            }
            networkTipPending = false;
        }
        if (host != null) {
            host.onGmCgPlayPerfUpdate(data);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayPerfUpdate host is null!!!");
        }
        if (data != null) {
            Logger.debug("ZennoRioMobileSession", "当前码率：" + data.pVideoAverageBitRate + "/" + data.pVideoBitrate);
        }
    }

    @Override
    public void onGmCgPlayPerfStreamStutterHappen() {
        if (host != null) {
            host.onStreamStutterHappen();
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayPerfStreamStutterHappen host is null!!!");
        }
    }

    /**
     * Only level and latency are passed on to the host.
     */
    @Override
    public void onGmCgPlayPerfStreamShutterLatency(int level, long latency, int lastStutterFrameIndex) {
        if (host != null) {
            host.onStreamShutterLatency(level, latency);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayPerfStreamShutterLatency host is null!!!");
        }
    }

    @Override
    public void onGmCgPlayPerfStreamQualityAdjust(boolean isUp, GmCgGameStreamQualityCfg streamCfg) {
        if (host != null) {
            host.onStreamQualityAdjust(isUp, streamCfg);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayPerfStreamQualityAdjust host is null!!!");
        }
    }

    @Override
    public void onGmCgPlayEventGalleryOpen() {
        if (host != null) {
            host.onGmCgPlayEventGalleryOpen();
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayEventGalleryOpen host is null!!!");
        }
    }

    @Override
    public void onGmCgPlayEventVoiceSwitched(boolean isOn) {
        Logger.info("ZennoRioMobileSession", "onGmCgPlayEventVoiceSwitched: " + isOn);
        if (host != null) {
            host.onGmCgPlayEventVoiceSwitched(isOn);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayEventVoiceSwitched host is null!!!");
        }
    }

    /**
     * Shows the same unsupported-LBS toast whether GPS was switched on or off.
     */
    @Override
    public void onGmCgPlayEventGpsSwitched(boolean isOn) {
        Logger.info("ZennoRioMobileSession", "onGmCgPlayEventGpsSwitched: " + isOn);
        GamerProvider.provideLib().showToastMessage("暂不支持LBS功能");
    }

    @Override
    public void onGmCgPlayDcEventLoginRequest(int loginType) {
        Logger.warn("ZennoRioMobileSession", StringUtil.format("onGmCgPlayDcEventLoginRequest(%d)", loginType));
        if (host != null) {
            host.onGmCgPlayDcEventLoginRequest(loginType);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayDcEventLoginRequest host is null!!!");
        }
    }

    /**
     * Forwards only when both the intent and the host are present; otherwise it logs a warning.
     */
    @Override
    public void onGmCgPlayDcEventQQIntentForward(Intent intent) {
        if (intent != null && host != null) {
            host.onGmCgPlayDcEventQQIntentForward(intent);
        } else {
            Logger.warn("ZennoRioMobileSession", "QQIntentForward host is null!");
        }
    }

    @Override
    public void onGmCgPlayDcEventSceneCheck(boolean b, int i, long l) {
        CGLog.i("ZennoRioMobileSession onGmCgPlayDcEventSceneCheck: " + b);
    }

    @Override
    public void onGmCgPlayDcEventScreenRotate(int i) {
        if (host != null) {
            host.onGmCgPlayDcEventScreenRotate(i);
        }
    }

    @Override
    public void onGmCgPlayDcEventTGPAScene(String packageName, String sceneName) {
        Logger.info("ZennoRioMobileSession", "gmcg play dc event tgpa packageName : " + packageName + ", scene :" + sceneName);
        if (host != null) {
            host.onGmCgPlayDcEventTGPAScene(packageName, sceneName);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayDcEventTGPAScene host is null");
        }
    }

    /**
     * The host receives CGInException with the SDK error wrapped in a ZennoRioError. The monitor
     * report runs whether or not a host is attached, with the error code, detail message and
     * device tag.
     */
    @Override
    public void onGmCgPlayError(GmCgError error) {
        Logger.error("ufo", "ZennoRioMobileSession onGmCgPlayError: " + error.getDetailErrorMsg());
        if (host != null) {
            host.onSessionError(CGSessionState.CGInException, new ZennoRioError(error, error.getErrorMsg()));
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayError host is null!!!");
        }
        GamerProvider.providerMonitor().GUMonitorReportError("error.cg.sdk.error",
                String.valueOf(error.getErrorCode()), error.getDetailErrorMsg(), deviceInfo != null && deviceInfo.getDeviceTag() != null ? deviceInfo.getDeviceTag() : "unknown");
    }

    /**
     * Only GAME_EVENT codes are handled; any other code is logged and ignored. Routing depends on
     * a substring match in extra, checked in order: midas_config first, then try_play_statu, else
     * a generic forward. An extra containing both keys takes the payment path.
     */
    @Override
    public void onGmCgPlayDcEventCommonNotify(String code, String extra) {
        Logger.info("ZennoRioMobileSession", StringUtil.format("onGmCgPlayDcEventCommonNotify(%s, %s)", code, extra));
        if ("GAME_EVENT".equals(code)) {
            if (StringUtil.isEmpty(extra)) {
                return;
            }
            // The nested midas_config object is sent to the host as a JSON string; unparsable
            // input or a missing object is dropped without a message.
            if (extra.contains("midas_config")) {
                JSONObject eventObject = CGJsonUtil.getJsonObjectFromString(extra);
                if (eventObject != null) {
                    JSONObject configObject = CGJsonUtil.getJsonObjectFromJsonObject(eventObject, "midas_config");
                    if (configObject != null) {
                        String payConfig = configObject.toString();
                        Logger.info("ZennoRioMobileSession", "onGmCgPlayDcEventCommonNotify midas_config: " + payConfig);
                        if (host != null) {
                            host.onGmCgPlayDcEventMidasConfig(payConfig);
                        } else {
                            Logger.warn("ZennoRioMobileSession", "onGmCgPlayDcEventCommonNotify host is null!!!");
                        }
                    }
                }
            } else if (extra.contains("try_play_statu")) {
                JSONObject configObject = CGJsonUtil.getJsonObjectFromString(extra);
                if (configObject != null) {
                    String status = CGJsonUtil.getStringFromJsonObject(configObject, "try_play_statu");
                    // Only the status value TryGame_FightOver reaches the host; other try-play
                    // statuses are ignored.
                    if ("TryGame_FightOver".equals(status)) {
                        if (host != null) {
                            host.onTryPlayFightOver();
                        } else {
                            Logger.warn("ZennoRioMobileSession", "onGmCgPlayDcEventCommonNotify host is null!!!");
                        }
                    }
                }
            } else {
                if (host != null) {
                    host.onGmCgPlayDcEventCommonNotify(code, extra);
                }
            }
        }
    }

    @Override
    public void onGmCgPlayDcConnectionReady() {
        if (host != null) {
            host.onGmCgPlayDcConnectionReady();
        }
    }

    @Override
    public void onGmCgPlayDcEventLoginResult(String token, int exp, boolean isOverall) {
        if (host != null) {
            Logger.info("ZennoRioMobileSession", StringUtil.format("onGmCgPlayDcEventLoginResult(%s, %d, %b)", token, exp, isOverall));
            host.onGmCgPlayDcEventLoginResult(token, exp, isOverall);
        } else {
            Logger.info("ZennoRioMobileSession", "onGmCgPlayDcEventLoginResult host is null");
        }
    }

    /**
     * Empty identify values are ignored. Otherwise jumpAppid and pkgname are appended with '&',
     * and the resulting URL is handed to the host to open.
     */
    @Override
    public void onGmCgPlayDcEventWXFaceIdentify(String identify) {
        Logger.info("ZennoRioMobileSession", "onGmCgPlayDcEventWXFaceIdentify: " + identify);
        if (StringUtil.notEmpty(identify)) {
            if (host != null) {
                String faceUrl = identify + "&jumpAppid=" + GamerProvider.provideAuth().getAppId() + "&pkgname=" + host.getContext().getPackageName();
                host.openWxFaceIdentify(faceUrl);
            } else {
                Logger.warn("ZennoRioMobileSession", "onGmCgPlayDcEventWXFaceIdentify host is null");
            }
        }
    }

    @Override
    public void onGmCgPlayEventGameChapter(Integer chapter) {
        if (host != null) {
            host.onGmCgPlayEventGameChapter(chapter);
        }
    }

    @Override
    public void onGmCgPlayEventKingsHonorMidGameBeginNormal() {
        if (host != null) {
            host.onGmCgPlayEventKingsHonorMidGameBeginNormal();
        }
    }

    @Override
    public void onGmCgPlayEventKingsHonorMidGameAbnormal(@GmCgKingsHonorMidGameErrorCode Integer errorCode) {
        if (host != null) {
            host.onGmCgPlayEventKingsHonorMidGameAbnormal(errorCode);
        }
    }

    @Override
    public void onGmCgPlayEventKingsHonorMidGameEnd(
            boolean hasAsset, @GmCgKingsHonorMidGameMissionCode Integer missionCode,
            String missionDesc,
            List<Pair<String, Boolean>> detailMissionDesc, String asset,
            Integer assetGiftCode) {
        if (host != null) {
            host.onGmCgPlayEventKingsHonorMidGameEnd(hasAsset, missionCode, missionDesc, detailMissionDesc, asset, assetGiftCode);
        }
    }

    /**
     * The orientation field is updated only together with the live switch, so without a session
     * the call has no effect.
     */
    public void changeOrientation(int orientationType) {
        if (playSession != null) {
            gameOrientation = orientationType;
            playSession.changeOrientationOnFly(orientationType);
        }
    }

    /**
     * Keeps the interface's default behaviour for share-type events.
     */
    @Override
    public void onGmCgBizDcEventShareType(int shareType, String s) {
        GmCgBizDcEventListener.super.onGmCgBizDcEventShareType(shareType, s);
    }

    @Override
    public void onGmCgBizDcEventShareWxMiniProgram(String userName, String path, String title, String webpageUrl,
            String thumb) {
        if (host == null) {
            Logger.warn("ZennoRioMobileSession", "host is null, can't onSessionShareWxMiniProgram");
            return;
        }
        host.onGmCgBizDcEventShareWxMiniProgram(userName, path, title, webpageUrl, thumb);
    }

    @Override
    public void onGmCgBizDcEventShare(String s) {
        GamerProvider.provideLib().showToastMessage(s);
    }

    @Override
    public void onGmCgBizDcEventMidasPay(String s) {
        GamerProvider.provideLib().showToastMessage(s);
    }

    @Override
    public void onGmCgBizDcEventMidasPayFromChannel(int channel, Bundle bundle) {
    }

    @Override
    public void onGmCgDcEventDownloadGame(String packageName, String url) {
        Logger.info("ZennoRioMobileSession", "onGmCgDcEventDownloadGame url= " + packageName + " title:" + url);
        if (host != null) {
            host.onGmCgDcEventDownloadGame(packageName, url);
        }
    }

    @Override
    public void onGmCgDcEventPowerSaveModeStatusChange(boolean b) {
        GmCgPlayDcEventListener.super.onGmCgDcEventPowerSaveModeStatusChange(b);
    }

    @Override
    public void onGmCgDcEventPlayerConnect(int i, int i1) {
        GmCgPlayDcEventListener.super.onGmCgDcEventPlayerConnect(i, i1);
    }

    @Override
    public void onGmCgDcEventShopInject(String s) {
        Logger.info("ZennoRioMobileSession", "onGmCgDcEventShopInject = " + s);
        if (host != null) {
            host.onGmCgDcEventShopInject(s);
        }
    }

    @Override
    public void onGmCgDcEventOpenAssistScreen(String url, String title, String subTitle) {
        Logger.info("ZennoRioMobileSession", "onGmCgDcEventOpenAssistScreen url= " + url + " title:" + title + " extra=" + subTitle);
        if (host != null) {
            host.onGmCgDcEventOpenAssistScreen(url, title, subTitle);
        }
    }

    @Override
    public void onGmCgDcEventOpenOuterScreen(String packageName, String scene) {
        Logger.info("ZennoRioMobileSession", "onGmCgDcEventOpenOuterScreen url = " + packageName + " extra: " + scene);
        if (host != null) {
            host.onGmCgDcEventOpenOuterScreen(packageName, scene);
        }
    }

    @Override
    public void onGmcgSDKScene(int type, boolean on) {
        GmCgPlayDcEventListener.super.onGmcgSDKScene(type, on);
    }

    @Override
    public void onGmCgSendTouchEvent(int action) {
        CGLog.i("ZennoRioMobileSession onGmCgSendTouchEvent: " + action);
        // The bubble is hidden only while the storage flag is on. Example: ACTION_UP calls
        // setBubbleGone(true), and every other action, such as ACTION_DOWN, calls
        // setBubbleGone(false).
        if (GamerProvider.provideStorage().getBooleanStorage(null,
                "auto_hide_suspended_ball", false)) {
            if (playView != null) {
                playView.setBubbleGone(action == MotionEvent.ACTION_UP);
            }
        }
    }

    /**
     * Forwards progress type, time id and remaining seconds to the host; without a host it only
     * logs a warning.
     */
    @Override
    public void onGmCgGameTimeInfo(int progressType, String timeId, int remainSeconds) {
        Logger.info("ZennoRioMobileSession", "onGmCgGameTimeInfo: " + progressType + ", " + timeId + ", " + remainSeconds);
        if (host == null) {
            Logger.warn("ZennoRioMobileSession", "onGmCgGameTimeInfo host is null!!!");
            return;
        }
        host.onGmCgGameTimeInfo(progressType, timeId, remainSeconds);
    }

    @Override
    public void onGmCgPlayVDecoderPerfData(String s, Map map) {
        GmCgPlayPerfListener.super.onGmCgPlayVDecoderPerfData(s, map);
    }

    @Override
    public void onGmCgPlayPushEventMcGameRechargeGiveTime(String s, int i, int i1, String s1, String s2) {
        GmCgPlayPushEventListener.super.onGmCgPlayPushEventMcGameRechargeGiveTime(s, i, i1, s1, s2);
    }

    @Override
    public void onGmCgPlayPushEventTimeNotEnough(long l, boolean b) {
        GmCgPlayPushEventListener.super.onGmCgPlayPushEventTimeNotEnough(l, b);
    }

    /**
     * Logs and forwards the status name, progress and timeout flag only when a host is attached.
     */
    @Override
    public void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus gmCgPlayStatus, int progress, boolean isTimeout) {
        if (host != null) {
            Logger.info("ZennoRioMobileSession", StringUtil.format("onGmCgPlayLoadingProgressUpdate(%s, %d, %b)", gmCgPlayStatus.name(),
                    progress, isTimeout));
            host.onGmCgPlayLoadingProgressUpdate(gmCgPlayStatus, progress, isTimeout);
        } else {
            Logger.warn("ZennoRioMobileSession", "onGmCgPlayLoadingProgressUpdate host is null!!!");
        }
    }

    @Override
    public void onGmCgPlayDcEventAck(GmCgDcEventRequestAck param) {
        GmCgPlayDcEventListener.super.onGmCgPlayDcEventAck(param);
    }

    @Override
    public void onGmCgPlayDcConnectionLost() {
        GmCgPlayDcEventListener.super.onGmCgPlayDcConnectionLost();
    }

    @Override
    public void onGmCgPlayDcEventAppStatus(String s) {
        GmCgPlayDcEventListener.super.onGmCgPlayDcEventAppStatus(s);
    }

    @Override
    public void onGmCgPlayDcEventTGPAAction(String s, String s1) {
        GmCgPlayDcEventListener.super.onGmCgPlayDcEventTGPAAction(s, s1);
    }

    @Override
    public void onGmCgPlayDcEventUnknown(String message) {
        CGLog.i("ZennoRioMobileSession onGmCgPlayDcEventUnknown: " + message);
    }

    @Override
    public void onGmCgPlayDcEventUnknownAndroidEvent(String s) {
        GmCgPlayDcEventListener.super.onGmCgPlayDcEventUnknownAndroidEvent(s);
    }

    @Override
    public void onGmCgPlayDcEventAppLaunch() {
        GmCgPlayDcEventListener.super.onGmCgPlayDcEventAppLaunch();
    }

    @Override
    public void onGmCgPlayDcEventShareInfoEvent(int ev, GmCgGameShareInfo message) {
        GmCgPlayDcEventListener.super.onGmCgPlayDcEventShareInfoEvent(ev, message);
    }

    /**
     * Mutable parameter holder. The static getters are read once by the session constructor, so
     * later builder changes do not affect a session that is already built.
     */
    public static class SessionBuilder {
        public GmCgDeviceInfo deviceInfo;
        public FrameLayout playContainer;
        public String sceneInfo;
        /**
         * Starts at 0, meaning no auto-login; the two login setters are the only things that
         * change it.
         */
        public int loginType = 0;
        public String qqOpenId;
        public String qqToken;
        public String qqDelegateCode;
        public String wxOpenId;
        public String wxToken;
        public String wxDelegateCode;
        /**
         * Set only through setMsdkParams; the default of 0 keeps non-YSDK login.
         */
        public int msdkType;
        public String qqAppId;
        public String wxAppId;
        public String gameSchema;
        public boolean useV2Login;
        public int gameOrientation;
        public LoginInfoBean loginInfo;

        public SessionBuilder(GmCgDeviceInfo deviceInfo, FrameLayout playContainer, int gameOrientation,
                              String appKey, String sceneInfo) {
            this.deviceInfo = deviceInfo;
            this.playContainer = playContainer;
            this.sceneInfo = sceneInfo;
            this.gameOrientation = gameOrientation;
        }

        /**
         * Each call creates a new session object from the builder's current values.
         */
        public ZennoRioMobileSession build() {
            return new ZennoRioMobileSession(this);
        }

        public static GmCgDeviceInfo getDeviceInfo(SessionBuilder builder) {
            return builder.deviceInfo;
        }

        public static FrameLayout getPlayContainer(SessionBuilder builder) {
            return builder.playContainer;
        }

        public static boolean isUseV2Login(SessionBuilder builder) {
            return builder.useV2Login;
        }

        public static int getGameOrientation(SessionBuilder builder) {
            return builder.gameOrientation;
        }

        public static int getMsdkType(SessionBuilder builder) {
            return builder.msdkType;
        }

        public static String getQqAppId(SessionBuilder builder) {
            return builder.qqAppId;
        }

        public static String getWxAppId(SessionBuilder builder) {
            return builder.wxAppId;
        }

        public static String getGameSchema(SessionBuilder builder) {
            return builder.gameSchema;
        }

        public static LoginInfoBean getLoginInfo(SessionBuilder builder) {
            return builder.loginInfo;
        }

        public static String getSceneInfo(SessionBuilder builder) {
            return builder.sceneInfo;
        }

        public static int getLoginType(SessionBuilder builder) {
            return builder.loginType;
        }

        public static String getQqOpenId(SessionBuilder builder) {
            return builder.qqOpenId;
        }

        public static String getQqToken(SessionBuilder builder) {
            return builder.qqToken;
        }

        public static String getQqDelegateCode(SessionBuilder builder) {
            return builder.qqDelegateCode;
        }

        public static String getWxOpenId(SessionBuilder builder) {
            return builder.wxOpenId;
        }

        public static String getWxToken(SessionBuilder builder) {
            return builder.wxToken;
        }

        public static String getWxDelegateCode(SessionBuilder builder) {
            return builder.wxDelegateCode;
        }

        public SessionBuilder setUseV2Login(boolean useV2Login) {
            this.useV2Login = useV2Login;
            return this;
        }

        public SessionBuilder setGameSchema(String gameSchema) {
            this.gameSchema = gameSchema;
            return this;
        }

        public SessionBuilder setMsdkParams(int msdkType, String qqAppId, String wxAppId) {
            this.msdkType = msdkType;
            this.qqAppId = qqAppId;
            this.wxAppId = wxAppId;
            return this;
        }

        public SessionBuilder setLoginInfo(LoginInfoBean loginInfo) {
            this.loginInfo = loginInfo;
            return this;
        }

        /**
         * A delegate code takes precedence: when one is present, only the code is stored and open
         * id and token are dropped. Example: ("id", "tok", "") stores id and token, and ("id",
         * "tok", "c") stores only "c". With neither usable, loginType is left unchanged.
         */
        public SessionBuilder setQqLogin(String qqOpenId, String qqToken, String qqDelegateCode) {
            Logger.info("ZennoRioMobileSession", "setQQLogin openId: " + qqOpenId + ", hasToken: "
                    + !TextUtils.isEmpty(qqToken) + ", hasQqDelegateCode: " + !TextUtils.isEmpty(qqDelegateCode));
            if (!TextUtils.isEmpty(qqDelegateCode)) {
                this.loginType = 2;
                this.qqDelegateCode = qqDelegateCode;
            } else if (!TextUtils.isEmpty(qqOpenId) && !TextUtils.isEmpty(qqToken)) {
                this.loginType = 2;
                this.qqOpenId = qqOpenId;
                this.qqToken = qqToken;
            }
            return this;
        }

        /**
         * Precedence is the reverse of the QQ setter: open id plus token win over a delegate code.
         * If both login setters succeed, the last call decides loginType, while the fields stored
         * by both remain set.
         */
        public SessionBuilder setWxLogin(String wxOpenId, String wxToken, String wxDelegateCode) {
            Logger.info("ZennoRioMobileSession", "setWXLogin openId: " + wxOpenId + ", hasToken: "
                    + !TextUtils.isEmpty(wxToken) + ", hasDelegateCode: " + !TextUtils.isEmpty(wxDelegateCode));
            if (!TextUtils.isEmpty(wxOpenId) && !TextUtils.isEmpty(wxToken)) {
                this.loginType = 1;
                this.wxOpenId = wxOpenId;
                this.wxToken = wxToken;
            } else if (!TextUtils.isEmpty(wxDelegateCode)) {
                this.loginType = 1;
                this.wxDelegateCode = wxDelegateCode;
            }
            return this;
        }
    }
}
