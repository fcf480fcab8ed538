/*
 * Runs one TV cloud-game play session for an IGmMcPlayView. registerListener creates the TV input
 * manager and builds the allocator config; building it also initialises the play session view and
 * attaches the UI, perf, data-channel and auth listeners. The session view is then handed to
 * LineUpManager for queueing, and startPlay attaches the status and key-map listeners and starts
 * the stream. Status callbacks store the device info, quality tiers and network thresholds that
 * later perf, speed-test and virtual-gamepad code reads. Input, key-map and data-channel callbacks
 * track 1P/2P connection flags, download gamepad pictures and finish the activity when the session
 * cannot go on.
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
import com.tencent.gamematrix.gmcg.sdk.service.CGBizHttpService;
import com.tencent.gamematrix.gmcg.ui.GmCgPlayUiListener;
import com.tencent.gamematrix.gmcg.ui.GmCgTVPlaySessionView;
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
import com.tencent.gamerevacommon.framework.error.Error;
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

public class TvGamePlayViewModel extends GmMcBaseViewModel<IGmMcPlayView> {

    public static final String TAG = "[UFO]" + "[PLAY]";

    /**
     * Both markers are matched against data-channel event strings: APP_NOT_TOP must equal the app
     * status exactly, while APP_LONG_TIME_NO_USE only has to appear somewhere inside a transparent
     * client message.
     */
    private static final String APP_NOT_TOP = "APP_NOT_TOP";
    private static final String APP_LONG_TIME_NO_USE = "APP_LONG_TIME_NO_USE";
    /**
     * Source code passed to setDefaultQuality when the virtual gamepad picks a tier; the automatic
     * downgrade in the perf listener passes 0 instead.
     */
    private static final int SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD = 1;
    public static final int GAME_TYPE_REMOTE_CONTROL = 0;
    public static final int GAME_TYPE_HANDLE = 1;


    private CGBizHttpService mBizHttpService;
    /**
     * Created by checkForceOffline only when the game is flagged isAddicted.
     * stopZennoRioHeartBeater stops it and drops the reference, so a second stop is a no-op.
     */
    private ZennoRioHeartBeater mZennoRioHeartBeater;

    /**
     * Start time of the current physical pad connection. It is set when a pad is already connected
     * while the allocator config is built, and again on every connect event. onCleared reports
     * pad-use time only when it is nonzero.
     */
    private long mConnectPadstartTime;
    /**
     * Both picture URLs come from the loading-view part of the game config and stay null until
     * StatusGameConfigGot arrives with that section.
     */
    private String mEnterGamePicture;
    private String mFpsTipPicture;

    /**
     * Quality tiers exactly as the SDK reported them, replaced as a whole on each
     * StatusStreamQualityConfigGot. The perf downgrade and the virtual-gamepad selection both
     * search this list.
     */
    private List<GmCgGameStreamQualityCfg> mQualities = new ArrayList<>();
    /**
     * Parallel list sent to the virtual gamepad, rebuilt from mQualities each time a quality
     * config arrives, with VIP-only tiers disabled for non-VIP users.
     */
    private List<IGamepadController.StreamQualityCfg> mStreamQualityCfgs = new ArrayList<>();
    /**
     * Id of the tier believed active. The default tier sets it, the perf downgrade overwrites it,
     * and callers may set it through setCurrentQualityId.
     */
    private int mCurrentQualityId;
    /**
     * Toggles on RTC or long-connection errors: the first failure sets it and schedules a restart,
     * and the next one clears it and ends the session.
     */
    private boolean mReConnected = false;
    /**
     * Set to true by virtual-gamepad message 2 and to false by messages 4 and 7.
     */
    public boolean mVirtualGamepadConnected = false;
    /**
     * Allocated device, stored on StatusDeviceAllocated. Gamepad token requests and the camera
     * toggle do nothing until it is set and has a device id.
     */
    private GmCgDeviceInfo mDeviceInfo;

    //多人游戏
    private boolean isNeedLogin = false;
    /**
     * Stays -1 until the key-map listener's onGameInfo reports a value. The values 1 and 2 mark a
     * multiplayer game, and 0 without login marks the no-login type.
     */
    private int maxPlayNum = -1;
    //是否为单人模式
    private boolean mIsChooseSingleMode;
    //多人游戏预览图
    private Bitmap mMultiBitmap1, mMultiBitmap2;
    //1P多人游戏是否连接
    public boolean isPlay1Connect = false;
    //2P多人游戏是否连接
    public boolean isPlay2Connect = false;
    /** Whether the player is logged in to the game; the fragment reads it when the virtual gamepad picture arrives. */
    public boolean isLoginGame = false;


    /**
     * -1 means no tier was flagged default. Otherwise the id is applied again when the first frame
     * is rendered.
     */
    private int mDefaultQualityCfgId = -1;

    //记录是否检测了rtt 否则在切换视频清晰度时候会重复检测
    private boolean hasDetecteSpeedBeforeEnterGame = false;

    /**
     * Created in registerListener and used to ask whether any physical gamepad is currently
     * connected.
     */
    public ITVInputManager mTVInputManager;

    // 是否已因长时间未操作而退出
    private AtomicBoolean mIsAppLongTimeNoUseExit = new AtomicBoolean(false);

    // 检测网络相关
    private int mGameConfigRttThresHold;
    private float mGameConfigLosRate;
    /**
     * Created lazily by speedTest and reused on later calls. onCleared removes it from
     * SpeedModule.
     */
    private ISpeedListener mSpeedListener;
    /**
     * Time of the last perf evaluation, shared by perf updates and stutter events. It is seeded
     * with the construction time, so nothing is evaluated until one full SpeedModule time span has
     * passed.
     */
    private AtomicLong mLastTimeFreeze = new AtomicLong(System.currentTimeMillis());
    // 需要保存测评次数
    private Vector<Boolean> mPerfCountQueue = new Vector<>();

    /**
     * Counts down remaining play time. It ticks only for signed-in users, and setDoNotTick marks
     * it for free games.
     */
    private final RestVipTimer mRestVipTimer = new RestVipTimer();
    /**
     * Image URLs posted by getGameCollPics: the first LiveData holds the scene-1 banner and the
     * second the scene-2 banner.
     */
    public MutableLiveData<String> gameMenaLivedata = new MutableLiveData<>();
    public MutableLiveData<String> gameDialogLivedata = new MutableLiveData<>();

    public void setCurrentQualityId(int currentQualityId) {
        mCurrentQualityId = currentQualityId;
    }

    /**
     * Adds a verdict to the window, keeps the six newest and decides the saved result. Three or
     * more failures save false; otherwise two or more successes save true; otherwise nothing is
     * saved. Example: [T,F,F,T,F] has three failures and saves false. [F,F,T,T] saves true. [F,T]
     * saves nothing.
     */
    private void saveWebRtcPerfResult(boolean isPerfSucceed) {
        mPerfCountQueue.add(isPerfSucceed);
        // Removes from the front, so the oldest verdicts drop out first.
        while (mPerfCountQueue.size() > 6) {
            mPerfCountQueue.remove(0);
        }
        UfoLog.d(TAG, "webrtcPref/saveWebRtcPerfResult: " + mPerfCountQueue.toString());
        int count = 0;
        int failCount = 0;
        for (Boolean temp : mPerfCountQueue) {
            // Null entries count neither as success nor as failure.
            if (temp == null) {
                continue;
            }
            if (!temp) {
                failCount++;
            }
            count++;
        }
        if (failCount >= 3) {
            // 认为网速不好
            UfoLog.d(TAG, "webrtcPref/saveWebRtcPerfResult: failcount is " + failCount + ", result is false");
            SpeedModule.getInstance().saveWebrtcPerfResult(false);
        } else if ((count - failCount) >= 2) {
            UfoLog.d(TAG, "webrtcPref/saveWebRtcPerfResult: successcount is " + (count - failCount) + ", result is true");
            SpeedModule.getInstance().saveWebrtcPerfResult(true);
        }
    }

    /**
     * Downgrades quality and records verdicts from WebRTC perf reports and stutter events, at most
     * once per SpeedModule time span, which both callbacks share through mLastTimeFreeze.
     */
    private GmCgPlayPerfListener gmCgPlayPerfListener = new GmCgPlayPerfListener() {
        @Override
        public void onGmCgPlayPerfUpdate(GmCgPlayPerfInfo gmCgPlayPerfInfo) {
            // The view receives every perf report, even those skipped later by the throttle or the
            // null check.
            getView().onGmCgPlayPerfUpdate(gmCgPlayPerfInfo);
            long currentTime = System.currentTimeMillis();

            // Throttle: if the span were 60000 ms and the last evaluation was 20 s ago, the method
            // returns here without recording anything.
            if (mLastTimeFreeze == null || (currentTime - mLastTimeFreeze.get()) < SpeedModule.getInstance()
                    .getWebrtcPrefTimeSpan()) {
                return;
            }

            if (gmCgPlayPerfInfo == null) {
                UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: gmCgPlayPerfInfo == null");
                return;
            }

            // The timestamp is taken only after the null check, so a null report does not use up
            // the window.
            mLastTimeFreeze.set(System.currentTimeMillis());

            UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: quality = " + gmCgPlayPerfInfo.pWebrtcNetworkQuality);
            // A network quality of 3.0 or lower counts as poor. The user is told, quality may be
            // lowered and a failure is recorded; any higher value records a success.
            if (gmCgPlayPerfInfo.pWebrtcNetworkQuality <= 3.0) {
                getView().showWebRtcSpeedTestFilure();

                new TrackBuilder("spdtest_ingame",
                        "4").eventArg(
                        "action",
                        "1").eventArg(
                        "game_id",
                        String.valueOf(getView().getGameInfo().iGameId)).eventArg(
                        "gm_game_id",
                        getView().getGameInfo().szGameTag).track();

                // 修改画质
                GmCgGameStreamQualityCfg autoQuality = null;
                // 如果没有自动档的话，则就要到最小的档
                GmCgGameStreamQualityCfg theSmallestQualityQuality = null;
                // One pass finds the tier named "自动" (auto) and the tier with the lowest pId. The
                // auto tier is preferred; the lowest-id tier is the fallback.
                for (GmCgGameStreamQualityCfg temp : mQualities) {
                    if ("自动".equals(temp.pName)) {
                        autoQuality = temp;
                    }
                    if (theSmallestQualityQuality == null) {
                        theSmallestQualityQuality = temp;
                    } else {
                        if (temp.pId < theSmallestQualityQuality.pId) {
                            theSmallestQualityQuality = temp;
                        }
                    }
                }
                // The id before any switch is kept for the second tracking event's before/after
                // extra_info.
                final int currentQuality = mCurrentQualityId;
                // The tier is switched only when the target differs from the current one. Example:
                // with auto id 5 and current id 2, current becomes 5. If current is already 5,
                // nothing switches and the lowest tier is not tried either.
                if (autoQuality != null && autoQuality.pId != mCurrentQualityId) {
                    UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: find custom " +
                                    "quality " + "pid = " + autoQuality.pId + ","
                            + autoQuality.pName + ",currentpid = " + mCurrentQualityId);
                    mCurrentQualityId = autoQuality.pId;
                    TVToastUtils.showToastShort("画质自动调节中");
                    getView().setDefaultQuality(0,
                            autoQuality);
                } else if (theSmallestQualityQuality != null
                        && theSmallestQualityQuality.pId != mCurrentQualityId) {

                    UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfUpdate: find " +
                                    "smallest pid " + "= " + theSmallestQualityQuality.pId + "," +
                                    theSmallestQualityQuality.pName + "," + "currentpid = " +
                                    mCurrentQualityId);
                    mCurrentQualityId = theSmallestQualityQuality.pId;
                    TVToastUtils.showToastShort("画质自动调节中");
                    getView().setDefaultQuality(0,
                            theSmallestQualityQuality);
                }


                // Sent whether or not a switch happened. When none did, the before and after ids
                // are equal.
                new TrackBuilder("spdtest_ingame",
                        "4").eventArg("action",
                        "2").eventArg(
                        "extra_info", "切换前清晰度id:" + currentQuality +
                                ",切换后清晰度id:" + mCurrentQualityId).eventArg(
                        "game_id",
                        String.valueOf(getView().getGameInfo().iGameId)).eventArg(
                        "gm_game_id",
                        getView().getGameInfo().szGameTag).track();

                saveWebRtcPerfResult(false);

            } else {
                saveWebRtcPerfResult(true);
            }
        }

        // A stutter uses the same throttle window and stamps it. It records a failure and warns
        // the user but leaves quality unchanged.
        @Override
        public void onGmCgPlayPerfStreamStutterHappen() {
            long currentTime = System.currentTimeMillis();
            if (mLastTimeFreeze == null || (currentTime - mLastTimeFreeze.get()) < SpeedModule.getInstance()
                    .getWebrtcPrefTimeSpan()) {
                return;
            }
            UfoLog.d(TAG, "webrtcPref/onGmCgPlayPerfStreamStutterHappen: ");
            mLastTimeFreeze.set(currentTime);

            getView().showWebRtcSpeedTestFilure();
            saveWebRtcPerfResult(false);
        }

        @Override
        public void onGmCgPlayVDecoderPerfData(String eventName,
                                               Map<String, String> datas) {
            // Forwards decoder perf events with their data map unchanged to beacon reporting.
            UfoLog.i(TAG, "webrtcPref/eventName: " + eventName);
            // 监控上报
            GUMonitorBeaconReport.reportDataForAppKey("YOUR_BEACON_APP_KEY"
                    , eventName, datas);
            UfoLog.i(TAG, "webrtcPref/eventName: " + eventName);
        }
    };

    //监听游戏流程 状态变化
    private GmCgPlayStatusListener gmCgPlayStatusListener = new GmCgPlayStatusListener() {
        @Override
        public void onGmCgPlayStatusUpdate(GmCgPlayStatus gmCgPlayStatus, Object data) {
            UfoLog.i(TAG, "onGmCgPlayStatusUpdate: " + gmCgPlayStatus);
            switch (gmCgPlayStatus) {
                // data is cast to GmCgDeviceInfo for this status. Storing it lets later gamepad
                // token requests use its device id.
                case StatusDeviceAllocated:
                    mDeviceInfo = (GmCgDeviceInfo) data;
                    getView().onFinishLineUp();
                    getView().showLoadingDeafeultLayout();
                    break;
                // The pre-game speed test runs only when the game does not skip RTT, no test has
                // run yet in this view model, and SpeedModule says a test is needed for the
                // configured threshold. Otherwise loading finishes at once.
                case StatusLoadingFinished:
                    UfoLog.i(TAG, "StatusLoadingFinished: mGameConfigRttThresHold = "
                            + mGameConfigRttThresHold + ",pLostRate = "
                            + mGameConfigLosRate + ", isskip Rtt = "
                            + getView().getGameInfo().isSkipRtt);
                    // 检测网速
                    if (!getView().getGameInfo().isSkipRtt && !hasDetecteSpeedBeforeEnterGame &&
                            SpeedModule.getInstance().isNeedRttTest(mGameConfigRttThresHold)) {
                        UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onGmCgPlayStatusUpdate StatusLoadingFinished: need " +
                                "to" + " test speed");

                        // Loading is finished later by the speed-test listener, which either
                        // finishes it or shows the speed dialog depending on the result.
                        speedTest();
                    } else {
                        UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayStatusUpdate: ");

                        getView().showViewLoadingFinish();
                    }

                    // Set whichever branch ran, so a later StatusLoadingFinished in the same
                    // session goes straight to showViewLoadingFinish. onCleared resets it.
                    hasDetecteSpeedBeforeEnterGame = true;
                    break;
                case StatusFirstFramedRendered:

                    // Reports the game as played for this user once the first frame is visible,
                    // with no callback.
                    if (getView().getUserInfo() != null && getView().getGameInfo() != null) {
                        GameRequest.getInstance().postReportPlayedInfo(
                                getView().getUserInfo().szUserId,
                                getView().getGameInfo().iGameId,
                                null
                        );
                    }

                    // Reapplies the default tier found in the quality config, if one was flagged.
                    if (mDefaultQualityCfgId != -1) {
                        if (getView().getPlaySessionView() != null) {
                            getView().getPlaySessionView().setPlayStreamQuality(mDefaultQualityCfgId);
                        }
                    }
                    if (getView().getPlaySessionView() != null) {
                        // Sends an app monitor request with argument 0 once the first frame is
                        // rendered.
                        getView().getPlaySessionView().sendAppMonitorReq(0);
                    }
                    break;
                case StatusStreamQualityConfigGot:

                    getView().setEmptyMenuView();
                    // data is cast to a list of quality configs for this status. Both lists are
                    // cleared first, so tiers from an earlier config do not survive.
                    List<GmCgGameStreamQualityCfg> gmCgGameStreamQualityCfgs = (List<GmCgGameStreamQualityCfg>) data;
                    mQualities.clear();
                    mQualities.addAll(gmCgGameStreamQualityCfgs);
                    UfoLog.i(TAG, "拿到清晰度数量:" + gmCgGameStreamQualityCfgs.size());

                    if (mStreamQualityCfgs != null) {
                        mStreamQualityCfgs.clear();
                    }

                    for (int i = 0; i < mQualities.size(); i++) {
                        UfoLog.i(TAG, "name:" + mQualities.get(i).pName + " pId:"
                                + mQualities.get(i).pId
                                + " pBandwidthMax:" + mQualities.get(i).pBandwidthMax
                                + " pBandwidthMin:" + mQualities.get(i).pBandwidthMin
                                + " pFps:" + mQualities.get(i).pFps
                                + " pResWidth:" + mQualities.get(i).pResWidth
                                + " pResHeight:" + mQualities.get(i).pResHeight
                                + " pIsDefault:" + mQualities.get(i).pIsDefault
                                + " pForVip:" + mQualities.get(i).pForVip);
                        // If several tiers are flagged default, the last one wins for both the
                        // default id and the current id.
                        if (mQualities.get(i).pIsDefault) {
                            mDefaultQualityCfgId = mQualities.get(i).pId;
                            mCurrentQualityId = mQualities.get(i).pId;
                        }

                        GmCgGameStreamQualityCfg gameStreamQualityCfg = mQualities.get(i);
                        if (mStreamQualityCfgs == null || gameStreamQualityCfg == null) {
                            continue;
                        }

                        IGamepadController.StreamQualityCfg streamQualityCfg = new IGamepadController.StreamQualityCfg();
                        streamQualityCfg.pId = gameStreamQualityCfg.pId;
                        streamQualityCfg.pName = gameStreamQualityCfg.pName;
                        streamQualityCfg.pIsSelected = gameStreamQualityCfg.pIsDefault;
                        streamQualityCfg.pForVip = gameStreamQualityCfg.pForVip;
                        // VIP-only tiers are listed but disabled for non-VIP users. Example:
                        // pForVip true with no user or a non-VIP user gives pEnabled false.
                        if (gameStreamQualityCfg.pForVip && !isVip()) {
                            streamQualityCfg.pEnabled = false;
                        } else {
                            streamQualityCfg.pEnabled = true;
                        }



                        mStreamQualityCfgs.add(streamQualityCfg);
                    }

                    if (mStreamQualityCfgs != null) {
                        // Without a session view the callback returns here; the list is built but
                        // not pushed to the gamepad.
                        if (getView().getPlaySessionView() == null) {
                            return;
                        }
                        UfoLog.i(TAG, "Quality size :" + mStreamQualityCfgs.size());
                        // Sends the tier list with the current id, then selects that tier on the
                        // stream.
                        getView().getPlaySessionView().updateStreamQualityCfgsToVGamepad(mCurrentQualityId,
                                mStreamQualityCfgs);
                        getView().getPlaySessionView().setPlayStreamQuality(mCurrentQualityId);
                    }

                    break;
                case StatusGameConfigGot:
                    UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayStatusUpdate: StatusGameConfigGot");
                    // The instanceof test already excludes null, so the inner null check always
                    // passes.
                    if (data instanceof GmCgGameConfigInfo) {
                        GmCgGameConfigInfo gmCgGameConfigInfo = (GmCgGameConfigInfo) data;
                        if (gmCgGameConfigInfo != null) {
                            if (gmCgGameConfigInfo.pLoadingViewCfg != null) {
                                List<String> tipList = gmCgGameConfigInfo.pLoadingViewCfg.pLoadingTips;
                                String fontColorStr = gmCgGameConfigInfo.pLoadingViewCfg.pLoadingTipsColor;
                                mEnterGamePicture = gmCgGameConfigInfo.pLoadingViewCfg.pEnterGamePicture;
                                mFpsTipPicture = gmCgGameConfigInfo.pLoadingViewCfg.pFpsTipPicture;

                                // Loading tips are forwarded only when the list has at least one
                                // entry; the colour string is passed as received.
                                if (tipList != null && !tipList.isEmpty()) {
                                    getView().onLoadingTipsResult(tipList.toArray(new String[]{}),
                                            fontColorStr);
                                }
                            }

                            UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayStatusUpdate: rtt " +
                                    "thread" +
                                    " hold" + " = " + gmCgGameConfigInfo.pRttThreshold);
                            UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayStatusUpdate: " + gmCgGameConfigInfo.pLostRate);
                            // These values feed the speed-test decision at StatusLoadingFinished
                            // and the verdict in speedTest.
                            mGameConfigRttThresHold = gmCgGameConfigInfo.pRttThreshold;
                            mGameConfigLosRate = gmCgGameConfigInfo.pLostRate;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onGmCgPlayLoadingProgressUpdate(GmCgPlayStatus gmCgPlayStatus, int loadingProgress, boolean isPlayAniEnd) {
            // Only the progress value is forwarded; the status and the animation-end flag are
            // ignored.
            getView().onPlayLoadingProgressUpdate(loadingProgress);
        }

        @Override
        public void onGmCgPlayError(GmCgError gmCgError) {
            UfoLog.i(TAG, "onGmCgPlayError: " + gmCgError.getErrorCode() + " "
                    + gmCgError.getErrorMsg() + " " + gmCgError.getDetailErrorMsg());
            GmCgError error = gmCgError;

            switch (error) {
                case ErrorNone:
                    //Nothing
                    break;

                case ErrorServerClosedAfterUserRelease:
                    //Nothing
                    break;

                // One automatic retry: the first failure schedules restartPlay one second later on
                // the session view and sets mReConnected. A second failure ends the session and
                // reports the exit. A third failure would retry again, because the flag was
                // cleared.
                case ErrorRTCConnTimeOut:
                case ErrorLongConnNetworkFail: {
                    if (!mReConnected) {
                        if (getView().getPlaySessionView() != null) {
                            getView().getPlaySessionView().postDelayed(() -> {
                                getView().getPlaySessionView().restartPlay();
                            }, 1000);
                        }

                        mReConnected = true;
                    } else {
                        mReConnected = false;

                        UfoLog.i(TAG, "ErrorRTCConn finish");
                        getView().finishAcitvity();
                        new TrackBuilder("game_exit",
                                "4").eventArg(
                                "page_source",
                                "3").eventArg(
                                "extra_info",
                                gmCgError.getErrorMsg()
                        ).eventArg("game_id",
                                String.valueOf(getView().getGameInfo().iGameId)).eventArg(
                                "gm_game_id",
                                getView().getGameInfo().szGameTag).track();
                    }
                }
                break;

                case ErrorServiceTryTimeNoLeft:
                case ErrorServiceOnLineTimeNoLeft: {
                    // Play time has run out. Anonymous users get the game-time dialog with the
                    // session left open, while signed-in users are sent out at once.
                    if (getView().getUserInfo().isAnonymousUser) {
                        getView().showGameTimeDialog(true);
                    } else {
                        getView().finishAcitvity();
                    }
                }
                break;

                /*
                其它错误，结束
                 */
                default: {

                    // Any other error ends the session, reports the exit with the error message
                    // and shows the error code to the user.
                    getView().finishAcitvity();

                    new TrackBuilder("game_exit",
                            "4").eventArg(
                            "page_source",
                            "3").eventArg(
                            "extra_info",
                            gmCgError.getErrorMsg()
                    ).eventArg("game_id",
                            String.valueOf(getView().getGameInfo().iGameId)).eventArg(
                            "gm_game_id",
                            getView().getGameInfo().szGameTag).track();

                    getView().showErrorCode(error.getErrorCode(), error.getErrorMsg());

                    UfoLog.i(TAG, "onGmCgPlayError finish");
                }
                break;
            }
        }

        @Override
        public void onGmCgPlayEventVoiceSwitched(boolean b) {
            UfoLog.d(TAG, "GmCgPlayViewModel/onGmCgPlayEventVoiceSwitched: " + b);
            // Voice switch events are logged and passed to the view unchanged.
            getView().onGmCgPlayEventVoiceSwitched(b);
        }

    };

    /**
     * True only when a user is signed in and that user is VIP.
     */
    public boolean isVip() {
        User user = UserModule.getInstance().getUser();
        return user != null && user.isVip();
    }

    /**
     * Single-player virtual gamepad flow. The device id is used to query a token, the token string
     * is opened as a URL, and the decoded bitmap is handed to the view. Nothing happens if the
     * device is not yet allocated or has no id, and a null token or a failed download is dropped.
     */
    public void requestVirtualGamepad() {
        if (mDeviceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mDeviceInfo.getDeviceID())) {
            return;
        }
        String deviceID = mDeviceInfo.getDeviceID();
        UfoLog.i(TAG, "requestVirtualGamepad deviceId: " + deviceID);

        GmCgSdk.createApiService().queryVirtualGamepadToken(deviceID, new GmCgApiService.VirtualGamepadTokenListener() {
            @Override
            public void onResult(String virtualGamepadToken) {
                UfoLog.i(TAG, "onVirtualGamepadMessage url: " + virtualGamepadToken);
                if (virtualGamepadToken != null) {
                    new DownloadImageTask(new DownloadImageTaskListener() {
                        @Override
                        public void onShowImage(Bitmap bitmap) {
                            if (bitmap != null) {
                                getView().onVirtualBitmapCallBack(bitmap);
                            }
                        }
                    }).execute(virtualGamepadToken);
                }
            }
        });
    }


    /**
     * Multiplayer means maxPlayNum is 1 or 2; the -1 it starts with and any other value are not
     * multiplayer.
     */
    public boolean isMultiPlayerGameType() {
        return maxPlayNum == 1 || maxPlayNum == 2;
    }

    /**
     * True only when login is not needed and maxPlayNum is exactly 0.
     */
    public boolean isNoNeedLoginType() {
        return !isNeedLogin && maxPlayNum == 0;
    }

    public boolean isNeedLoginType() {
        return isNeedLogin;
    }

    /**
     * Starts the rest-time countdown for signed-in users only; anonymous users get no ticks.
     */
    public void restStartTimer() {
        if (mRestVipTimer != null) {
            if (!getView().getUserInfo().isAnonymousUser) {
                mRestVipTimer.start(mUpdateVipTimeListener);
            }
        }
    }

    public void restStopTimer() {
        if (mRestVipTimer != null) {
            mRestVipTimer.stop();
        }
    }

    //消息监听
    public void registerListener() {
        // Creates the input manager and starts line-up. If the allocator config cannot be built,
        // because game or user info is missing, the activity is finished.
        UfoLog.d(TAG, "TvGamePlayViewModel/registerListener: ");
        mTVInputManager = GmCgSdk.createTVInputManager(getView().getOwnerActivity().getApplicationContext());
        if (mTVInputManager != null) {
            mTVInputManager.registerAppClientInputListener(gmCgTVInputListener);
        }
        GmCgAllocatorCfg gmCgAllocatorCfg = getGmCgAllocatorCfg();

        if (gmCgAllocatorCfg != null) {
            // LineUpManager receives the session view that getGmCgAllocatorCfg has already
            // initialised with the listeners attached.
            LineUpManager.getInstance().onLaunchedGame(iLaunchedGameListener, gmCgAllocatorCfg, getView().getPlaySessionView());
        } else {
            UfoLog.i(TAG, "gmCgAllocatorCfg null finish");
            getView().finishAcitvity();
        }
    }

    /**
     * Attaches the status listener before startPlay so that no early status update is missed. A
     * null view is ignored.
     */
    public void startPlay(GmCgTVPlaySessionView playSessionView) {
        if (playSessionView == null) {
            return;
        }

        playSessionView.setPlayStatusListener(gmCgPlayStatusListener);
        playSessionView.startPlay();

        playSessionView.registerKeyMapListener(iKeyMapListener);
    }

    /**
     * Only logs the allocation state; no state changes here.
     */
    @MainThread
    public void onGmCgAllocatorUpdate(int allocateDeviceState, boolean authResult, GmCgAllocateDeviceInfo gmCgAllocatorInfo) {
        UfoLog.i(TAG, "playmodel onGmCgAllocatorUpdate new allocateDeviceState: " + allocateDeviceState + ", gmCgAllocateDeviceInfo="
                + gmCgAllocatorInfo);
    }

    /**
     * Besides returning the config, this initialises the session view with it and attaches the UI,
     * perf, data-channel and auth-refresh listeners. It returns null, without touching the view,
     * when game or user info is missing.
     */
    private GmCgAllocatorCfg getGmCgAllocatorCfg() {
        // Starts timing pad use here if a pad is already connected, because no connect event may
        // arrive for it later.
        if (GameModule.getInstance().isInputDevicesConnect()) {
            mConnectPadstartTime = System.currentTimeMillis();
        }
        GmCgAllocatorCfg gmCgAllocatorCfg = null;
        GmCgGameInfo gameInfo = getView().getGameInfo();
        GmCgUserInfo userInfo = getView().getUserInfo();
        GmCgTVPlaySessionView playSessionView = getView().getPlaySessionView();

        if (gameInfo != null && userInfo != null) {
            // iFree == 1 marks the game as free of play-time limits. The same flag tells the rest
            // timer not to tick.
            gmCgAllocatorCfg = GmCgSDKConfig.buildGmCgAllocatorCfg(
                    gameInfo.iFree == 1,
                    gameInfo.szGameTag,
                    gameInfo.iGameId,
                    gameInfo.szGameName,
                    gameInfo.szGameIcon,
                    userInfo.szVip,
                    gameInfo.limitTime,
                    gameInfo.isSupportQQLogin);
            mRestVipTimer.setDoNotTick(gameInfo.iFree == 1);

            UfoLog.i(TAG, "gamename:" + gameInfo.szGameName + "  游戏是否免时长: iFree" + (gameInfo.iFree == 1) + "mGameInfo.limitTime: " + gameInfo.limitTime);

            UfoLog.i(TAG, "Game info: " + gameInfo.szGameName);
            playSessionView.initPlay(getView().getOwnerActivity(),
                    gmCgAllocatorCfg,
                    GmCgSDKConfig.buildGmCgSessionCfg(gameInfo.iDirection),
                    gameInfo.szGameName,
                    gameInfo.szGameIcon,
                    gameInfo.shouldUseTextureView);


            playSessionView.setPlayUiListener(mGmCgPlayUiListener);
            playSessionView.setPlayPerfListener(gmCgPlayPerfListener);
            playSessionView.setPlayDcEventListener(gmCgPlayDcEventListener);
            // When the SDK asks for fresh auth, a new login code is fetched and supplied together
            // with the user id. On error, or with an empty response or no user, the provider is
            // never called.
            playSessionView.setAuthRefreshListener(new GmCgAuthRefreshListener() {
                @Override
                public void onGmCgAuthRefresh(GmCgAuthParamProvider gmCgAuthParamProvider) {
                    UfoLog.i(TAG, "player onGmCgAuthRefresh");
                    SdkRequest.getInstance().getSdkLoginCode(new ITVCallBack<GetSdkLoginCodeResp>() {
                        @Override
                        public void onSuccess(@Nullable GetSdkLoginCodeResp getSdkLoginCodeResp) {
                            if (getSdkLoginCodeResp != null && getSdkLoginCodeResp.getResult() != null) {
                                if (getView().getUserInfo() != null) {
                                    gmCgAuthParamProvider.onGmCgProvideAuthParam(
                                            getView().getUserInfo().szUserId,
                                            getSdkLoginCodeResp.getResult().getSzCode());
                                }
                            }
                        }

                        @Override
                        public void onError(Error error) {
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
        return gmCgAllocatorCfg;
    }

    /**
     * Handles data-channel events: app status, free-form Android event strings and player connect
     * or disconnect notices.
     */
    private GmCgPlayDcEventListener gmCgPlayDcEventListener = new GmCgPlayDcEventListener() {
        @Override
        public void onGmCgPlayDcEventAppStatus(String appStatus) {

            UfoLog.i(TAG, "activity DcEvent  eventType = " + appStatus);

            // A non-top app status ends the session and reports the exit with page_source 4. Any
            // other status is only logged.
            if (APP_NOT_TOP.equals(appStatus)) {
                getView().finishAcitvity();
                new TrackBuilder("game_exit",
                        "4").eventArg(
                        "page_source", "4")
                        .eventArg("game_id", String.valueOf(getView()
                                .getGameInfo().iGameId))
                        .eventArg("gm_game_id", getView().getGameInfo().szGameTag)
                        .track();

                UfoLog.i(TAG, "APP_NOT_TOP finish");
            }
        }

        @Override
        public void onGmCgPlayDcEventUnknownAndroidEvent(String androidEvent) {
            UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: " + androidEvent);

            if (TextUtils.isEmpty(androidEvent)) {
                return;
            }

            // Long-idle exit: the activity is finished, the play session released and an
            // ExitPlayTask posted one second later. The flag is then set so that repeats are
            // ignored. It returns so that the collector handling below is skipped.
            if (androidEvent.contains("CMD_TRANSPARENT_MESSAGE_FROM_CLIENT")) {
                if (androidEvent.contains(APP_LONG_TIME_NO_USE)) {
                    if (mIsAppLongTimeNoUseExit != null && !mIsAppLongTimeNoUseExit.get()) {
                        getView().finishAcitvity();
                        getView().getPlaySessionView().releasePlay();
                        HandlerUtils.postDelay(new ExitPlayTask(), 1000);
                        mIsAppLongTimeNoUseExit.set(true);
                        return;
                    }
                }
            }

            // Collector games answer device-info requests and handle play-mode and camera events;
            // the remaining games only answer user-info requests. Matching is by substring, and
            // the first match wins.
            boolean support = CollectorModule.getInstance().isSupportUsbCamera();
            if (getView().getGameInfo().isCollectorGame) {
                if (androidEvent.contains("CGSDK_GET_DEVICE_INFO_REQUEST")) {
                    UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: CGSDK_GET_DEVICE_INFO_REQUEST" + support);
                    getView().getPlaySessionView().sendDcEventRequest(new DeviceInfoRequest(support));
                }
                // CG_GAME_EVENT_PLAY_MODE
                else if (androidEvent.contains("CG_GAME_EVENT_PLAY_MODE")) {
                    UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_PLAY_MODE");
                    CollectorGameEventPlayMode collectorGameEventPlayMode = null;
                    try {
                        // The whole event string is parsed as JSON. A syntax error leaves the
                        // object null, and the check below then ends handling.
                        collectorGameEventPlayMode = new Gson().fromJson(androidEvent, CollectorGameEventPlayMode.class);
                    } catch (JsonSyntaxException e) {
                        UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: " + e.getMessage());
                        e.printStackTrace();
                    }

                    if (collectorGameEventPlayMode == null || collectorGameEventPlayMode.data == null ||
                            collectorGameEventPlayMode.data.getPlayMode() == null || collectorGameEventPlayMode.data.getPlayMode().getPlayModeData() == null) {
                        UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_PLAY_MODE null so " + "return");
                        return;
                    }
                    int playtype = collectorGameEventPlayMode.data.getPlayMode().getPlayModeData().play_mode;
                    UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: " + "playtype" + " = " + playtype);
                    // play_mode 0 is passed as true and any other value as false.
                    CollectorModule.getInstance().setPlayMode(playtype == 0);
                }
                // CG_GAME_EVENT_ENABLE_TV_CAMERA
                else if (androidEvent.contains("CG_GAME_EVENT_ENABLE_TV_CAMERA")) {
                    UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_ENABLE_TV_CAMERA");
                    CollectorGameEventEnableCamera collectorGameEventEnableCamera = null;
                    try {
                        collectorGameEventEnableCamera = new Gson().fromJson(androidEvent, CollectorGameEventEnableCamera.class);
                    } catch (JsonSyntaxException e) {
                        UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: " + e.getMessage());
                        e.printStackTrace();
                    }
                    if (collectorGameEventEnableCamera == null || collectorGameEventEnableCamera.data == null || collectorGameEventEnableCamera.data.getPlayMode() == null || collectorGameEventEnableCamera.data.getPlayMode().getEnableCamera() == null) {
                        UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: CG_GAME_EVENT_ENABLE_TV_CAMERA null so return ");
                        return;
                    }
                    int enable = collectorGameEventEnableCamera.data.getPlayMode().getEnableCamera().enable;
                    UfoLog.d(TAG, "TvGamePlayViewModel/onGmCgPlayDcEventUnknownAndroidEvent: enable = " + enable);
                    // The camera is toggled only when the device is allocated and a USB camera is
                    // supported. enable == 1 turns it on, and any other value off.
                    if (mDeviceInfo != null && support) {
                        CollectorModule.getInstance().enableCamera(enable == 1, mDeviceInfo.getDeviceID());
                    }
                }
            } else {
                // CGSDK_GET_USER_INFO_REQUEST  拿用户信息
                if (androidEvent.contains("CGSDK_GET_USER_INFO_REQUEST")) {
                    getView().getPlaySessionView().sendDcEventRequest(new ZennoRioRequestUserIdResp(UserModule.getInstance() .getUser()));
                }
            }
        }

        @Override
        public void onGmCgDcEventPlayerConnect(int playIndex, int eventType) {
            UfoLog.i(TAG, "onGmCgDcEventPlayerConnect playIndex: " + playIndex + " eventType: " + eventType);
            if (eventType == 0) {
                new TrackBuilder("game_codeConnect",
                        "4").eventArg("game_id",
                        String.valueOf(getView().getGameInfo().iGameId)).eventArg("gm_game_id",
                        getView().getGameInfo().szGameTag).track();

            }

            if (isMultiPlayerGameType()) {
                if (eventType == 0) {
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

                //真机手柄已连接时算作1P
                if (mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
                    isPlay1Connect = true;
                }
                // Two-player mode: both players hide the panel and show guide 2, nobody hides the
                // start button, and a single player shows it. Single mode: 1P alone hides the
                // panel and shows guide 0.
                if (!mIsChooseSingleMode) {
                    if (isPlay1Connect && isPlay2Connect) {
                        getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                        getView().addGameGuideView(2);
                    } else if (!isPlay1Connect && !isPlay2Connect) {
                        getView().setVirtualGamepadConnectStatusViewStartButtonVisible(false);
                    } else {
                        getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                    }
                } else {
                    if (isPlay1Connect) {
                        getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                        getView().addGameGuideView(0);
                    }
                }
                // Play type 2 is set for eventType 0 and type 0 for eventType 1. Other event types
                // leave the panel's play type as it is.
                switch (eventType) {
                    case 0:
                        getView().setUserVirtualGamepadConnectStatusViewPlayType(playIndex,
                                2);
                        break;
                    case 1:
                        getView().setUserVirtualGamepadConnectStatusViewPlayType(playIndex,
                                0);
                        break;
                }
            } else {
                if (eventType == 0) {
                    getView().setVirtualLayoutGone();
                } else {
                    getView().showLostConnectionDialog();
                }
            }

        }
    };

    /**
     * maxPlayNum 1 selects single mode and 2 two-player mode. Any other value returns before the
     * token query. The token is then shown as one or two pictures.
     */
    public void requestMultiPlayerGameVirtualGamepadToken() {
        if (maxPlayNum == 1) {
            //单人模式
            mIsChooseSingleMode = true;
        } else if (maxPlayNum == 2) {
            // 双人模式
            mIsChooseSingleMode = false;
        } else {
            return;
        }
        if (mDeviceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mDeviceInfo.getDeviceID())) {
            return;
        }
        String deviceID = mDeviceInfo.getDeviceID();
        UfoLog.i(TAG, "deviceId: " + deviceID);
        GmCgSdk.createApiService().queryVirtualGamepadToken(deviceID, new GmCgApiService.VirtualGamepadTokenListener() {
            @Override
            public void onResult(String virtualGamepadToken) {
                UfoLog.d(TAG, "TvGamePlayViewModelForCloud/onResult: " + virtualGamepadToken);
                showMultiPlayerGameVirtualGamepad(virtualGamepadToken);
            }
        });
    }

    /**
     * The token URL gets &pid=1 or &pid=2 appended for each player slot. Single mode downloads
     * only the 1P picture. An empty URL does nothing.
     */
    public void showMultiPlayerGameVirtualGamepad(String urlStr) {
        UfoLog.i(TAG, "VirtualGamepadToken url:" + urlStr);
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        if (mIsChooseSingleMode) {
            String URL1 = urlStr + "&pid=1";
            new DownloadImageTask(new DownloadImageTaskListener() {
                @Override
                public void onShowImage(Bitmap bitmap) {
                    if (bitmap != null) {
                        mMultiBitmap1 = bitmap;
                        getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                        getView().initVirtualGamepadConnectStatusView(bitmap, null);

                        // If a physical gamepad is already connected, it counts as 1P, so the
                        // panel is hidden instead of waiting for a virtual connection.
                        if (mTVInputManager != null) {
                            if (mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
                                getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                            } else {
                                getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                        0);
                            }
                        }
                    }
                }
            }).execute(URL1);
        } else {
            String URL1 = urlStr + "&pid=1";
            UfoLog.d(TAG, "URL1=" + URL1);
            // Shared slots for the two pictures. Both downloads deliver on the main thread through
            // onPostExecute, so whichever finishes second sees both slots filled and sets up the
            // panel once.
            Bitmap[] image = new Bitmap[2];
            new DownloadImageTask(new DownloadImageTaskListener() {
                @Override
                public void onShowImage(Bitmap bitmap) {
                    if (bitmap != null) {
                        image[0] = bitmap;
                        mMultiBitmap1 = bitmap;
                        // Nothing is shown until the 2P picture has also arrived; if either
                        // download fails, the panel is never set up.
                        if (image[1] != null) {
                            getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                            getView().initVirtualGamepadConnectStatusView(image[0], image[1]);
                            if (mTVInputManager != null) {
                                if (mTVInputManager.hasInputDeviceConnected(ITVInputManager.TYPE_ANY_GAMEPAD)) {
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                            1);
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(2,
                                            0);
                                    //真机手柄已连接时算作1P
                                    isPlay1Connect = true;
                                    getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                                } else {
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                            0);
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(2,
                                            0);
                                }
                            } else {
                                getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                        0);
                                getView().setUserVirtualGamepadConnectStatusViewPlayType(2,
                                        0);
                            }
                        }
                    }
                }
            }).execute(URL1);

            // Mirror of the 1P callback above, with the slot roles swapped.
            String URL2 = urlStr + "&pid=2";
            UfoLog.d(TAG, "URL2=" + URL2);
            new DownloadImageTask(new DownloadImageTaskListener() {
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
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                            1);
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(2,
                                            0);
                                    //真机手柄已连接时算作1P
                                    isPlay1Connect = true;
                                    getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                                } else {
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                            0);
                                    getView().setUserVirtualGamepadConnectStatusViewPlayType(2,
                                            0);
                                }
                            } else {
                                getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                        0);
                                getView().setUserVirtualGamepadConnectStatusViewPlayType(2,
                                        0);
                            }
                        }
                    }
                }
            }).execute(URL2);
        }
    }


    /**
     * True only when neither multiplayer picture has been downloaded.
     */
    public boolean isEmptyMultiVirtralBitmap() {
        if (mMultiBitmap1 != null || mMultiBitmap2 != null) {
            return false;
        } else {
            return true;
        }
    }

    //退出游戏
    public void onReleasePlayEvent() {
        if (mGmCgPlayUiListener != null) {
            mGmCgPlayUiListener.onReleasePlayEvent();
        }
    }

    public void unregisterAppClientInputListener() {
        if (mTVInputManager != null) {
            mTVInputManager.unregisterAppClientInputListener(gmCgTVInputListener);
        }
    }

    /**
     * UI listener attached to the session view. A release request asks the user to confirm through
     * the exit dialog, and download events are only logged.
     */
    GmCgPlayUiListener mGmCgPlayUiListener = new GmCgPlayUiListener() {

        @Override
        public void onReleasePlayEvent() {
            getView().showExitDialog();
        }

        @Override
        public void onDownloadGameEvent() {
            UfoLog.i(TAG, "触发下载事件");
        }
    };

    public String getEnterGamePicture() {
        return mEnterGamePicture;
    }

    public String getFpsTipPicture() {
        return mFpsTipPicture;
    }

    public List<GmCgGameStreamQualityCfg> getQualityCfg() {
        return mQualities;
    }

    public GmCgDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * Only games flagged isAddicted get a heart beater. Tips are shown when non-empty, and a
     * force-offline notice shows the real-name dialog only when both title and message are
     * non-empty.
     */
    public void checkForceOffline() {
        UfoLog.d(TAG, "TvGamePlayViewModel/checkForceOffline: ");
        if (getView().getGameInfo() == null) {
            UfoLog.d(TAG, "TvGamePlayViewModel/checkForceOffline: getView().getGameInfo() == null");
            return;
        }
        if (getView().getGameInfo().isAddicted) {
            mZennoRioHeartBeater = new ZennoRioHeartBeater(
                    new ZennoRioHeartListener() {

                        @Override
                        public void onTips(String title, String tips) {
                            if (!TextUtils.isEmpty(tips)) {
                                getView().showMinorTips(tips);
                            }
                        }

                        @Override
                        public void onForceOffline(String title, String message) {
                            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
                                getView().showRealNameDialog(title, message);
                            }
                        }
                    },
                    getView().getGameInfo().isForceOffline, getView().getOwnerActivity());
        } else {
            UfoLog.d(TAG, "TvGamePlayViewModel/checkForceOffline: !getView().getGameInfo().isAddicted");
        }
    }

    public void stopZennoRioHeartBeater() {
        if (mZennoRioHeartBeater != null) {
            mZennoRioHeartBeater.stop();
            mZennoRioHeartBeater = null;
        }
    }

    /**
     * Shows the player tip for the other slot: 1P connected gives tip 2, otherwise 2P connected
     * gives tip 1, and nobody connected shows nothing.
     */
    public void clickStartGame() {

        if (isPlay1Connect) {
            getView().showPlayerTips(2);
        } else if (isPlay2Connect) {
            getView().showPlayerTips(1);
        }
    }

    @Override
    protected void onCleared() {
        // Reports pad-use time only if a pad was ever seen. The action is 1 for custom pads and 2
        // for ordinary pads, and no event is sent if neither kind is still connected.
        if (mConnectPadstartTime != 0) {
            long passtime = TimeUtils.getDuringDays(mConnectPadstartTime);
            if (GameModule.getInstance().isCustomGamePadsConnect()) {
                new TrackBuilder("game_padUse",
                        "4")
                        .eventArg("action", "1")
                        .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                        .eventArg("gm_game_id", getView().getGameInfo().szGameTag)
                        .eventArg("extra_info", String.valueOf(passtime)).track();
            } else if (GameModule.getInstance().isOrdinaryGamePadsConnect()) {
                new TrackBuilder("game_padUse",
                        "4")
                        .eventArg("action", "2")
                        .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                        .eventArg("gm_game_id", getView().getGameInfo().szGameTag)
                        .eventArg("extra_info", String.valueOf(passtime)).track();
            }
        }
        if (mSpeedListener != null) {
            SpeedModule.getInstance().removeListener(mSpeedListener);
        }

        // Resetting the flag lets a new session in a fresh view model run the pre-game speed test
        // again.
        hasDetecteSpeedBeforeEnterGame = false;
        super.onCleared();
    }

    /**
     * Adds the listener, then starts a single RTT and packet-loss test. The listener is created
     * once and reused, so repeated calls keep adding the same instance.
     */
    public void speedTest() {
        if (mSpeedListener == null) {
            mSpeedListener = new ISpeedListener() {
                @Override
                public void onRttAndPackageLossResult(float rtt, float packageLoss) {
                    UfoLog.d(TAG, "TvGamePlayViewModel/onRttAndPackageLossResult: rtt = " + rtt + "," +
                            "packetLoss = " + packageLoss);
                    TrackBuilder builder = new TrackBuilder("spdtest_overall",
                            "4");
                    builder.eventArg("action", "2");
                    builder.eventArg("extra3_info", String.valueOf(rtt));
                    builder.eventArg("extra29_info", rtt > mGameConfigRttThresHold ?
                            "进游戏测速无法通过" : "进游戏测速可以通过");
                    builder.eventArg("game_id",
                            String.valueOf(getView().getGameInfo().iGameId));
                    builder.eventArg("gm_game_id",
                            String.valueOf(getView().getGameInfo().szGameTag));

                    builder.track();

                    // The result is compared with the configured threshold: with a threshold of
                    // 100 and a measured RTT of 120 the speed dialog appears, while an RTT of 80
                    // finishes loading.
                    if (rtt > mGameConfigRttThresHold) {
                        //不支持
                        getView().showSpeedTestDialog();
                    } else {
                        //支持
                        getView().showViewLoadingFinish();
                    }
                }
            };
        }
        SpeedModule.getInstance().addListener(mSpeedListener);
        SpeedModule.getInstance().singleRTTAndPacketLossTest();
    }

    /**
     * Requests banners for scene 1 and scene 2 in parallel. For each, the first banner's content
     * is parsed as JSON and its image URL posted; postValue lets the callbacks run on any thread.
     * Errors and empty banner lists post nothing.
     */
    public void getGameCollPics() {
        int sceneMena = 1;
        int sceneDialog = 2;

        GameRequest.getInstance().getGameCollPics(String.valueOf(getView().getGameInfo().iGameId),
                String.valueOf(TVConfig.getInstance().getChannelID()), sceneMena,
                new ITVCallBack<GamePicsResp>() {
                    @Override
                    public void onSuccess(@Nullable GamePicsResp gamePicsResp) {
                        if (gamePicsResp.getResult() == null || gamePicsResp.getResult().getBannerList() == null ||
                                gamePicsResp.getResult().getBannerList().size() <= 0 || gamePicsResp.getResult().getBannerList().get(0).content == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        GamePicsResp.Content content = gson.fromJson(gamePicsResp.getResult().getBannerList().get(0).content,
                                GamePicsResp.Content.class);
                        UfoLog.i(TAG, "mena url: " + content.szImgUrl);
                        gameMenaLivedata.postValue(content.szImgUrl);
                    }

                    @Override
                    public void onError(@NonNull Error error) {

                    }
                });

        GameRequest.getInstance().getGameCollPics(String.valueOf(getView().getGameInfo().iGameId),
                String.valueOf(TVConfig.getInstance().getChannelID()), sceneDialog, new ITVCallBack<GamePicsResp>() {
                    @Override
                    public void onSuccess(@Nullable GamePicsResp gamePicsResp) {
                        if (gamePicsResp.getResult() == null || gamePicsResp.getResult().getBannerList() == null ||
                                gamePicsResp.getResult().getBannerList().size() <= 0 || gamePicsResp.getResult().getBannerList().get(0).content == null) {
                            return;
                        }

                        Gson gson = new Gson();
                        GamePicsResp.Content content = gson.fromJson(gamePicsResp.getResult().getBannerList().get(0).content,
                                GamePicsResp.Content.class);
                        gameDialogLivedata.postValue(content.szImgUrl);
                    }

                    @Override
                    public void onError(@NonNull Error error) {

                    }
                });
    }

    public void goToPay(int iSource){


    }

    /**
     * Downloads one image on a background thread and hands the bitmap, or null on any failure, to
     * the listener on the main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

        private DownloadImageTaskListener mDownloadImageTaskListener;

        public DownloadImageTask(DownloadImageTaskListener downloadImageTaskListener) {
            mDownloadImageTaskListener = downloadImageTaskListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            // Only the first URL passed to execute is used.
            String urlstr = url[0];
            Bitmap bitmap = null;
            try {
                URL url1 = new URL(urlstr);
                // try-with-resources closes the stream even when decoding throws. A stream that
                // does not decode gives a null bitmap.
                try (InputStream inputStream = url1.openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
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

    interface DownloadImageTaskListener {
        void onShowImage(Bitmap bitmap);
    }


    /**
     * Key-map listener attached by startPlay. Only mode changes, game info and virtual-gamepad
     * messages are handled.
     */
    private IKeyMapListener iKeyMapListener = new IKeyMapListener() {
        @Override
        public void onKeyMapConfigChanged(SceneCanvas sceneCanvas) {

        }

        @Override
        public void onKeyMapModeChanged(SceneCanvas sceneCanvas) {
            if (sceneCanvas == null) {
                return;
            }
            int mapMode = sceneCanvas.getKeyMapMode();
            UfoLog.i(TAG, "onKeyMapModeChanged: " + mapMode);
            // Mode values 3 and 8 share the gamepad-mouse tip, and 1 and 11 the key-mapping tip. 6
            // and 9 have their own tips, and all other values show nothing.
            if (3 == mapMode || 8 == mapMode) {
                getView().showKeyMapTips("已切换至手柄鼠标模式，再次点击右摇杆返回常规模式", "手柄鼠标模式");
            } else if (1 == mapMode || 11 == mapMode) {
                String mode;
                // The scene name is used only when a session view exists and the canvas has a
                // scene config; otherwise "默认模式" is used.
                if (getView().getPlaySessionView() != null) {
                    KeyMapSceneConfig config = sceneCanvas.getSceneConfig();
                    if (config != null) {
                        mode = config.getSceneName();
                    } else {
                        mode = "默认模式";
                    }
                } else {
                    mode = "默认模式";
                }

                getView().showKeyMapTips("已切换至按键映射" + mode, "按键映射" + mode);
            } else if (6 == mapMode) {
                getView().showKeyMapTips("已切换至触摸板模式", "触摸板模式");
            } else if (9 == mapMode) {
                getView().showKeyMapTips("已切换至虚拟手柄模式", "虚拟手柄模式");
            }
        }

        @Override
        public void onKeyMapTrigger(int triggerType, KeyItem keyItem) {

        }

        @Override
        public void onKeyMapTrackKey(int eventType, KeyItem keyItem, float startX, float startY) {

        }

        @Override
        public void onKeyMapTrackKey(int eventType, int keyCode, float startX, float startY) {

        }

        @Override
        public void onKeyMapTrackJoy(int eventType, int joyCode, float startX, float startY) {

        }

        @Override
        public boolean getMouseViewPos(PointF pointF) {
            return false;
        }

        @Override
        public void onMouseViewFollowJoystick(float translateX, float translateY, PointF mousePos) {

        }

        @Override
        public void onChooseItemClicked() {

        }

        @Override
        public void onGameInfo(boolean isNeedLogin, int maxPlayNum) {
            UfoLog.i(TAG, "onGameInfo isNeedLogin: " + isNeedLogin + " maxPlayNum: " + maxPlayNum);
            // Stores both values before choosing a flow. Nothing is requested until loading has
            // finished.
            TvGamePlayViewModel.this.isNeedLogin = isNeedLogin;
            TvGamePlayViewModel.this.maxPlayNum = maxPlayNum;
            if (getView().getIsLoadFinish()) {
                // Example: login not needed with maxPlayNum 2 goes to the multiplayer flow. Login
                // not needed with 0, or login needed, goes to the single virtual gamepad. Login
                // not needed with 3 goes to the multiplayer request, which returns at once for 3.
                if (!isNoNeedLoginType() && !isNeedLogin) {
                    TvGamePlayViewModel.this.requestMultiPlayerGameVirtualGamepadToken();
                } else {
                    TvGamePlayViewModel.this.requestVirtualGamepad();
                }
            }
        }

        @Override
        public void onVirtualGamepadMessage(int command, int data1, String json) {

        }

        @Override
        public void onVirtualGamepadMessage(int msg, int arg1, int arg2, int arg3) {
            UfoLog.i(TAG, "onVirtualGamepadMessage " + msg + "," + arg1 + "," + arg2 + "," + arg3);
            switch (msg) {
                case 2:
                    mVirtualGamepadConnected = true;
                    new TrackBuilder("game_codeConnect",
                            "4").eventArg("game_id",
                            String.valueOf(getView().getGameInfo().iGameId)).eventArg("gm_game_id",
                            getView().getGameInfo().szGameTag).track();
                    // The view update is posted through HandlerUtils instead of being called
                    // directly, and the connect is tracked first.
                    HandlerUtils.post(() -> getView().setVirtualLayoutGone());

                    if (getView().getGameInfo() != null) {
                        new TrackBuilder("game_mappersuccess", "4")
                                .eventArg("page_name",
                                        "game").eventArg("game_id",
                                String.valueOf(getView().getGameInfo().iGameId)).eventArg("gm_game_id",
                                getView().getGameInfo().szGameTag).track();
                    }
                    break;
                case 7:
                    mVirtualGamepadConnected = false;
                    if (getView().getGameInfo() != null) {
                        new TrackBuilder("menu_mapperclick",
                                "1").eventArg("action",
                                "8")
                                .eventArg("game_id",
                                        String.valueOf(getView().getGameInfo().iGameId)).eventArg("gm_game_id",
                                getView().getGameInfo().szGameTag).track();
                    }
                    // Message 7 ends the session after the exit click is tracked.
                    getView().finishAcitvity();
                    UfoLog.i(TAG, "MSG_VIRTUAL_GAMEPAD_EXIT finish");
                    break;
                case 4:
                    mVirtualGamepadConnected = false;
                    HandlerUtils.post(() -> getView().showLostConnectionDialog());
                    if (getView().getGameInfo() != null) {
                        new TrackBuilder("menu_mapperclick",
                                "1").eventArg("action",
                                "7")
                                .eventArg("game_id",
                                        String.valueOf(getView().getGameInfo().iGameId)).eventArg("gm_game_id",
                                getView().getGameInfo().szGameTag).track();
                    }
                    break;
                case 3:
                    // arg3 says how arg2 is read. With 0 it is a bitrate matched against each
                    // tier's bandwidth range; with 1 it is a tier id. The first match is applied.
                    // Example: arg2 3000 with tiers 1000–2000 and 2500–4000 selects the second
                    // tier.
                    if (arg3 == 0) {
                        for (int i = 0; i < mQualities.size(); i++) {
                            if (mQualities.get(i).pBandwidthMin <= arg2 &&
                                    arg2 <= mQualities.get(i).pBandwidthMax) {

                                UfoLog.i(TAG, "虚拟手柄选中码率" + arg2 + ",对应mQualities位置" + i);
                                getView().setDefaultQuality(SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD, mQualities.get(i));
                                break;
                            }
                        }
                    } else if (arg3 == 1) {
                        UfoLog.i(TAG, "虚拟手柄选中码率 id " + arg2);
                        for (int i = 0; i < mQualities.size(); i++) {
                            if (mQualities.get(i).pId == arg2) {
                                getView().setDefaultQuality(SOURCE_SELECT_QUALITY_VIRTUAL_GAMEPAD, mQualities.get(i));
                                break;
                            }
                        }
                    }


                    break;
                default:
                    break;
            }
        }


    };


    /**
     * Line-up callbacks: the queue position and wait time go to the view, and a cold start shows
     * its layout with the duration and ends the line-up state.
     */
    private LineUpManager.ILaunchedGameListener iLaunchedGameListener = new LineUpManager.ILaunchedGameListener() {
        @Override
        public void onAllocateDevice() {
        }

        @Override
        public void onLineUp(int waitNum, int waitPos, int waitSecond) {
            UfoLog.d(TAG, "onLineUp: waitNum=" + waitNum + ", waitPos=" + waitPos
                    + ", waitSecond=" + waitSecond);
            getView().onLineUp(waitPos, waitSecond);
        }

        @Override
        public void onColdStart(double duration) {
            getView().showColdStarLayout(duration);
            getView().onFinishLineUp();
        }
    };

    /**
     * Physical input listener registered in registerListener and removed by
     * unregisterAppClientInputListener.
     */
    private GmCgTVInputListener gmCgTVInputListener = new GmCgTVInputListener() {

        @Override
        @MainThread
        public void onInputDeviceChanged(int type, int state, IGameController iGameController) {
            UfoLog.i(TAG, "onInputDeviceChanged state=" + state + ", type=" + type);
            // state 2: 断开, 1: 连接
            if (state == 2) {
                // Only gamepad and joystick disconnects are handled. Pad-use time is reported
                // first, then either the 1P slot is reset or the lost-connection dialog is shown.
                if (type == ITVInputManager.TYPE_GAMEPAD || type == ITVInputManager.TYPE_JOYSTICK) {
                    long passtime = TimeUtils.getDuringDays(mConnectPadstartTime);
                    if (GameModule.getInstance().isCustomGamePadsConnect()) {
                        new TrackBuilder("game_padUse",
                                "4")
                                .eventArg("action", "1")
                                .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                .eventArg("gm_game_id", getView().getGameInfo().szGameTag)
                                .eventArg("extra_info", String.valueOf(passtime)).track();
                    } else if (GameModule.getInstance().isOrdinaryGamePadsConnect()) {
                        new TrackBuilder("game_padUse",
                                "4")
                                .eventArg("action", "2")
                                .eventArg("game_id", String.valueOf(getView().getGameInfo().iGameId))
                                .eventArg("gm_game_id", getView().getGameInfo().szGameTag)
                                .eventArg("extra_info", String.valueOf(passtime)).track();
                    }

                    if (isMultiPlayerGameType()) {
                        isPlay1Connect = false;
                        getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                0);
                        getView().setUserVirtualGamepadConnectStatusViewIsVisible(true);
                        // After 1P drops, the start button stays visible only while 2P is still
                        // connected.
                        if (isPlay2Connect) {
                            getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                        } else {
                            getView().setVirtualGamepadConnectStatusViewStartButtonVisible(false);
                        }
                    } else {
                        if (getView().getGameInfo() != null) {
                            HandlerUtils.post(() -> getView().showLostConnectionDialog());
                        }
                    }
                }
            } else if (state == 1) {
                // Restarts the pad-use timer. The view updates are posted through HandlerUtils
                // because this callback can run before other pending UI work.
                mConnectPadstartTime = System.currentTimeMillis();
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isMultiPlayerGameType()) {
                            // A physical pad counts as 1P. In single mode it starts the game guide
                            // at once; in two-player mode the guide waits for 2P.
                            isPlay1Connect = true;
                            getView().setUserVirtualGamepadConnectStatusViewPlayType(1,
                                    1);
                            if (mIsChooseSingleMode) {
                                getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                                getView().addGameGuideView(0);
                            } else {
                                if (isPlay2Connect) {
                                    getView().setUserVirtualGamepadConnectStatusViewIsVisible(false);
                                    getView().addGameGuideView(2);
                                } else {
                                    getView().setVirtualGamepadConnectStatusViewStartButtonVisible(true);
                                }
                            }
                        } else {
                            getView().setVirtualLayoutGone();
                        }

                        if (getView().getGameInfo() != null) {
                            new TrackBuilder("game_padConnect",
                                    "4").eventArg("game_id",
                                    String.valueOf(getView().getGameInfo().iGameId)).eventArg("gm_game_id",
                                    getView().getGameInfo().szGameTag).eventArg("action",
                                    GameModule.getInstance().isCustomGamePadsConnect() ? "1" : "2").track();
                        }
                    }
                });
            }
        }

        @Override
        public void onGamepadPerfUpdate(GamepadPerfInfo gamepadPerfInfo) {
        }

        @Override
        public void onInputEventNotify(int deviceType, int event, int value) {

        }

        @Override
        public boolean isTvController(int deviceId) {
            return false;
        }

        @Override
        public boolean isGamepad(int deviceId) {
            return false;
        }

        @Override
        public void onUsbDevicePermissionResult(UsbDevice usbDevice, boolean permission) {
            UfoLog.i(TAG, "onUsbDevicePermissionResult isPermission:" + permission);
            // The USB permission result goes straight to the view.
            getView().onUsbDevicePermissionResult(usbDevice, permission);
        }

    };

    /**
     * Only the per-second tick is used and forwarded to the view as remaining seconds; the other
     * timer callbacks do nothing.
     */
    private final RestVipTimer.IRestVipTimeListener mUpdateVipTimeListener = new RestVipTimer.IRestVipTimeListener() {
        @Override
        public void onTick(int seconds) {
            getView().onRestTimeNotify(seconds);
        }

        @Override
        public void onCountDownZero() {

        }

        @Override
        public void onUpdateHourMinute(String s) {

        }

        @Override
        public void onUpdateMinuteSeconds(String s) {

        }

        @Override
        public void onUpdateSeconds(int i) {

        }
    };

}
