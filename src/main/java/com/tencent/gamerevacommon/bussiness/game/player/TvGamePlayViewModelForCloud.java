/*
 * Runs one cloud-game session on a TV and connects the streaming SDK's callbacks to a view reached
 * through getView(). registerListener builds the allocator config from the view's game and user
 * info; that step also calls initPlay and attaches the perf, data-channel and auth listeners. It
 * then hands the config to LineUpManager for queueing, while startPlay attaches the status and
 * key-map listeners and starts the stream. State is shared across callbacks: StatusDeviceAllocated
 * stores mDeviceInfo, which gamepad-token requests and camera toggling need, and
 * StatusStreamQualityConfigGot fills mQualities, which perf-driven downgrades and virtual-gamepad
 * quality switches read. onGameInfo sets maxPlayNum and isNeedLogin, which choose between the
 * single virtual-gamepad flow and the one- or two-player flow.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gmcg.api.GmCgApiService;
import com.tencent.gamematrix.gmcg.api.GmCgAuthParamProvider;
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener;
import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus;
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocatorCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.sdk.GmCgTVInputListener;
import com.tencent.gamematrix.gmcg.ui.GmCgPlayUiListener;
import com.tencent.gamematrix.gmcg.ui.onlyplay.TVPlaySessionView;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.SceneCanvas;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.GamepadPerfInfo;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGameController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IGamepadController;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.IKeyMapListener;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.KeyItem;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig.KeyMapSceneConfig;
import com.tencent.gamematrix.gubase.beacon.GUMonitorBeaconReport;
import com.tencent.gamerevacommon.bussiness.collector.ZennoRioRequestUserIdResp;
import com.tencent.gamerevacommon.bussiness.collector.CollectorGameEventEnableCamera;
import com.tencent.gamerevacommon.bussiness.collector.CollectorGameEventPlayMode;
import com.tencent.gamerevacommon.bussiness.collector.CollectorModule;
import com.tencent.gamerevacommon.bussiness.collector.DeviceInfoRequest;
import com.tencent.gamerevacommon.bussiness.config.SpeedModule;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.callback.ISpeedListener;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.bussiness.game.GameRequest;
import com.tencent.gamerevacommon.bussiness.game.model.GamePicsResp;
import com.tencent.gamerevacommon.bussiness.game.task.ExitPlayTask;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.sdk.GmCgSDKConfig;
import com.tencent.gamerevacommon.bussiness.sdk.SdkRequest;
import com.tencent.gamerevacommon.bussiness.sdk.model.GetSdkLoginCodeResp;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.ZennoRioHeartBeater;
import com.tencent.gamerevacommon.bussiness.widget.ZennoRioHeartListener;
import com.tencent.gamerevacommon.bussiness.widget.RestVipTimer;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.utils.TimeUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * View model whose every callback drives the view returned by getView(); most listeners are
 * anonymous fields so they can be registered on and unregistered from the play session and input
 * manager by identity.
 */
public class TvGamePlayViewModelForCloud extends GmMcBaseViewModel<IGmMcPlayViewForCloud> {
    /**
     * Log tag shared by every log line in this class.
     */
    public static final String TAG = "[UFO][PLAY]";
    public static final int GAME_TYPE_REMOTE_CONTROL = 0;
    public static final int GAME_TYPE_HANDLE = 1; // 手柄操作
    /**
     * Compared for exact equality with the data-channel app-status event type; a match ends the
     * activity.
     */
    private static final String APP_NOT_TOP = "APP_NOT_TOP";
    /**
     * Matched as a substring of raw data-channel events, together with the client-message marker,
     * to trigger a one-time exit.
     */
    private static final String APP_LONG_TIME_NO_USE = "APP_LONG_TIME_NO_USE";
    /**
     * Receives the image URL parsed from the first banner of collection-picture type 1 in
     * getGameCollPics.
     */
    public MutableLiveData<String> gameMenaLivedata = new MutableLiveData<>();
    /**
     * Receives the image URL parsed from the first banner of collection-picture type 2 in
     * getGameCollPics.
     */
    public MutableLiveData<String> gameDialogLivedata = new MutableLiveData<>();
    /**
     * Started only for non-anonymous users and told not to tick for free games; its only handled
     * callback forwards seconds left to the view.
     */
    private final RestVipTimer mRestVipTimer = new RestVipTimer();
    /**
     * Set by virtual-gamepad commands 2, 4 and 7; onGameLoginResult reads it to decide whether to
     * offer the virtual-gamepad dialog.
     */
    public boolean mVirtualGamepadConnected = false;
    /**
     * Filled from the loading-view part of the game config on StatusGameConfigGot; stays null
     * until then or when that part is missing.
     */
    private String mEnterGamePicture;
    /**
     * Filled alongside mEnterGamePicture from the same loading-view config.
     */
    private String mFpsTipPicture;
    //是否需要登录
    private boolean isNeedLogin = false;
    //同时支持的设备数
    private int maxPlayNum = -1;
    //默认清晰度id
    private int mDefaultQualityCfgId = -1;
    //当前选中的清晰度id
    private int mCurrentQualityId;
    //游戏清晰度资源
    private final List<GmCgGameStreamQualityCfg> mQualities = new ArrayList<>();
    //用于回调传到前端的清晰度集合
    private List<IGamepadController.StreamQualityCfg> mStreamQualityCfgs = new ArrayList<>();
    /**
     * Set by casting the status object on StatusDeviceAllocated; until then both virtual-gamepad
     * token requests do nothing and camera enabling is skipped.
     */
    private GmCgDeviceInfo mDeviceInfo;                         // 设备信息
    /**
     * A connection error restarts play when this is false and sets it; it is cleared only in the
     * branch that finishes the activity, so after one restart the next such error in this view
     * model ends the session.
     */
    private boolean mReConnected = false;                                   // 重连一次
    /**
     * Created in registerListener; every reader except onGmCgDcEventPlayerConnect checks it for
     * null before asking whether a gamepad is connected.
     */
    public ITVInputManager mTVInputManager;
    /**
     * Player-one gamepad QR bitmap kept only so isEmptyMultiVirtralBitmap can tell whether any
     * download has succeeded.
     */
    private Bitmap mMultiBitmap1;
    /**
     * Player-two bitmap, set only in two-player mode.
     */
    private Bitmap mMultiBitmap2;
    /**
     * Also set true whenever a physical gamepad is connected, because a physical pad is treated as
     * player one.
     */
    public boolean isPlay1Connect = false; //手柄1是否连接
    public boolean isPlay2Connect = false; //手柄2是否连接
    /**
     * Derived from maxPlayNum in requestMultiPlayerGameVirtualGamepadToken; its default false
     * means two-player handling applies until that method runs.
     */
    private boolean mIsChooseSingleMode; //单双开模式
    /**
     * Mirrors the last game-login result reported through the key-map listener.
     */
    public boolean isLoginGame = false;
    /**
     * Packet-loss value from the game config; only stored and logged in the shown code.
     */
    private float mGameConfigLosRate;
    /**
     * RTT limit from the game config; used both to ask SpeedModule whether a test is needed and to
     * judge the test's measured RTT.
     */
    private int mGameConfigRttThresHold;
    /**
     * Set on every StatusLoadingFinished so a pre-game speed test runs at most once per view
     * model; onCleared resets it.
     */
    private boolean hasDetecteSpeedBeforeEnterGame = false;
    /**
     * Created lazily by speedTest and removed from SpeedModule in onCleared.
     */
    private ISpeedListener mSpeedListener;
    /**
     * Makes the long-time-no-use exit run once even if the event arrives again.
     */
    private AtomicBoolean mIsAppLongTimeNoUseExit = new AtomicBoolean(false);

    /**
     * Source id passed to setDefaultQuality for switches requested by the virtual gamepad; the
     * automatic downgrade passes 0 instead.
     */
    private static final int SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD = 1;
    /**
     * webrtc 测速实现
     */
    private AtomicLong mLastTimeFreeze = new AtomicLong(System.currentTimeMillis());
    /**
     * Sliding window of the six most recent perf verdicts; a Vector so appends and removals are
     * synchronized.
     */
    private Vector<Boolean> mPerfCountQueue = new Vector<>();

    /**
     * Appends a verdict, trims to six, and publishes an overall result to SpeedModule. Three or
     * more failures publish false; otherwise two or more successes publish true; otherwise nothing
     * is published. For example [T,F,F,T,F,T] has 3 failures and publishes false, [F,F,T,T] has 2
     * failures and 2 successes and publishes true, and [T] alone publishes nothing.
     */
    private void saveWebRtcPerfResult(boolean result) {
        mPerfCountQueue.add(result);
        // Drops the oldest entries from the front so only the six most recent verdicts count.
        while (mPerfCountQueue.size() > 6) {
            mPerfCountQueue.remove(0);
        }
        UfoLog.d(TAG, "webrtcPref/saveWebRtcPerfResult: " + mPerfCountQueue.toString());
        int fcount = 0;
        int tcount = 0;
        for (Boolean b : mPerfCountQueue) {
            // Null entries are left out of both counts.
            if (null != b) {
                if (!b) { //false times
                    fcount++;
                }
                tcount++;
            }
        }

        if (fcount >= 3) {
            UfoLog.d(TAG, "webrtcPref/saveWebRtcPerfResult: failcount is " + fcount + ", result is false");
            SpeedModule.getInstance().saveWebrtcPerfResult(false);
        } else {
            // tcount counts every non-null entry, so subtracting the failures leaves the number of
            // successes.
            int tcount2 = tcount - fcount;
            if (tcount2 >= 2) { //true times
                UfoLog.d(TAG, "webrtcPref/saveWebRtcPerfResult: successcount is " + tcount2 + ", result is true");
                SpeedModule.getInstance().saveWebrtcPerfResult(true);
            }
        }
    }

    /**
     * Attached to the play session in getGmCgAllocatorCfg; judges network quality at most once per
     * SpeedModule time span and lowers stream quality when it is poor.
     */
    private GmCgPlayPerfListener gmCgPlayPerfListener = new GmCgPlayPerfListener() {
        @Override
        public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo gmCgPlayPerfInfo) {
            // The view gets every update, including ones skipped by the rate limit below.
            getView().onGmCgPlayPerfUpdate(gmCgPlayPerfInfo);

            long curTime = System.currentTimeMillis();
            // Evaluates only when at least the configured span has passed since the last
            // evaluation; a null info does not move the timestamp, so the next non-null update is
            // evaluated at once.
            if ((mLastTimeFreeze != null) && ((curTime - mLastTimeFreeze.get()) >= SpeedModule.getInstance().getWebrtcPrefTimeSpan())) {
                if (gmCgPlayPerfInfo == null) {
                    UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: gmCgPlayPerfInfo == null");
                } else {
                    mLastTimeFreeze.set(System.currentTimeMillis());
                    UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: quality = " + gmCgPlayPerfInfo.pWebrtcNetworkQuality);
                    // 网络质量过低时提示用户并自动调节清晰度
                    if (gmCgPlayPerfInfo.pWebrtcNetworkQuality <= 3) {
                        getView().showWebRtcSpeedTestFilure();
                        // action 1 marks detection; action 2 below records the quality ids before
                        // and after the switch attempt.
                        new TrackBuilder("spdtest_ingame", "4").eventArg("action", "1")
                                .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                        // autoResult is the entry whose name equals the escaped literal; minResult
                        // is the entry with the lowest pId.
                        GmCgGameStreamQualityCfg autoResult = null;
                        GmCgGameStreamQualityCfg minResult = null;
                        for (GmCgGameStreamQualityCfg q : mQualities) {
                            if ("\u81ea\u52a8".equals(q.pName)) {
                                autoResult = q;
                            }
                            if ((minResult == null) || (q.pId < minResult.pId)) {
                                minResult = q;
                            }
                        }
                        // Captured so the tracking event can show the id before any switch, even
                        // when no switch happens.
                        int preId = mCurrentQualityId;
                        //优先切换到自动清晰度，否则降到最小清晰度
                        if ((autoResult != null) && (autoResult.pId != mCurrentQualityId)) {
                            UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: find custom quality pid = " + autoResult.pId + "," + autoResult.pName + ",currentpid = " + mCurrentQualityId);
                            mCurrentQualityId = autoResult.pId;
                            TVToastUtils.showToastShort("\u753b\u8d28\u81ea\u52a8\u8c03\u8282\u4e2d");
                            getView().setDefaultQuality(0, autoResult);
                        } else if ((minResult != null) && (minResult.pId != mCurrentQualityId)) {
                            UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: find smallest pid = " + minResult.pId + "," + minResult.pName + ",currentpid = " + mCurrentQualityId);
                            mCurrentQualityId = minResult.pId;
                            TVToastUtils.showToastShort("\u753b\u8d28\u81ea\u52a8\u8c03\u8282\u4e2d");
                            getView().setDefaultQuality(0, minResult);
                        }
                        new TrackBuilder("spdtest_ingame", "4").eventArg("action", "2")
                                .eventArg("extra_info", "\u5207\u6362\u524d\u6e05\u6670\u5ea6id:" + preId + ",\u5207\u6362\u540e\u6e05\u6670\u5ea6id:" + mCurrentQualityId)
                                .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                        saveWebRtcPerfResult(false);
                    } else {
                        saveWebRtcPerfResult(true);
                    }
                }
            }
        }

        @Override
        public void onGmCgPlayPerfStreamStutterHappen() {
            // Uses the same timer as quality updates, so a stutter and a poor reading within one
            // span count as a single failure.
            long curTime = System.currentTimeMillis();
            if ((mLastTimeFreeze != null) && ((curTime - mLastTimeFreeze.get() >= SpeedModule.getInstance().getWebrtcPrefTimeSpan()))) {
                UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfStreamStutterHappen: ");
                mLastTimeFreeze.set(curTime);
                getView().showWebRtcSpeedTestFilure();
                saveWebRtcPerfResult(false);
            }
        }

        @Override
        public void onGmCgPlayVDecoderPerfData(String eventName,
                                               Map<String, String> data) {
            UfoLog.i(TAG, "eventName: " + eventName);
            UfoLog.i(TAG, "eventName: " + eventName);
            // Passes decoder performance events and their key/value data straight to the beacon
            // reporter under a fixed app key.
            GUMonitorBeaconReport.reportDataForAppKey("YOUR_BEACON_APP_KEY", eventName, data);
        }
    };

    /**
     * Attached in startPlay; drives the view through the session phases and handles errors with at
     * most one automatic restart.
     */
    private GmCgPlayStatusListener gmCgPlayStatusListener =
            new GmCgPlayStatusListener() {
                @Override
                public void onGmCgPlayStatusUpdate(GmCgPlayStatus gmCgPlayStatus,
                                                   Object obj) {
                    UfoLog.i(TAG, "onGmCgPlayStatusUpdate: " + gmCgPlayStatus);
                    switch (gmCgPlayStatus) {
                        case StatusDeviceAllocated: {
                            // The status object for this phase carries the allocated device; it is
                            // stored for token requests and camera control.
                            mDeviceInfo = (GmCgDeviceInfo) obj;
                            getView().onFinishLineUp();
                            getView().showLoadingDeafeultLayout();
                        }
                        break;
                        // Runs once the first frame shows: reports the game as played, reapplies
                        // the default quality, and sends an app monitor request with argument 0.
                        case StatusFirstFramedRendered:
                            //上报已玩游戏信息
                            if (getView().getUserInfo() != null && getView().getGameInfo() != null) {
                                GameRequest.getInstance().postReportPlayedInfo(getView().getUserInfo().szUserId, getView().getGameInfo().iGameId, null);
                            }
                            // mDefaultQualityCfgId stays -1 when no quality config has arrived or
                            // none of its entries is marked default.
                            if (mDefaultQualityCfgId != -1 && (null != getView().getPlaySessionView())) {
                                getView().getPlaySessionView().setPlayStreamQuality(mDefaultQualityCfgId);
                            }

                            if (null != getView().getPlaySessionView()) {
                                getView().getPlaySessionView().sendAppMonitorReq(0);
                            }
                            break;
                        case StatusLoadingFinished:
                            UfoLog.i(TAG, "StatusLoadingFinished: mGameConfigRttThresHold = " + mGameConfigRttThresHold + ",pLostRate = " + mGameConfigLosRate + ", isskip Rtt = " + getView().getGameInfo().isSkipRtt);
                            // A test runs only if the game does not skip RTT, no test decision has
                            // been made yet, and SpeedModule says the RTT threshold needs
                            // checking. Otherwise loading finishes at once; with a test, the speed
                            // listener later shows either the speed dialog or loading finish.
                            if (!getView().getGameInfo().isSkipRtt && !hasDetecteSpeedBeforeEnterGame && SpeedModule.getInstance().isNeedRttTest(mGameConfigRttThresHold)) {
                                UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayStatusUpdate StatusLoadingFinished: need to test speed");
                                speedTest();
                            } else {
                                UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayStatusUpdate: ");
                                getView().showViewLoadingFinish();
                            }
                            hasDetecteSpeedBeforeEnterGame = true;
                            break;
                        // Rebuilds both quality lists from the SDK list. Each entry marked default
                        // sets the default and current ids, so the last such entry wins; if none
                        // is marked, mCurrentQualityId keeps its previous value.
                        case StatusStreamQualityConfigGot:
                            getView().setEmptyMenuView();
                            List<GmCgGameStreamQualityCfg> gmCgGameStreamQualityCfgs = (List<GmCgGameStreamQualityCfg>) obj;
                            mQualities.clear();
                            mQualities.addAll(gmCgGameStreamQualityCfgs);
                            UfoLog.i(TAG, "\u62ff\u5230\u6e05\u6670\u5ea6\u6570\u91cf:" + gmCgGameStreamQualityCfgs.size());
                            if (mStreamQualityCfgs != null) {
                                mStreamQualityCfgs.clear();
                            }
                            for (int i = 0; i < mQualities.size(); i++) {
                                UfoLog.i(TAG, "name:" + mQualities.get(i).pName
                                        + " pId:" + mQualities.get(i).pId
                                        + " pBandwidthMax:" + mQualities.get(i).pBandwidthMax
                                        + " pBandwidthMin:" + mQualities.get(i).pBandwidthMin
                                        + " pFps:" + mQualities.get(i).pFps
                                        + " pResWidth:" + mQualities.get(i).pResWidth
                                        + " pResHeight:" + mQualities.get(i).pResHeight
                                        + " pIsDefault:" + mQualities.get(i).pIsDefault
                                        + " pForVip:" + mQualities.get(i).pForVip);
                                if (mQualities.get(i).pIsDefault) {
                                    mDefaultQualityCfgId = mQualities.get(i).pId;
                                    mCurrentQualityId = mQualities.get(i).pId;
                                }
                                GmCgGameStreamQualityCfg mQuality = mQualities.get(i);
                                if (mStreamQualityCfgs != null && mQuality != null) {
                                    IGamepadController.StreamQualityCfg streamQualityCfg = new IGamepadController.StreamQualityCfg();

                                    streamQualityCfg.pId = (mQuality.pId);
                                    streamQualityCfg.pName = (mQuality.pName);
                                    streamQualityCfg.pIsSelected = (mQuality.pIsDefault);
                                    streamQualityCfg.pForVip = (mQuality.pForVip);
                                    // VIP-only entries stay listed for non-VIP users but are sent
                                    // as disabled.
                                    if (mQuality.pForVip && !isVip()) {
                                        streamQualityCfg.pEnabled = (false);
                                    } else {
                                        streamQualityCfg.pEnabled = (true);
                                    }
                                    mStreamQualityCfgs.add(streamQualityCfg);
                                }
                            }
                            // Pushes the rebuilt list and the current id to the virtual gamepad,
                            // then applies that id to the stream.
                            if (mStreamQualityCfgs != null && getView().getPlaySessionView() != null) {
                                UfoLog.i(TAG, "Quality size :" + mStreamQualityCfgs.size());
                                getView().getPlaySessionView().updateStreamQualityCfgsToVGamepad(mCurrentQualityId, mStreamQualityCfgs);
                                getView().getPlaySessionView().setPlayStreamQuality(mCurrentQualityId);
                            }
                            break;
                        case StatusGameConfigGot:
                            UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayStatusUpdate: StatusGameConfigGot");
                            // The instanceof check also excludes null, so the config fields below
                            // can be read without another check.
                            if (obj instanceof GmCgGameConfigInfo) {
                                GmCgGameConfigInfo gmCgGameConfigInfo = (GmCgGameConfigInfo) obj;
                                String tipsColor = "";
                                if (gmCgGameConfigInfo != null) {
                                    List<String> tips;
                                    if (gmCgGameConfigInfo.pLoadingViewCfg != null) {
                                        tips = gmCgGameConfigInfo.pLoadingViewCfg.pLoadingTips;
                                        tipsColor = gmCgGameConfigInfo.pLoadingViewCfg.pLoadingTipsColor;
                                        mEnterGamePicture = gmCgGameConfigInfo.pLoadingViewCfg.pEnterGamePicture;
                                        mFpsTipPicture = gmCgGameConfigInfo.pLoadingViewCfg.pFpsTipPicture;
                                    } else {
                                        tips = new ArrayList<>();
                                    }
                                    // Tips reach the view only when the list is non-empty; a
                                    // missing loading-view config yields an empty list and no
                                    // call.
                                    if (tips != null && !tips.isEmpty()) {
                                        getView().onLoadingTipsResult(tips.toArray(new String[0]), tipsColor);
                                    }
                                }
                                UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayStatusUpdate: rtt thread hold = " + gmCgGameConfigInfo.pRttThreshold);
                                UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayStatusUpdate: " + gmCgGameConfigInfo.pLostRate);
                                // Thresholds are stored even when the loading-view config is
                                // missing.
                                mGameConfigRttThresHold = gmCgGameConfigInfo.pRttThreshold;
                                mGameConfigLosRate = gmCgGameConfigInfo.pLostRate;
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onGmCgPlayEventVoiceSwitched(boolean enabled) {
                    UfoLog.d(TAG, "GmCgPlayViewModel/onGmCgPlayEventVoiceSwitched: " + enabled);
                    getView().onGmCgPlayEventVoiceSwitched(enabled);
                }

                @Override
                public void onGmCgPlayError(GmCgError gmCgError) {
                    UfoLog.i(TAG, "onGmCgPlayError: " + gmCgError.getErrorCode() + " " + gmCgError.getErrorMsg() + " " + gmCgError.getDetailErrorMsg());
                    switch (gmCgError) {
                        case ErrorLongConnNetworkFail:
                        case ErrorRTCConnTimeOut: {
                            //连接出错时只自动重启一次
                            if (!mReConnected) {
                                if (getView().getPlaySessionView() != null) {
                                    // Restarts after 1000 ms through the session view's handler
                                    // instead of at once.
                                    getView().getPlaySessionView().postDelayed((Runnable) () -> getView().getPlaySessionView().restartPlay(), 1000);
                                }
                                mReConnected = true;
                            } else {
                                mReConnected = false;
                                UfoLog.i(TAG, "ErrorRTCConn finish");
                                getView().finishAcitvity();
                                new TrackBuilder("game_exit", "4").eventArg("page_source", "3")
                                        .eventArg("extra_info", gmCgError.getErrorMsg())
                                        .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                        .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                            }
                            break;
                        }
                        case ErrorNone:
                        case ErrorServerClosedAfterUserRelease:
                            break;
                        case ErrorServiceOnLineTimeNoLeft:
                        case ErrorServiceTryTimeNoLeft:
                            // Anonymous users keep the activity and see the game-time dialog;
                            // signed-in users exit directly.
                            if (getView().getUserInfo().isAnonymousUser) {
                                getView().showGameTimeDialog(true);
                            } else {
                                getView().finishAcitvity();

                            }
                            break;
                        default: {
                            // The activity is finished before the error code is shown, so the view
                            // is expected to show it beyond the activity's own lifetime.
                            getView().finishAcitvity();
                            new TrackBuilder("game_exit", "4").eventArg("page_source", "3")
                                    .eventArg("extra_info", gmCgError.getErrorMsg())
                                    .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                    .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                            getView().showErrorCode(gmCgError.getErrorCode(), gmCgError.getErrorMsg());
                            UfoLog.i(TAG, "onGmCgPlayError finish");
                            break;
                        }
                    }
                }

                @Override
                public void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus gmCgPlayStatus,
                                                            int progress, boolean canceled) {
                    // Only the percentage is forwarded; the status and cancel flag are ignored.
                    getView().onPlayLoadingProgressUpdate(progress);
                }

            };

    /**
     * Lets the view record a user-chosen quality so the automatic downgrade compares against what
     * is actually playing.
     */
    public void setCurrentQualityId(int qualityId) {
        mCurrentQualityId = qualityId;
    }

    /**
     * Attaches the status listener before startPlay so no early status is missed, then registers
     * key-map callbacks; a null view is ignored.
     */
    public void startPlay(TVPlaySessionView playSessionView) {
        if (playSessionView != null) {
            playSessionView.setPlayStatusListener(gmCgPlayStatusListener);
            playSessionView.startPlay();
            playSessionView.registerKeyMapListener(iKeyMapListener);
        }
    }

    /**
     * Only logs allocator updates; no state changes.
     */
    @MainThread
    public void onGmCgAllocatorUpdate(int allocateDeviceState, boolean updated,
                                      GmCgAllocateDeviceInfo gmCgAllocateDeviceInfo) {
        UfoLog.i(TAG, "playmodel onGmCgAllocatorUpdate new allocateDeviceState: " + allocateDeviceState + ", gmCgAllocateDeviceInfo=" + gmCgAllocateDeviceInfo);

    }

    public String getEnterGamePicture() {
        return mEnterGamePicture;
    }

    public String getFpsTipPicture() {
        return mFpsTipPicture;
    }

    private GmCgPlayAllocatorListener gmCgPlayAllocatorListener = new GmCgPlayAllocatorListener() {
        @Override
        public void onGmCgAllocatorError(@NonNull GmCgError error) {

        }

    };

    /**
     * Routes the SDK's release request to the exit dialog instead of ending play at once; the
     * download event is only logged.
     */
    GmCgPlayUiListener mGmCgPlayUiListener = new GmCgPlayUiListener() {
        @Override
        public void onReleasePlayEvent() {
            getView().showExitDialog();
        }


        @Override
        public void onDownloadGameEvent() {
            UfoLog.i(TAG, "\u89e6\u53d1\u4e0b\u8f7d\u4e8b\u4ef6");
        }
    };

    /**
     * Returns the live field, so callers see the list replaced by the next quality config.
     */
    public List<GmCgGameStreamQualityCfg> getQualityCfg(){
        return mQualities;
    }

    public GmCgDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * 是否是VIP
     * @return
     */
    public boolean isVip(){
        User user = UserModule.getInstance().getUser();
        if (user == null){
            return false;
        }
        return user.isVip();
    }
    /**
     * 请求虚拟手柄
     */
    public void requestVirtualGamepad() {
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getDeviceID())) {
            String deviceId = mDeviceInfo.getDeviceID();
            UfoLog.i(TAG, "requestVirtualGamepad deviceId: " + deviceId);
            GmCgSdk.createApiService().queryVirtualGamepadToken(deviceId, new GmCgApiService.VirtualGamepadTokenListener() {
                @Override
                public void onResult(String token) {
                    UfoLog.i(TAG, "onVirtualGamepadMessage url: " + token);
                    if (token != null) {
                        DownloadImageTask downloadImageTask = new DownloadImageTask(new DownloadImageTaskListener() {
                            @Override
                            public void onShowImage(Bitmap bitmap) {
                                if (bitmap != null) {
                                    getView().onVirtualBitmapCallBack(bitmap);
                                }
                            }
                        });
                        downloadImageTask.execute(token);
                    }
                }
            });
        }
    }

    /**
     * 是否支持多人游戏
     * @return
     */
    public boolean isMultiPlayerGameType(){
        // True only for maxPlayNum 1 or 2, which requestMultiPlayerGameVirtualGamepadToken maps to
        // one- or two-player mode.
        return  maxPlayNum == 1 || maxPlayNum == 2;
    }

    /**
     * 是否需要登录
     * @return
     */
    public boolean isNeedLoginType(){
        return isNeedLogin;
    }

    /**
     * True only when no login is needed and onGameInfo reported maxPlayNum 0; before onGameInfo
     * maxPlayNum is -1, so this is false.
     */
    public boolean isNoNeedLoginType(){
        return  !isNeedLogin && maxPlayNum == 0;
    }

    /**
     * Anonymous users get no rest-time countdown.
     */
    public void restStartTimer(){
        if (mRestVipTimer != null && !getView().getUserInfo().isAnonymousUser) {
            mRestVipTimer.start(mUpdateVipTimeListener);
        }
    }

    public void restStopTimer(){
        if (mRestVipTimer != null){
            mRestVipTimer.stop();
        }
    }

    /**
     * 注册监听
     */
    public void registerListener() {
        UfoLog.d(TAG, "TvGamePlayViewModelForCloud/registerListener: ");
        mTVInputManager = GmCgSdk.createTVInputManager(getView().getOwnerActivity().getApplicationContext());
        if (mTVInputManager != null) {
            mTVInputManager.registerAppClientInputListener(gmCgTVInputListener);
        }
        //开始排队
        GmCgAllocatorCfg gmCgAllocatorCfg = getGmCgAllocatorCfg();
        if (gmCgAllocatorCfg != null) {

            // Queue progress and cold start arrive through iLaunchedGameListener.
            LineUpManager.getInstance().onLaunchedGameForCloud(iLaunchedGameListener, gmCgAllocatorCfg, getView().getPlaySessionView());
        } else {
            UfoLog.i(TAG, "gmCgAllocatorCfg null finish");
            // A null config means game or user info was missing, so the session cannot start and
            // the activity closes.
            getView().finishAcitvity();
        }

    }

    /**
     * Only onTick is acted on; the other timer callbacks are left empty.
     */
    private final RestVipTimer.IRestVipTimeListener mUpdateVipTimeListener = new RestVipTimer.IRestVipTimeListener() {
        @Override
        public void onUpdateHourMinute(String time) {

        }

        @Override
        public void onUpdateMinuteSeconds(String time) {

        }

        @Override
        public void onUpdateSeconds(int seconds) {

        }

        @Override
        public void onTick(int leftSeconds) {
            getView().onRestTimeNotify(leftSeconds);
        }

        @Override
        public void onCountDownZero() {

        }
    };

    /**
     * Time a gamepad connection was last seen; 0 means none, which makes onCleared skip the usage
     * report.
     */
    private long mConnectPadstartTime;

    /**
     * Builds the allocator config and, as a side effect, initialises the play session and attaches
     * the perf, data-channel and auth-refresh listeners. Returns null, leaving the session
     * untouched, when game or user info is missing.
     */
    private GmCgAllocatorCfg getGmCgAllocatorCfg() {
        // A gamepad already attached at launch starts the usage-duration clock here, since no
        // connect callback will arrive for it.
        if (GameModule.getInstance().isInputDevicesConnect()) {
            mConnectPadstartTime = System.currentTimeMillis();
        }
        GmCgGameInfo gameInfo = getView().getGameInfo();
        GmCgUserInfo userInfo = getView().getUserInfo();
        TVPlaySessionView playSessionView = getView().getPlaySessionView();
        GmCgAllocatorCfg config = null;
        if (gameInfo != null && userInfo != null) {
            boolean isFree = gameInfo.iFree == 1 ? true : false;
            config = GmCgSDKConfig
                    .buildGmCgAllocatorCfg(isFree, gameInfo.szGameTag, gameInfo.iGameId, gameInfo.szGameName, gameInfo.szGameIcon, userInfo.szVip, gameInfo.limitTime, gameInfo.isSupportQQLogin);
            // Free games (iFree == 1) do not count down rest time.
            mRestVipTimer.setDoNotTick(gameInfo.iFree == 1);
            UfoLog.i(TAG, "gamename:" + gameInfo.szGameName + "  \u6e38\u620f\u662f\u5426\u514d\u65f6\u957f: iFree" + (gameInfo.iFree == 1) + "mGameInfo.limitTime: " + gameInfo.limitTime);
            UfoLog.i(TAG, "Game info: " + gameInfo.szGameName);
            playSessionView.initPlay(getView().getOwnerActivity(),
                    config,
                    GmCgSDKConfig.buildGmCgSessionCfg(gameInfo.iDirection),
                    gameInfo.szGameName,
                    gameInfo.szGameIcon,gameInfo.shouldUseTextureView);
            playSessionView.setPlayPerfListener(gmCgPlayPerfListener);
            playSessionView.setPlayDcEventListener(gmCgPlayDcEventListener);
            // When the SDK needs fresh auth, a login code is requested and passed to the provider
            // with the current user id; on error, an empty response or no user info, the provider
            // is not called.
            playSessionView.setAuthRefreshListener(new GmCgAuthRefreshListener() {
                @Override
                public void onGmCgAuthRefresh(GmCgAuthParamProvider gmCgAuthParamProvider) {
                    UfoLog.i(TAG, "player onGmCgAuthRefresh");
                    // 获取Code
                    SdkRequest.getInstance().getSdkLoginCode(new ITVCallBack<GetSdkLoginCodeResp>() {

                        @Override
                        public void onSuccess(@Nullable GetSdkLoginCodeResp getSdkLoginCodeResp) {
                            if (getSdkLoginCodeResp != null && getSdkLoginCodeResp.getResult() != null) {
                                // 拿到code，通知playsession
                                if (getView().getUserInfo() != null) {
                                    gmCgAuthParamProvider.onGmCgProvideAuthParam(getView().getUserInfo().szUserId, getSdkLoginCodeResp.getResult().getSzCode());
                                }
                            }
                        }

                        @Override
                        public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                            UfoLog.d(TAG, "GmCgPlayViewModel/getSdkLoginCode onError: " + error);
                        }
                    });
                }
            });
        } else {
            if (gameInfo == null) {
                UfoLog.d(TAG, "GmMcPlayViewModel/getGmCgAllocatorCfg: no gameinfo");
            } else {
                UfoLog.d(TAG, "GmMcPlayViewModel/getGmCgAllocatorCfg: no userinfo");
            }
        }
        return config;
    }

    /**
     * 请求多人游戏的虚拟手柄token
     */
    public void requestMultiPlayerGameVirtualGamepadToken() {
        if (maxPlayNum == 1) {  // 单开
            mIsChooseSingleMode = true;
        } else if (maxPlayNum == 2) { // 双开
            mIsChooseSingleMode = false;
        } else {
            return;
        }
        if (mDeviceInfo != null && !TextUtils.isEmpty(mDeviceInfo.getDeviceID())) {
            String deviceId = mDeviceInfo.getDeviceID();
            UfoLog.i(TAG, "deviceId: " + deviceId);
            GmCgSdk.createApiService().queryVirtualGamepadToken(deviceId, new GmCgApiService.VirtualGamepadTokenListener() {
                @Override
                public void onResult(String url) {
                    UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onResult: " + url);
                    showMultiPlayerGameVirtualGamepad(url);
                }
            });
        }
    }

    /**
     * One-player mode downloads only the pid=1 image. Two-player mode downloads pid=1 and pid=2 in
     * parallel; whichever finishes second, since both callbacks run on the main thread, sees both
     * array slots filled and sets up the status view. If either download fails, the view is never
     * shown.
     */
    public void showMultiPlayerGameVirtualGamepad(String url) {
        UfoLog.i(TAG, "VirtualGamepadToken url:" + url);

        if (!TextUtils.isEmpty(url)) {
            if (mIsChooseSingleMode) { // 单开的模式
                String decoratdUrl = url + "&pid=1";
                DownloadImageTask downloadImageTask = new DownloadImageTask(new DownloadImageTaskListener() {
                    @Override
                    public void onShowImage(Bitmap bitmap) {
                        if (bitmap != null) {
                            mMultiBitmap1 = bitmap;
                            getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                            getView().initVirtualGamepadConnectStatusView(bitmap, null);
                            if (mTVInputManager != null) {
                                // A physical gamepad already fills player one, so the connect view
                                // is hidden again right after being shown.
                                if (mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
                                    getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                                } else {
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 0);
                                }
                            }
                        }
                    }
                });
                downloadImageTask.execute(decoratdUrl);
            } else {  //双开的模式
                final Bitmap[] image = new Bitmap[2];
                String decoratdUrl1 = url + "&pid=1";
                UfoLog.d(TAG, "URL1=" + decoratdUrl1);
                DownloadImageTask downloadImageTask1 = new DownloadImageTask(new DownloadImageTaskListener() {
                    @Override
                    public void onShowImage(Bitmap bitmap) {
                        if (bitmap != null) {
                            image[0] = bitmap;
                            mMultiBitmap1 = bitmap;
                            // Proceeds only when the other download has already stored its bitmap.
                            if (image[1] != null) {
                                getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                                getView().initVirtualGamepadConnectStatusView(image[0], image[1]);
                                if (mTVInputManager != null) {
                                    // A physical gamepad is shown as player one connected (state
                                    // 1) with player two waiting (state 0), and the start button
                                    // is enabled.
                                    if (mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 1);
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(2, 0);
                                        isPlay1Connect = true;
                                        getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                                    } else {
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 0);
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(2, 0);
                                    }
                                } else {
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 0);
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(2, 0);
                                }
                            }
                        }
                    }
                });
                downloadImageTask1.execute(decoratdUrl1);
                // Same URL with the second player's pid; its callback mirrors the first so
                // rendering happens on whichever completes last.
                String decoratdUrl2 = url + "&pid=2";
                UfoLog.d(TAG, "URL2=" + decoratdUrl2);
                DownloadImageTask downloadImageTask2 = new DownloadImageTask(new DownloadImageTaskListener() {
                    @Override
                    public void onShowImage(Bitmap bitmap) {
                        if (bitmap != null) {
                            image[1] = bitmap;
                            mMultiBitmap2 = bitmap;
                            if (image[0] != null) {
                                getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                                getView().initVirtualGamepadConnectStatusView(image[0], image[1]);
                                if (mTVInputManager != null) {
                                    if (mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 1);
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(2, 0);
                                        isPlay1Connect = true;
                                        getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                                    } else {
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 0);
                                        getView().setUserVirtualGamepadConnectStatusViewPlayType(2, 0);
                                    }
                                } else {
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 0);
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(2, 0);
                                }
                            }
                        }
                    }
                });
                downloadImageTask2.execute(decoratdUrl2);
            }
        }
    }

    /**
     * True until at least one gamepad QR bitmap has downloaded.
     */
    public boolean isEmptyMultiVirtralBitmap() {
        return mMultiBitmap1 == null && mMultiBitmap2 == null;
    }


    /**
     * Lets the view trigger the same path as the SDK's release event, which shows the exit dialog.
     */
    public void onReleasePlayEvent() {
        if (mGmCgPlayUiListener != null) {
            mGmCgPlayUiListener.onReleasePlayEvent();
        }
    }


    /**
     * Counterpart to the registration in registerListener; must use the same listener instance.
     */
    public void unregisterAppClientInputListener() {
        if (mTVInputManager != null) {
            mTVInputManager.unregisterAppClientInputListener(gmCgTVInputListener);
        }
    }

    // 联运防沉迷
    private ZennoRioHeartBeater mZennoRioHeartBeater;

    /**
     * Starts the anti-addiction heartbeat only when the game enables it; tips are shown only with
     * a non-empty ext, and the real-name dialog only when both strings are non-empty.
     */
    public void checkForceOffline() {
        UfoLog.d(TAG, "TvGamePlayViewModelForCloud/checkForceOffline: ");
        if (getView().getGameInfo() == null) {
            UfoLog.d(TAG, "TvGamePlayViewModelForCloud/checkForceOffline: getView().getGameInfo() == null");
            return;
        }

        if (getView().getGameInfo().isAddicted) { // 游戏侧控制是否开启
            mZennoRioHeartBeater = new ZennoRioHeartBeater(new ZennoRioHeartListener() {
                @Override
                public void onTips(String content, String ext) {
                    if (!TextUtils.isEmpty(ext)) {
                        getView().showMinorTips(ext);
                    }
                }
                @Override
                public void onForceOffline(String extData, String message) {
                    if (!TextUtils.isEmpty(extData) && !TextUtils.isEmpty(message)) {
                        getView().showRealNameDialog(extData, message);
                    }
                }
            }, getView().getGameInfo().isForceOffline, getView().getOwnerActivity());
        } else {
            UfoLog.d(TAG, "TvGamePlayViewModelForCloud/checkForceOffline: !getView().getGameInfo().isAddicted");
        }
    }

    /**
     * Clears the reference after stopping so a later checkForceOffline builds a new heartbeater.
     */
    public void stopZennoRioHeartBeater() {
        if (mZennoRioHeartBeater != null) {
            mZennoRioHeartBeater.stop();
            mZennoRioHeartBeater = null; //重要，断开重连，就不会复用之前的
        }
    }


    /**
     * Fetches an image URL in the background and returns the decoded bitmap on the main thread;
     * any failure is printed and yields null, which each listener checks.
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {
        private DownloadImageTaskListener mDownloadImageTaskListener;

        public DownloadImageTask(DownloadImageTaskListener downloadImageTaskListener) {
            this.mDownloadImageTaskListener = downloadImageTaskListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Only the first URL is used; extra parameters are ignored.
            String url = params[0];
            Bitmap bitmap = null;
            // The input stream is closed after decoding.
            try (InputStream inputStream = new URL(url).openStream()) { // 获取网络图片的输入流
                bitmap = BitmapFactory.decodeStream(inputStream); // 将输入流解码为Bitmap对象
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (mDownloadImageTaskListener != null) {
                mDownloadImageTaskListener.onShowImage(bitmap);
            }
        }
    }

    /**
     * Receives the downloaded bitmap, which may be null.
     */
    interface DownloadImageTaskListener {
        void onShowImage(Bitmap bitmap);
    }

    /**
     * Shows the tip for the player still missing: with player one connected it asks for player 2,
     * with only player two connected it asks for player 1, and with neither it does nothing.
     */
    public void clickStartGame() {
        if (isPlay1Connect) {
            getView().showPlayerTips(2);
        } else if (isPlay2Connect) {
            getView().showPlayerTips(1);
        }
    }

    /**
     * Reports gamepad usage duration if a pad was ever connected, detaches the speed listener, and
     * resets the speed-test flag before the base cleanup.
     */
    @Override
    protected void onCleared() {
        if (mConnectPadstartTime != 0) {
            long time = TimeUtils.getDuringDays(mConnectPadstartTime);
            if (GameModule.getInstance().isCustomGamePadsConnect()) {
                new TrackBuilder("game_padUse", "4").eventArg("action", "1").
                        eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId)).
                        eventArg("gm_game_id", getView().getGameInfo().szGameTag).
                        eventArg("extra_info",String.valueOf(time)).track();
            } else if(GameModule.getInstance().isOrdinaryGamePadsConnect()){
                new TrackBuilder("game_padUse", "4").eventArg("action", "2").
                        eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId)).
                        eventArg("gm_game_id", getView().getGameInfo().szGameTag).
                        eventArg("extra_info",String.valueOf(time)).track();
            }
        }
        if (mSpeedListener != null) {
            SpeedModule.getInstance().removeListener(mSpeedListener);
        }
        hasDetecteSpeedBeforeEnterGame = false;
        super.onCleared();
    }

    /**
     * Creates the listener once and registers it before starting a single RTT and packet-loss
     * test. An RTT above the game threshold shows the speed dialog; otherwise loading finishes,
     * for example with threshold 80, an RTT of 120 gives the dialog and 60 continues.
     */
    public void speedTest() {
        if (mSpeedListener == null) {
            mSpeedListener = new ISpeedListener() {
                @Override
                public void onRttAndPackageLossResult(float rtt, float packetLoss) {
                    UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onRttAndPackageLossResult: rtt = " + rtt + ",packetLoss = " + packetLoss);
                    TrackBuilder builder = new TrackBuilder("spdtest_overall", "4");
                    builder.eventArg("action", "2");
                    builder.eventArg("extra3_info", String.valueOf(rtt));
                    // The label chosen here uses the same RTT comparison as the branch below.
                    builder.eventArg("extra29_info", rtt > mGameConfigRttThresHold ? "\u8fdb\u6e38\u620f\u6d4b\u901f\u53ef\u4ee5\u901a\u8fc7" : "\u8fdb\u6e38\u620f\u6d4b\u901f\u65e0\u6cd5\u901a\u8fc7");
                    builder.eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId)).eventArg("gm_game_id", String.valueOf(getView().getGameInfo().szGameTag));
                    builder.track();

                    if (rtt > mGameConfigRttThresHold) {
                        getView().showSpeedTestDialog();
                    } else {
                        getView().showViewLoadingFinish();
                    }
                }
            };
        }

        SpeedModule.getInstance().addListener(mSpeedListener);
        SpeedModule.getInstance().singleRTTAndPacketLossTest();
    }

    /**
     * Attached in getGmCgAllocatorCfg; handles app-status, player-connect and raw data-channel
     * events from the cloud side.
     */
    private GmCgPlayDcEventListener gmCgPlayDcEventListener = new GmCgPlayDcEventListener() {
        @Override
        public void onGmCgPlayDcEventAppStatus(String dcEventType) {
            UfoLog.i(TAG, "activity DcEvent  eventType = " + dcEventType);
            // Any other app-status type is only logged.
            if (APP_NOT_TOP.equals(dcEventType)) {
                getView().finishAcitvity();
                new TrackBuilder("game_exit", "4").eventArg("page_source", "4")
                        .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                        .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                UfoLog.i(TAG, "APP_NOT_TOP finish");
            }
        }

        @Override
        public void onGmCgDcEventPlayerConnect(int playIndex, int playerConnectType) {
            UfoLog.i(TAG, "onGmCgDcEventPlayerConnect playIndex: " + playIndex + " eventType: " + playerConnectType);
            //游戏代码连接上报
            if (playerConnectType == 0) {
                new TrackBuilder("game_codeConnect", "4")
                        .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                        .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
            }
            if (isMultiPlayerGameType()) {
                if (playerConnectType == 0) {
                    if (playIndex == 1) {
                        isPlay1Connect = true;
                    } else if (playIndex == 2) {
                        isPlay2Connect = true;
                    }
                } else {
                    if (playIndex == 1) {
                        isPlay1Connect = false;
                    } else if (playIndex == 2) {
                        isPlay2Connect = false;
                    }
                    getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                }
                // A physical gamepad always counts as player one, overriding a disconnect just
                // recorded for slot 1.
                isPlay1Connect = mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD) ? true : isPlay1Connect;
                if (!mIsChooseSingleMode) { //选择双开的模式
                    //双开
                    if (isPlay1Connect && isPlay2Connect) {//2个手机都连接上就不会显示连接界面
                        getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                        getView().addGameGuideView(2);
                    } else {
                        if (!isPlay1Connect && !isPlay2Connect) { //未连接手机
                            getView().setVirtualGamepadConnectStatusViewStartButtonVisible(false);
                        } else { //连接了手机
                            getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                        }
                    }
                } else {
                    //单开
                    if (isPlay1Connect) {
                        getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                        getView().addGameGuideView(0);
                    }
                }

                // Slot state 2 marks a connected phone and 0 an empty slot; other types leave the
                // slot display unchanged.
                switch (playerConnectType) {
                    case 0: {
                        getView().setUserVirtualGamepadConnectStatusViewPlayType(playIndex, 2);
                        break;
                    }
                    case 1:
                    {
                        getView().setUserVirtualGamepadConnectStatusViewPlayType(playIndex, 0);
                        break;
                    }

                }
            } else { //单开
                // Non-multiplayer games have no slot view, so a connect just hides the virtual
                // layout and a disconnect shows the lost-connection dialog.
                if (playerConnectType == 0) {  //连接
                    getView().setVirtualLayoutGone();
                } else { //无连接
                    getView().showLostConnectionDialog();
                }
            }
        }


        @Override
        public void onGmCgPlayDcEventUnknownAndroidEvent(String playEvent) {
            UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: " + playEvent);
            if (TextUtils.isEmpty(playEvent)) {
                return;
            }
            boolean isSupportUsbCamera = CollectorModule.getInstance().isSupportUsbCamera();
            if (playEvent.contains("CMD_TRANSPARENT_MESSAGE_FROM_CLIENT") && playEvent.contains(APP_LONG_TIME_NO_USE)
                    && mIsAppLongTimeNoUseExit != null && !mIsAppLongTimeNoUseExit.get()) {
                // Finishes the activity, releases play, and posts ExitPlayTask after 1000 ms; the
                // flag then blocks repeats.
                getView().finishAcitvity();
                getView().getPlaySessionView().releasePlay();
                HandlerUtils.postDelay(new ExitPlayTask(), 1000);
                mIsAppLongTimeNoUseExit.set(true);
                return;
            }
            if (getView().getGameInfo().isCollectorGame) {
                // Collector games answer the device-info request with USB camera support and
                // handle play-mode and camera-enable events.
                if (playEvent.contains("CGSDK_GET_DEVICE_INFO_REQUEST")) {
                    UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: CGSDK_GET_DEVICE_INFO_REQUEST" + isSupportUsbCamera);
                    getView().getPlaySessionView().sendDcEventRequest(new DeviceInfoRequest(isSupportUsbCamera));
                } else if (playEvent.contains("CG_GAME_EVENT_PLAY_MODE")) {
                    UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_PLAY_MODE");

                    CollectorGameEventPlayMode collectorGameEventPlayMode = null;
                    // Malformed JSON is logged and leaves the object null, which the check below
                    // turns into an early return.
                    try {
                        collectorGameEventPlayMode = new Gson().fromJson(playEvent, CollectorGameEventPlayMode.class);
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: " + jsonSyntaxException.getMessage());
                        jsonSyntaxException.printStackTrace();
                    }
                    if (collectorGameEventPlayMode == null || collectorGameEventPlayMode.data == null
                            || collectorGameEventPlayMode.data.getPlayMode() == null
                            || collectorGameEventPlayMode.data.getPlayMode().getPlayModeData() == null) {
                        UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_PLAY_MODE null so return");
                        return;
                    }
                    int playType = collectorGameEventPlayMode.data.getPlayMode().getPlayModeData().play_mode;
                    UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: playtype = " + playType);
                    // play_mode 0 maps to true; any other value maps to false.
                    CollectorModule.getInstance().setPlayMode((playType == 0) ? true : false);
                } else if (playEvent.contains("CG_GAME_EVENT_ENABLE_TV_CAMERA")) {
                    UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_ENABLE_TV_CAMERA");
                    CollectorGameEventEnableCamera collectorGameEventEnableCamera = null;
                    try {
                        collectorGameEventEnableCamera = new Gson().fromJson(playEvent, CollectorGameEventEnableCamera.class);
                    } catch (JsonSyntaxException jsonSyntaxException) {
                        UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: " + jsonSyntaxException.getMessage());
                        jsonSyntaxException.printStackTrace();
                    }
                    if (collectorGameEventEnableCamera == null || collectorGameEventEnableCamera.data == null
                            || collectorGameEventEnableCamera.data.getPlayMode() == null
                            || collectorGameEventEnableCamera.data.getPlayMode().getEnableCamera() == null) {
                        UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_ENABLE_TV_CAMERA null so return ");
                        return;
                    }
                    int enable = collectorGameEventEnableCamera.data.getPlayMode().getEnableCamera().enable;
                    UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayDcEventUnknownAndroidEvent: enable = " + enable);
                    // The camera is toggled only with an allocated device and USB camera support;
                    // enable 1 turns it on and any other value turns it off.
                    if (mDeviceInfo != null && isSupportUsbCamera) {
                        CollectorModule.getInstance().enableCamera(enable == 1 ? true : false, mDeviceInfo.getDeviceID());
                    }

                }
            } else { //非采集体验
                // Other games only answer user-info requests, sending back the current user.
                if (playEvent.contains("CGSDK_GET_USER_INFO_REQUEST")) {
                    getView().getPlaySessionView().sendDcEventRequest(new ZennoRioRequestUserIdResp(UserModule.getInstance().getUser()));
                }
            }
        }


    };

    /**
     * Registered in startPlay; turns key-map mode changes into tips, virtual-gamepad commands into
     * session actions, and login and game-info reports into gamepad prompts.
     */
    private IKeyMapListener iKeyMapListener = new IKeyMapListener() {
        @Override
        public void onKeyMapModeChanged(SceneCanvas sceneCanvas) {
            if (sceneCanvas == null) {
                return;
            }
            int mode = sceneCanvas.getKeyMapMode();
            UfoLog.i(TAG, "onKeyMapModeChanged: " + mode);
            // Mode 4 shows no tip; unlisted modes are also ignored.
            if (4 == mode) { // NA
            } else if (1 == mode || 11 == mode) { // 按键映射模式
                KeyMapSceneConfig keyMapSceneConfig;
                String keyMapName = "\u9ed8\u8ba4\u6a21\u5f0f";
                // The scene name replaces the default label only when the session view exists and
                // the canvas has a scene config.
                if (getView().getPlaySessionView() != null && (keyMapSceneConfig = sceneCanvas.getSceneConfig()) != null) {
                    keyMapName = keyMapSceneConfig.getSceneName();
                }
                getView().showKeyMapTips("\u5df2\u5207\u6362\u81f3\u6309\u952e\u6620\u5c04" + keyMapName, "\u6309\u952e\u6620\u5c04" + keyMapName);
            } else if (3 == mode || 8 == mode) { // 手柄鼠标模式
                getView().showKeyMapTips("\u5df2\u5207\u6362\u81f3\u624b\u67c4\u9f20\u6807\u6a21\u5f0f\uff0c\u518d\u6b21\u70b9\u51fb\u53f3\u6447\u6746\u8fd4\u56de\u5e38\u89c4\u6a21\u5f0f", "\u624b\u67c4\u9f20\u6807\u6a21\u5f0f");
            } else if (6 == mode) { // 触摸板模式
                getView().showKeyMapTips("\u5df2\u5207\u6362\u81f3\u89e6\u6478\u677f\u6a21\u5f0f", "\u89e6\u6478\u677f\u6a21\u5f0f");
            } else if (9 == mode) {  // 虚拟手柄模式
                getView().showKeyMapTips("\u5df2\u5207\u6362\u81f3\u865a\u62df\u624b\u67c4\u6a21\u5f0f", "\u865a\u62df\u624b\u67c4\u6a21\u5f0f");
            }
        }

        @Override
        public boolean getMouseViewPos(PointF pos) {
            return false;
        }

        @Override
        public void onChooseItemClicked() {
            // NA
        }

        @Override
        public void onKeyMapConfigChanged(SceneCanvas sceneCanvas) {

        }

        @Override
        public void onVirtualGamepadMessage(int command, int data1, String json) {

        }

        @Override
        public void onVirtualGamepadMessage(int command, int data1, int data2, int data3) {
            UfoLog.i(TAG, "onVirtualGamepadMessage " + command + "," + data1 + "," + data2 + "," + data3);

            switch (command) {
                case 2: // 虚拟手柄已连接
                    mVirtualGamepadConnected = true;
                    new TrackBuilder("game_codeConnect", "4")
                            .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                            .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                    // View work is posted through HandlerUtils rather than called inline, as is
                    // the dialog for command 4.
                    HandlerUtils.post(() -> {
                        getView().setVirtualLayoutGone();
                    });
                    //上报 游戏页打开虚拟手柄
                    if (getView().getGameInfo() != null) {
                        new TrackBuilder("game_mappersuccess", "4").eventArg("page_name", "game")
                                .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                    }
                    break;
                case 4: // 虚拟手柄连接断开
                    mVirtualGamepadConnected = false;
                    HandlerUtils.post(() -> getView().showLostConnectionDialog());
                    if (getView().getGameInfo() != null) {
                        new TrackBuilder("menu_mapperclick", "1").eventArg("action", "7")
                                .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                    }

                    break;
                case 3: // 虚拟手柄切换清晰度
                    // Picks the first quality whose bandwidth range contains data2, bounds
                    // included; with ranges [1000,3000] and [3000,6000], data2 3000 selects the
                    // first. No match changes nothing.
                    if (data3 == 0) { // 按码率
                        for (int i = 0; i < mQualities.size(); i++) {
                            if (mQualities.get(i).pBandwidthMin <= data2 && data2 <= mQualities.get(i).pBandwidthMax) {
                                UfoLog.i(TAG, "\u865a\u62df\u624b\u67c4\u9009\u4e2d\u7801\u7387" + data2 + ",\u5bf9\u5e94mQualities\u4f4d\u7f6e" + i);
                                getView().setDefaultQuality(SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD, mQualities.get(i));
                                break;
                            }
                        }
                    } else if (data3 == 1) { // 按清晰度id
                        UfoLog.i(TAG, "\u865a\u62df\u624b\u67c4\u9009\u4e2d\u7801\u7387 id " + data2);
                        // Matches the quality whose pId equals data2; an unknown id changes
                        // nothing.
                        for (int i = 0; i < mQualities.size(); i++) {
                            if (mQualities.get(i).pId == data2) {
                                getView().setDefaultQuality(SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD, mQualities.get(i));
                                break;
                            }
                        }
                    }
                    break;
                case 7:
                    // Exit from the virtual gamepad ends the activity after tracking action 8.
                    mVirtualGamepadConnected = false;
                    if (getView().getGameInfo() != null) {
                        new TrackBuilder("menu_mapperclick", "1").eventArg("action", "8")
                                .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                .eventArg("gm_game_id", getView().getGameInfo().szGameTag).track();
                    }
                    getView().finishAcitvity();
                    UfoLog.i(TAG, "MSG_VIRTUAL_GAMEPAD_EXIT finish");
                    break;
            }
        }

        @Override
        public void onKeyMapTrackKey(int eventType, int keyCode, float startX, float startY) {

        }

        @Override
        public void onKeyMapTrackKey(int eventType, KeyItem keyItem, float startX, float startY) {

        }

        @Override
        public void onKeyMapTrackJoy(int eventType, int joyCode, float startX, float startY) {

        }

        @Override
        public void onKeyMapTrigger(int triggerType, KeyItem keyItem) {

        }

        @Override
        public void onMouseViewFollowJoystick(float translateX, float translateY, PointF mousePos) {

        }

        @Override
        public void onGameLoginResult(String userId, int loginType, boolean result, int errCode) {
            UfoLog.i(TAG, "gamelogin  result = " + result);
            TVPlaySessionView tvPlaySessionView = getView().getPlaySessionView();
            isLoginGame = result;
            if (result && tvPlaySessionView != null) {
                if (tvPlaySessionView != null) {
                    tvPlaySessionView.getGameType();
                }

                boolean isGamepadConnected = false;  // 是否连接了手柄
                if (mTVInputManager != null) {
                    isGamepadConnected = mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD);
                }
                if (isGamepadConnected) {
                    UfoLog.i(TAG, "Gamepad is connected.");
                } else {
                    if (!mVirtualGamepadConnected && !isGamepadConnected) {
                        UfoLog.i(TAG, "Gamepad is disconnected, request virtual gamepad.");
                        getView().showVirtualDialogAfterLogin();
                    }
                }
            }
        }

        @Override
        public void onGameInfo(boolean isNeedLogin, int maxPlayNum) {
            UfoLog.i(TAG, "onGameInfo isNeedLogin: " + isNeedLogin + " maxPlayNum: " + maxPlayNum);
            TvGamePlayViewModelForCloud.this.isNeedLogin = isNeedLogin;
            TvGamePlayViewModelForCloud.this.maxPlayNum = maxPlayNum;
            if (getView().getIsLoadFinish()) {
                //多开游戏，1为单开玩
                if (isNoNeedLoginType() || isNeedLogin) {
                    requestVirtualGamepad();
                } else {
                    requestMultiPlayerGameVirtualGamepadToken();
                }
            }

        }
    };

    /**
     * Passed to LineUpManager in registerListener; queue position and wait seconds go to the view,
     * and a cold start shows its layout and closes the queue UI.
     */
    private LineUpManager.ILaunchedGameListener iLaunchedGameListener = new LineUpManager.ILaunchedGameListener() {
        @Override
        public void onAllocateDevice() {
            //开始分配设备
        }

        @Override
        public void onLineUp(int waitNum, int waitPos, int waitSecond) {
            UfoLog.d(TAG, "onLineUp: waitNum=" + waitNum + ", waitPos=" + waitPos + ", waitSecond=" + waitSecond);
            getView().onLineUp(waitPos, waitSecond);
        }

        @Override
        public void onColdStart(double initTime) {
            getView().showColdStarLayout(initTime);
            getView().onFinishLineUp();

        }
    };


    //手柄
    private GmCgTVInputListener gmCgTVInputListener = new GmCgTVInputListener() {

        @Override
        public boolean isGamepad(int deviceId) {
            return false;
        }

        @Override
        public boolean isTvController(int deviceId) {
            return false;
        }

        @Override
        @MainThread
        public void onInputDeviceChanged(int type, int state, IGameController controller) {
            UfoLog.i(TAG, "onInputDeviceChanged state=" + state + ", type=" + type);
            if (state == 1) { // 连接
                // Restarts the usage clock read by the disconnect branch and onCleared.
                mConnectPadstartTime = System.currentTimeMillis();
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isMultiPlayerGameType()) {
                            isPlay1Connect = true;
                            getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 1);
                            // One-player mode is complete with the physical pad; two-player mode
                            // hides the view only if player two is present, else enables start.
                            if (mIsChooseSingleMode) {
                                getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                                getView().addGameGuideView(0);
                            } else {
                                if (isPlay2Connect) { //另一个手柄已连接
                                    getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                                    getView().addGameGuideView(2);

                                } else {
                                    getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                                }

                            }
                        } else {
                            getView().setVirtualLayoutGone();
                        }
                        //上报手柄连接
                        if (getView().getGameInfo() != null) {
                            new TrackBuilder("game_padConnect", "4").eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                    .eventArg("gm_game_id", getView().getGameInfo().szGameTag)
                                    .eventArg("action", GameModule.getInstance().isCustomGamePadsConnect() ? "1" : "2")
                                    .track();
                        }
                    }
                });
            } else if (state == 2) { // 断开
                // Only gamepads and joysticks are handled on disconnect; other devices are ignored.
                if (type == ITVInputManager.TYPE_GAMEPAD || type == ITVInputManager.TYPE_JOYSTICK) {
                    // Duration is measured from the last recorded connect time.
                    long time = TimeUtils.getDuringDays(mConnectPadstartTime);
                    if (GameModule.getInstance().isCustomGamePadsConnect()) {
                        new TrackBuilder("game_padUse", "4").eventArg("action", "1").
                                eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId)).
                                eventArg("gm_game_id", getView().getGameInfo().szGameTag).
                                eventArg("extra_info",String.valueOf(time)).track();
                    } else if(GameModule.getInstance().isOrdinaryGamePadsConnect()){
                        new TrackBuilder("game_padUse", "4").eventArg("action", "2").
                                eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId)).
                                eventArg("gm_game_id", getView().getGameInfo().szGameTag).
                                eventArg("extra_info",String.valueOf(time)).track();
                    }
                    // Player one is cleared and the start button stays visible only if player two
                    // is still connected.
                    if (isMultiPlayerGameType()) {
                        isPlay1Connect = false;
                        getView().setUserVirtualGamepadConnectStatusViewPlayType(1, 0);
                        getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                        getView().setVirtualGamepadConnectStatusViewStartButtonVisible(isPlay2Connect);

                    } else {
                        if (getView().getGameInfo() != null) {
                            HandlerUtils.post(() -> getView().showLostConnectionDialog());
                        }
                    }
                }
            }
        }

        @Override
        public void onGamepadPerfUpdate(GamepadPerfInfo info) {

        }

        @Override
        public void onInputEventNotify(int type, int keyCode, int keyAction) {

        }

        @Override
        public void onUsbDevicePermissionResult(UsbDevice device, boolean hasPermission) {
            UfoLog.i(TAG, "onUsbDevicePermissionResult isPermission:" + hasPermission);
            // Forwarded unchanged so the view can react to USB permission.
            getView().onUsbDevicePermissionResult(device, hasPermission);
        }
    };

    public void goToPay(int i) {

    }

    /**
     * Fires two independent requests for collection pictures, types 1 and 2; each parses the first
     * banner's content as JSON and posts its image URL with postValue, which is valid from any
     * thread. Errors are ignored, so the LiveData keeps its old value.
     */
    public void getGameCollPics() {
        GameRequest.getInstance().getGameCollPics(String.valueOf(getView().getGameInfo().iGameId),
                String.valueOf(TVConfig.getInstance().getChannelID()), 1,
                new ITVCallBack<GamePicsResp>() {
                    @Override
                    public void onSuccess(@Nullable GamePicsResp gamePicsResp) {
                        if (gamePicsResp.getResult() != null) {
                            if (gamePicsResp.getResult().getBannerList() != null && gamePicsResp.getResult().getBannerList().size() > 0) {
                                if (gamePicsResp.getResult().getBannerList().get(0).content != null) {
                                    GamePicsResp.Content content = new Gson().fromJson(gamePicsResp.getResult().getBannerList().get(0).content, GamePicsResp.Content.class);
                                    UfoLog.i(TAG,"mena url: " + content.szImgUrl);
                                    gameMenaLivedata.postValue(content.szImgUrl);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

                    }
                });
        GameRequest.getInstance().getGameCollPics(String.valueOf(getView().getGameInfo().iGameId),
                String.valueOf(TVConfig.getInstance().getChannelID()), 2,
                new ITVCallBack<GamePicsResp>() {
                    @Override
                    public void onSuccess(@Nullable GamePicsResp gamePicsResp) {
                        if (gamePicsResp.getResult() != null) {
                            if (gamePicsResp.getResult().getBannerList() != null && gamePicsResp.getResult().getBannerList().size() > 0) {
                                if (gamePicsResp.getResult().getBannerList().get(0).content != null) {
                                    GamePicsResp.Content content = new Gson().fromJson(gamePicsResp.getResult().getBannerList().get(0).content, GamePicsResp.Content.class);
                                    gameDialogLivedata.postValue(content.szImgUrl);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

                    }
                });
    }

}
