/*
 * Runs one remote game session for a play page, from preparing the game to releasing its device.
 * The steps go in order: firstPrepare fills prepareParamsLiveData, startAllocate asks for a
 * device, and connectDevice creates the CGSession. If the game must log in outside,
 * loginOutsideZennoRio follows, and then startSession attaches the listeners and starts play.
 * Callbacks from the session, the bot manager and the helper blocs are turned into SafeLiveData
 * values, and the UI subscribes to each one through a matching onXxx(owner, observer) method.
 * Nearly every action reads the shared session and prepare parameters, and does nothing while
 * either is still null.
 */
package com.tencent.xfcg.biz.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgPcGameAutoLoginInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo
import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventHelper
import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventListener
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.PermissionUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.gamematrix.mc.gmcg.NGRAndroidGameEventParser
import com.tencent.shadow.core.runtime.ShadowActivity
import com.tencent.shadow.core.runtime.UriConverter
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.bean.AssistantHelpBaseBean
import com.tencent.xfcg.biz.ngr.ShareDetailBean
import com.tencent.xfcg.biz.ui.config.ZennoRioBitrate
import com.tencent.xfcg.biz.ui.config.GamePlayConfigBean
import com.tencent.gamermm.web.GamerWebViewUtil
import com.tencent.xfcg.biz.usecase.CGAllocateBloc
import com.tencent.xfcg.biz.usecase.CGBotBloc
import com.tencent.xfcg.biz.usecase.CGDecideLoginWayBloc
import com.tencent.xfcg.biz.usecase.CGGetGameAppIdUseCase
import com.tencent.xfcg.biz.usecase.CGHandleGmCgErrorBloc
import com.tencent.xfcg.biz.usecase.CGInitMidasUseCase
import com.tencent.xfcg.biz.usecase.CGLoginGmCgBloc
import com.tencent.xfcg.biz.usecase.CGLoginInsideBloc
import com.tencent.xfcg.biz.usecase.CGLoginOutSideBloc
import com.tencent.xfcg.biz.usecase.CGPrepareBloc
import com.tencent.xfcg.biz.usecase.CGSessionBloc
import com.tencent.xfcg.biz.usecase.biz.BizAd1009UseCase
import com.tencent.xfcg.biz.usecase.biz.BizCGBitrateBloc
import com.tencent.xfcg.biz.usecase.biz.BizCGFloatMenuConfigBloc
import com.tencent.xfcg.biz.usecase.biz.BizDownloadBloc
import com.tencent.xfcg.biz.usecase.biz.BizFaceIndentityBloc
import com.tencent.xfcg.biz.usecase.biz.BizFloatWindowBloc
import com.tencent.xfcg.biz.usecase.biz.BizGmCgConfigGot60Fps
import com.tencent.xfcg.biz.usecase.biz.BizGmCgConfigGotTrackGyro
import com.tencent.xfcg.biz.usecase.biz.BizHeartbeaterBloc
import com.tencent.xfcg.biz.usecase.biz.BizHuangyTestBloc
import com.tencent.xfcg.biz.usecase.biz.BizMarkGamePlayed
import com.tencent.xfcg.biz.usecase.biz.BizPayRewardUseCase
import com.tencent.xfcg.biz.usecase.biz.BizPerfBloc
import com.tencent.xfcg.biz.usecase.biz.BizPipBloc
import com.tencent.xfcg.biz.usecase.biz.BizQuerySettleInfoBloc
import com.tencent.xfcg.biz.usecase.biz.BizTimeLessBloc
import com.tencent.xfcg.biz.usecase.biz.BizWonderfulTimeBloc
import com.tencent.xfcg.biz.usecase.biz.ZennoRioDataBloc
import com.tencent.xfcg.biz.usecase.biz.HudongBloc
import com.tencent.xfcg.biz.usecase.biz.IosPayBloc
import com.tencent.xfcg.biz.usecase.biz.X86PayBloc
import com.tencent.xfcg.biz.usecase.biz.XfCgPopupManager
import com.tencent.xfcg.biz.util.CGBizDataRepo
import com.tencent.xfcg.biz.util.CGConfig
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.bot.CGBotState
import com.tencent.xfcg.biz.util.bot.XfCgBotManager
import com.tencent.xfcg.biz.util.bot.XfCgBotResult
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.lifecycle.SafeMediatorLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.PopupConfig
import com.tencent.xfcg.biz.util.model.PrepareZennoRioGraphBean
import com.tencent.xfcg.biz.util.model.SettleInfoBean
import com.tencent.xfcg.biz.util.model.WxFaceIdentifyBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.biz.util.ui.PictureInPictureHelper
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.model.XfCgAllocateRequest
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgDownloadOperation

import java.io.File
import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The view model is the listener for its own session. connectDevice registers it as the state
 * listener, startSession registers the play, push, data-channel and perf listeners, and onCleared
 * removes them again. It is added as a bot device listener each time the stream connects.
 */
class CGViewModel : ViewModel(), CGSession.OnStateListener, GmCgPlayStatusListener,
    GmCgPlayDcEventListener, GmCgBizDcEventListener, GmCgPlayPushEventListener,
    GmCgPlayPerfListener, XfCgBotManager.BotListener {
    /**
     * Emitted by connectDevice when no outside login is needed, or by loginOutsideZennoRio once
     * that login is set up. Observers use it to learn that startSession can run.
     */
    private val sessionCreatedLiveData = SafeLiveData<CGSession>()

    /**
     * Holds which expiry happened, ExpireBeforeUse or ExpireAfterUse, as reported by the two
     * session state callbacks.
     */
    private val _sessionExpireLiveData = SafeLiveData<CGSession.State>()
    /**
     * Non-null while an outside login is pending for the prepared game. loginOutsideZennoRio
     * resets it to null, so observers can also see when the request is finished.
     */
    private val _loginOutSideLiveData = SafeLiveData<CGPrepareParams?>()
    private val _sessionErrorLiveData = SafeLiveData<GmCgError>()
    private val _enableVoiceLiveData = SafeLiveData<Boolean>()

    private val _enableGalleryLiveData = SafeLiveData<Boolean>()  // 是否允许上传文件

    /**
     * Set when the game asks for a login over the data channel. It is cleared on resume and when
     * an inside login starts. While it is true, onSessionContainerStop only pauses the remote
     * stream and does not show the floating preview window.
     */
    private var isLogining = false
    private val playStatusLiveData = SafeLiveData<Pair<GmCgPlayStatus, Any?>>()
    private val gmcgConfigGotLiveData = SafeLiveData<GmCgGameConfigInfo>()
    /**
     * Counts connections instead of holding a flag, so every reconnect changes the value and
     * observers fire again. For example, a second StatusRTCConnected moves it from 1 to 2.
     */
    private val connectedLiveData = SafeLiveData<Int>()
    /**
     * Counts first-frame events in the same way as connectedLiveData, once per
     * StatusFirstFramedRendered.
     */
    private val firstFrameRenderLiveData = SafeLiveData<Int>()
    private val _loginRequestLiveData = SafeLiveData<Int>()
    private val _touchEventTypeLiveData = SafeLiveData<Int>()
    /**
     * The Triple holds the time info type, the message and the game time left. Only types 4 and 5
     * get through, each at most once (see onGmCgGameTimeInfo).
     */
    private val _gameTimeInfoLiveData = SafeLiveData<Triple<Int, String?, Int>>()
    private val _gameRechargeGiveTimeLiveData = SafeLiveData<Int>()
    /**
     * The Triple holds the bot state, the remaining time and the remaining total time, as handed
     * to onBotState. It is emitted only for the current session's device.
     */
    private val _botStateLiveData = SafeLiveData<Triple<CGBotState?, Int?, Int?>>()
    private val bubbleGravityLiveData = SafeLiveData<Int>()
    private val _changeBitrateLiveData = SafeLiveData<ZennoRioBitrate>()
    private val _perfStreamShutterLatency = SafeLiveData<Pair<Int, Long>>()
    private val _hideBubblePlayState = SafeLiveData<Boolean>()
    /**
     * The Triple holds the popup content, the popup type and an extra value. The extra is the
     * chapter for chapter popups and the suggest-quit value from enterPopManager. The same
     * LiveData is also given to bizDownloadBloc, so download popups reach the same observers.
     */
    private val _cgPopupLiveData =
        SafeLiveData<Triple<PopupConfig.Content?, Int, Any?>>()
    private val _assistHelpLiveData = SafeLiveData<Pair<Boolean, AssistantHelpBaseBean?>>() //是否显示， Link

    private val _tipLiveData = SafeLiveData<Pair<CharSequence, Long>>()  //Long 显示时间长度
    private val _tipInvalidateLiveData = SafeLiveData<Int>()
    private val _configMenuLiveData = SafeLiveData<Int>()
    private val _rotateScreenLiveData = SafeLiveData<Int>()
    private val _hideFloatMenuLiveData = SafeLiveData<Boolean>()
    private val _restartGameLiveData = SafeLiveData<Boolean>()

    private val _downloadLiveData = SafeLiveData<Boolean>()

    private val _faceInentifyLiveData = SafeLiveData<WxFaceIdentifyBean>()
    private val _intentStartLiveData = SafeLiveData<Intent>()
    private val _preferredStreamQualityLiveData = SafeLiveData<GmCgGameStreamQualityCfg>()

    /**
     * Set to 1 when the loading overlay may be removed. isBlackFirstCallback makes sure this
     * happens only once per view model, whichever of the three paths fires first.
     */
    private val loadingRemoveLiveData = SafeLiveData<Int>()

    /**
     * This class never writes it. Observers registered through onMidasPayDo only see values that
     * are set from outside the class.
     */
    val _midasPayLiveData = SafeLiveData<String>()  //Midas 支付url
    private val _shareLiveData = SafeLiveData<ShareDetailBean>()
    private val _shopShowLiveData = SafeLiveData<AssistantHelpBaseBean>()
    private val _showShowChange = SafeLiveData<Boolean>()

    private val prepareBloc = CGPrepareBloc()
    private val loginGmCgBloc = CGLoginGmCgBloc()

    private val allocateBloc = CGAllocateBloc()
    private val initMidasUseCase = CGInitMidasUseCase()
    private val sessionBloc = CGSessionBloc()
    private val loginOutsideBloc = CGLoginOutSideBloc()
    private val loginInsideBloc = CGLoginInsideBloc()
    private val decideLoginWayUseCase = CGDecideLoginWayBloc()
    val gameAppIdUseCase = CGGetGameAppIdUseCase()

    val handleGmCgErrorBloc = CGHandleGmCgErrorBloc()

    private val botBloc = CGBotBloc()

    private val huangyeBloc = BizHuangyTestBloc()
    private val bizTimeLessBloc = BizTimeLessBloc()
    private val bizGmCgConfigGot60Fps = BizGmCgConfigGot60Fps()
    private val bizAd1009UseCase = BizAd1009UseCase()
    private val bizPayRewardUseCase = BizPayRewardUseCase()
    private val bizQuerySettleInfoBloc = BizQuerySettleInfoBloc()
    private val bizCGFloatMenuConfigBloc = BizCGFloatMenuConfigBloc()
    /**
     * Gets the shared popup LiveData at construction, so its popups are delivered through
     * onCGPopupUpdate.
     */
    private val bizDownloadBloc = BizDownloadBloc(_cgPopupLiveData)
    private val bizWonderfulTimeBloc = BizWonderfulTimeBloc()

    private val bizHeartbeaterBloc = BizHeartbeaterBloc()
    private val bizPipBloc = BizPipBloc()
    private val bizBitrateBloc = BizCGBitrateBloc()
    private val bizFloatWindowBloc = BizFloatWindowBloc()
    private val bizPerfBloc = BizPerfBloc()
    private val bizIosPayBloc = IosPayBloc()
    private val bizGameDataBloc = ZennoRioDataBloc()
    private val bizFaceIndentityBloc = BizFaceIndentityBloc()
    private val bizX86PayBloc = X86PayBloc()

    private var gmcgBizDcEventHelper: GmCgBizDcEventHelper? = null

    /**
     * Null until connectDevice creates it. It is reassigned on each successful connectDevice, and
     * most actions below quietly do nothing while it is null.
     */
    private var session: CGSession? = null
    /**
     * Filled from the StatusStreamQualityConfigGot payload. menuConfig falls back to an empty list
     * until then.
     */
    private var streamQualityList: List<GmCgGameStreamQualityCfg>? = null
    /**
     * Points at the prepare bloc's own LiveData rather than a copy. first is the prepare
     * parameters and second is the device info, as shown by the observer type in
     * onPrepareCompleted.
     */
    private val prepareParamsLiveData = prepareBloc.prepareParamsLiveData

    /** The prepared game's parameters, once prepare has delivered them. */
    val prepareParam: CGPrepareParams?
        @JvmName("prepareParamValue") get() = prepareParamsLiveData.value?.first

    /** The game's detail from prepare, once it has arrived. */
    val gameDetail: PrepareZennoRioGraphBean?
        @JvmName("gameDetailValue") get() = prepareBloc.prepareCloudDetailLiveData.value

    /** The id of the device the current session plays on. */
    val deviceId: String?
        @JvmName("deviceIdValue") get() = session?.gmCgDeviceInfo?.deviceID

    /**
     * 简单地转发DEVICE NOT USED, 负责附加接参数
     */
    private val deviceNotUsedLiveData: MediatorLiveData<Pair<Long, String>> =
        SafeMediatorLiveData<Pair<Long, String>>().apply {
            // Only true values are forwarded, and only once prepare parameters exist. A false
            // value, or a true value that arrives before prepare, emits nothing.
            addSource(handleGmCgErrorBloc.deviceNotUsedLiveData) {
                if (it) {
                    // The forwarded value is the pair (gameId, gameName) taken from the current
                    // prepare parameters, not anything carried by the source.
                    prepareParamsLiveData.value?.first?.run { this@apply.value = Pair(gameId, gameName) }
                }
            }
        }

    /**
     * Carries the game id together with the fragment that asked to play again, so an observer can
     * act on that fragment.
     */
    private val playAgainLiveData = SafeLiveData<Pair<Long, Fragment>>()

    private var hudongBloc = HudongBloc()

    /**
     * Always 1 or 2 when set through setActualOrientation, but the data-channel rotate event can
     * store any value it receives. It is passed to changeOrientationOnFly whenever the container's
     * configuration changes.
     */
    private var actualOrientation = 0
    /**
     * Set once the loading overlay has been told to go away. It stops the 120-second timer and the
     * FIRST_RENDER_FRAME_MSG path from removing it a second time.
     */
    private var isBlackFirstCallback = false

    /**
     * When true, every perf update is also sent through IPCSender.onSessionPerfUpdate.
     */
    var isEnableIPCPerf = false

    init {
        // observeForever has no lifecycle owner, so this runs for every settle result, success or
        // failure. Each result tells the download bloc that the scene was left, together with the
        // current device id.
        bizQuerySettleInfoBloc.settleInfoLiveData.observeForever {
            bizDownloadBloc.onExitCGScene(
                true,
                session?.gmCgDeviceInfo?.deviceID
            )
        }

        // The X86 pay bloc reports a pay URL parameter, which is passed to a MidasPayUrlAction
        // built with this view model and run straight away.
        bizX86PayBloc.midasPayCallBack = { _, urlParam ->
            MidasPayUrlAction(this, urlParam).invoke()
        }
    }

    fun setActualOrientation(configOrientation: Int) {
        // Every value except 1 maps to 2. For example, 0 gives 2 and 1 stays 1.
        actualOrientation = if (configOrientation != 1) 2 else 1
    }

    /**
     * Passes the event to the session and reports it as handled (true) when there is no session.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return session?.onKeyDown(keyCode, event) ?: true
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        CGLog.i("CGViewModel", "onKeyDown($keyCode, $event)")
        // Returns the session's answer, or true when no session exists, so the key counts as
        // consumed.
        return session?.onKeyDown(keyCode, event) ?: true
    }

    override fun onCleared() {
        // Detaches every session listener that startSession and connectDevice set on this object,
        // so a session that outlives the view model stops calling into it.
        session?.run {
            removeOnStateListener(this@CGViewModel)
            setPlayStatusListener(null)
            setPlayDcEventListener(null)
            setPlayPushEventListener(null)
            setPlayPerfListener(null)
        }
        XfCgBotManager.get().removeBotDeviceListener(this)
        // Stops the reservation countdown run by the float menu bloc, which would otherwise keep
        // running after the page is gone.
        bizCGFloatMenuConfigBloc.cancelReserveCountdown()
    }

    override fun onExpireBeforeUse(session: CGSession?) {
        _sessionExpireLiveData.value = CGSession.State.ExpireBeforeUse
    }

    override fun onExpireAfterUse(session: CGSession?) {
        _sessionExpireLiveData.value = CGSession.State.ExpireAfterUse
    }

    override fun onDeviceReleased(session: CGSession?) {
        // Clears the session and prepare params held in the shared CGBizDataRepo, so the
        // querySettleInfo fallback no longer finds this session.
        CGBizDataRepo.sessionChange(null, null)
    }

    override fun onGmCgPlayStatusUpdate(status: GmCgPlayStatus?, payload: Any?) {
        // A null status is dropped, and playStatusLiveData is not updated for it.
        status ?: return

        when (status) {
            GmCgPlayStatus.StatusDataChannelReady -> { // 数据通道就绪
                CGLog.i("CGViewModel", "数据通道就绪")
            }
            GmCgPlayStatus.StatusDeviceAllocated -> { // 设备分配完毕
                (payload as? GmCgDeviceInfo)?.run {
                    // gmcgBizDcEventHelper exists only if startSession was called with an
                    // activity. Otherwise the device info is not passed on.
                    gmcgBizDcEventHelper?.onSessionDeviceEnsured(this)
                    // The parser gets _shareLiveData, so share events it reads from the data
                    // channel reach onShareListener observers directly. Of the listener callbacks,
                    // only the web view one does anything here.
                    session?.addDcEventParser(NGRAndroidGameEventParser(object :
                        NGRAndroidGameEventParser.GameEventListener {
                        override fun onGameEventShare(content: String) {
                        }

                        override fun onExitZennoRio() {
                        }

                        override fun onOpenWebView(url: String) {
                            _assistHelpLiveData.postValue(
                                Pair(
                                    true,
                                    bizCGFloatMenuConfigBloc.getAssistBean("$url${if (url.contains("?")) "&" else "?"}title=页面&showDanmu=false", false)
                                )
                            )
                        }

                        override fun onGameBeginLogin(isAutoLogin: Boolean, loginType: Int) {
                        }

                        override fun onGameExit() {
                        }

                        override fun onGameLogout() {
                        }
                    }, _shareLiveData))
                }
            }
            GmCgPlayStatus.StatusGameConfigGot -> { // GMCloud配置已下发
                // Runs before the config is emitted, so the game app ids are already resolved when
                // gmcgConfigGotLiveData observers react.
                onGmCgGameConfigGot(payload as? GmCgGameConfigInfo)

                gmcgConfigGotLiveData.value = payload as? GmCgGameConfigInfo
            }
            GmCgPlayStatus.StatusRTCConnected -> {  // 流已连接
                // Starts bot listening and the heartbeat on every connect, including reconnects
                // after a stop.
                onGmCgRTCConnected()

                connectedLiveData.value = (connectedLiveData.value ?: 0) + 1
            }
            GmCgPlayStatus.StatusFirstFramedRendered -> {
                onGmCgFirstFrameRendered()

                firstFrameRenderLiveData.value = (firstFrameRenderLiveData.value ?: 0) + 1
                // The elvis operator binds tighter than ==, so this tests (x86_waitcallback ?: 0)
                // == 0. Missing params or a value of 0 remove the loading overlay at once. Any
                // other value waits for the FIRST_RENDER_FRAME_MSG event (only when the value is
                // 1) or for the 120-second timer.
                if (getPrepareParam()?.x86_waitcallback ?: 0 == 0) {
                    loadingRemoveLiveData.value = 1
                    isBlackFirstCallback = true

                } else {
                    // The fallback timer removes the overlay 120 seconds after the first frame
                    // unless the data-channel message has already done so.
                    Observable.timer(120, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : CommonRespSubscriber<Long>() {
                            override fun onNext(t: Long?) {
                                if (!isBlackFirstCallback) {
                                    loadingRemoveLiveData.value = 1
                                    isBlackFirstCallback = true
                                }
                            }
                        })
                }
            }
            GmCgPlayStatus.StatusStreamQualityConfigGot -> {
                // The cast to a list is unchecked. A payload that is not a list stores null, and
                // menuConfig then offers no qualities.
                streamQualityList = payload as? List<GmCgGameStreamQualityCfg>
            }
            //后台了
            GmCgPlayStatus.StatusStopped -> {
                // The heartbeat stops when play stops locally and also when the remote stream
                // stops. onGmCgRTCConnected starts it again.
                bizHeartbeaterBloc.stop()
            }
            GmCgPlayStatus.RemoteStreamStopped -> {
                bizHeartbeaterBloc.stop()
            }
            else -> {
            }
        }

        // Emitted after the handling for that status, for every non-null status including the ones
        // that fall into the empty else branch.
        playStatusLiveData.value = Pair(status, payload)
    }

    override fun onGmCgPlayError(error: GmCgError?) {
        error ?: return
        _sessionErrorLiveData.value = error
    }

    override fun onGmCgPlayEventVoiceSwitched(isEnable: Boolean) {
        _enableVoiceLiveData.value = isEnable
    }

    override fun onGmCgPlayEventGalleryOpen() {
        // The value is only ever set to true. Observers registered through
        // onStoragePermissionRequest get this as the signal that the gallery was opened.
        _enableGalleryLiveData.value = true
    }

    override fun onGmCgPreferredStreamQuality(streamQualityCfg: GmCgGameStreamQualityCfg?) {
        CGLog.i(
            "CGViewModel",
            "偏好码率：${streamQualityCfg?.pId} ${streamQualityCfg?.pName} ${streamQualityCfg?.pValue}"
        )

        _preferredStreamQualityLiveData.value = streamQualityCfg
    }

    override fun onGmCgPlayDcEventScreenRotate(orientationType: Int) {
        // Remembered so that a later configuration change reapplies the orientation the game asked
        // for, not the device's own orientation.
        actualOrientation = orientationType

        _rotateScreenLiveData.value = orientationType
    }


    override fun onGmCgPlayEventGameChapter(chapter: Int?) {
        chapter?.run {
            // The device id falls back to an empty string when there is no session. The chapter
            // becomes the third value of the popup Triple.
            XfCgPopupManager.onEnterZennoRioChapter(session?.gmCgDeviceInfo?.deviceID ?: "",
                this
            ) { content, type ->
                _cgPopupLiveData.value = Triple(content, type, this)
            }
        }
    }

    override fun onGmCgPlayDcEventLoginRequest(channelType: Int) {
        // Marks the login in progress before observers react, so a stop that happens during the
        // login will not open the floating window.
        isLogining = true

        _loginRequestLiveData.value = channelType
    }

    override fun onGmCgSendTouchEvent(touchEventType: Int) {
        _touchEventTypeLiveData.value = touchEventType
    }

    private fun onGmCgRTCConnected() {
        // Registers again on every connect. removeBotDeviceListener is only called in onCleared.
        XfCgBotManager.get().addBotDeviceListener(this)

        botBloc.listenBot(session?.gmCgDeviceInfo)
        bizHeartbeaterBloc.start(prepareParamsLiveData.value?.first)
    }

    // 首帧回调
    private fun onGmCgFirstFrameRendered() {
        // sendAppMonitorReq(0) and the 1009 ad check run only when a session exists. Their results
        // reach the UI through bizAd1009UseCase's LiveData.
        session?.sendAppMonitorReq(0)
        session?.run {
            bizAd1009UseCase.execute(gameId)
        }

        prepareParamsLiveData.value?.first?.run {
            // Starts the pay reward check and the left-time query once the game is visible. The
            // query uses the prepared threshold, and its result reaches observers through
            // onTimeNotEnough.
            bizPayRewardUseCase.execute(this)
            bizTimeLessBloc.queryUserLeftTime(gameId, timeNotEnoughThreshold)
        }
        // Clears the error bloc's state once a frame has rendered, so later errors are handled as
        // new.
        handleGmCgErrorBloc.onCleared()

        prepareParamsLiveData.value?.first?.run {
            // 通知下载
            bizDownloadBloc.onEnterCGScene(this, session?.gmCgDeviceInfo?.deviceID ?: "")
            BizMarkGamePlayed().mark(gameId)
        }

        // Sends the prepared login data only after the first frame, when the session is already
        // streaming.
        sendZennoRioLoginData()
    }

    override fun onGmCgGameTimeInfo(
        timeInfoType: Int,
        msg: String?,
        gameLeftTime: Int
    ) {
        // Only types 4 and 5 are forwarded. For example, type 3 is dropped and type 4 goes on to
        // the duplicate check.
        if (timeInfoType != 4 && timeInfoType != 5) {
            return
        }
        // timeInfoReceiveFlag is never cleared, so each type is delivered at most once for the
        // life of this view model. A second push of type 4 is ignored.
        if (timeInfoReceiveFlag.contains(timeInfoType)) {
            // 可能多次推
            return
        }

        timeInfoReceiveFlag.add(timeInfoType)

        _gameTimeInfoLiveData.value = Triple(timeInfoType, msg, gameLeftTime)
    }


    override fun onGmCgPlayPushEventGameRechargeGiveTime(
        gameId: String?,
        giveTimeHours: Int,
        rechargeAmount: Int,
        time: String?
    ) {
        // Only the hours are forwarded. The game id, amount and time are not used.
        _gameRechargeGiveTimeLiveData.value = giveTimeHours
    }

    override fun onGmCgPlayPerfUpdate(perfInfo: GmCgPlayPerfInfo?) {
        perfInfo ?: return

        // The latest snapshot is kept for onSessionContainerStop, which stores the screen size,
        // and for enterPipMode, which sizes the PiP window.
        playPerfInfo = perfInfo

        if (isEnableIPCPerf) {
            IPCSender.onSessionPerfUpdate(perfInfo)
        }
    }

    override fun onBotState(
        botState: CGBotState?,
        remainTime: Int?,
        remainTotalTime: Int?
    ) {
        // 修改is_bot字段
        if (session?.gmCgDeviceInfo?.deviceID != botState?.botDevice?.deviceID) {
            // Ignores bot states for other devices. If the session and the bot device are both
            // missing, the two ids are both null and the state is still handled.
            return
        }

        // None, TimeOver, Abort and null clear the isBot flag. OnGoing sets it and copies the
        // keep-alive time, using 0 when the bot device has none. Any other state leaves the device
        // info alone.
        when (botState) {
            null,
            CGBotState.None,
            CGBotState.TimeOver,
            CGBotState.Abort -> {
                session?.gmCgDeviceInfo?.isBot = false
            }
            CGBotState.OnGoing -> {
                session?.gmCgDeviceInfo?.isBot = true
                session?.gmCgDeviceInfo?.keepaliveLeftTime = botState.botDevice?.keepaliveLeftTime ?: 0
            }
            else -> {
            }
        }

        // Emitted even for states in the empty else branch, once the device check has passed.
        _botStateLiveData.value = Triple(botState, remainTime, remainTotalTime)

        if (botState == CGBotState.TimeOver || botState == CGBotState.Abort) { //挂机时长到期，重新开启挂机回调
            // Once bot time ends or is aborted, the device is marked as no longer botted, so later
            // bot callbacks can happen again.
            XfCgBotManager.get().setNoBotDevice(false, session?.gmCgDeviceInfo?.deviceID)
        }
    }

    fun onSessionContainerConfigurationChanged(newConfig: Configuration) {
        // newConfig is not read. The orientation applied is whatever actualOrientation holds at
        // that moment.
        session?.changeOrientationOnFly(actualOrientation)
    }

    fun onSessionContainerStart() {
        getPrepareParam()?.run {
            // Uses the shared repo session when this view model has none, so returning to the play
            // activity can still name the device.
            PreviewWindowManager.onBackPlayActivity(
                (session ?: CGBizDataRepo.session)?.gmCgDeviceInfo?.deviceID, this
            )
        }
    }

    fun onSessionContainerResume(fragment: Fragment) {
        isLogining = false
        session?.run {
            // When the preview window manager already released this device, a settlement is shown
            // instead of resuming play. No query is sent if a SettleFragment is already in the
            // activity, so no second settlement appears.
            if (PreviewWindowManager.isReleasedDevice(gmCgDeviceInfo.deviceID)) {
                CGLog.w("CGViewModel", "${gmCgDeviceInfo.deviceID}已被释放, 显示结算")
                if (fragment.activity?.supportFragmentManager?.fragments?.firstOrNull { it.javaClass == SettleFragment::class.java } != null) {
                    return
                }

                querySettleInfo()
                return
            }

            CGLog.i("CGViewModel", "onSessionContainerResume: $playStatus")
            // A locally stopped session restarts play with the alive countdown turned on. A
            // session whose remote stream was paused only has its stream turned back on.
            if (playStatus == GmCgPlayStatus.StatusStopped) {
                setEnableAliveCountdown(true)
                startPlay()
            } else if (playStatus == GmCgPlayStatus.RemoteStreamStopped) {
                enableRemoteMediaStream(true)
            }
        }

        Apm.get().markZennoRioReconnectTime()
    }

    fun onSessionContainerStop(fragment: Fragment, finish: Boolean) {
        // Stores the last stream frame size before leaving, but only if a perf update has arrived.
        playPerfInfo?.run {
            UIHelper.putGameScreenSize(
                pVideoFrameWidth,
                pVideoFrameHeight
            )
        }

        // Leaving the page limits any running download and tells the download bloc that the scene
        // was left.
        performDownload(XfCgDownloadOperation.StopLimit)
        bizDownloadBloc.onExitCGScene(false)

        // In PiP mode the stream keeps running inside the PiP window. If that window really
        // exists, the remote stream is paused unless the page is finishing. If it does not exist,
        // the code falls through to the floating-window checks.
        if (PictureInPictureHelper.get().isInPictureInPictureMode(fragment.activity as ShadowActivity?)) {
            CGLog.i("CGViewModel", "优先使用画中画")
            if (PictureInPictureHelper.get().isPipActivityExist(PlayActivity::class.java)) {
                if (!finish) {
                    session?.enableRemoteMediaStream(false)
                }

                return
            }

            CGLog.w(
                "CGViewModel",
                "异常情况，系统显示${fragment.activity}处于画中画，但实际并没有出现画中画"
            )
        }

        if (isLogining) {
            CGLog.i("CGViewModel", "游戏登录不开启悬浮窗")
            if (!finish) {
                session?.enableRemoteMediaStream(false)
            }
            return
        }

        val context = fragment.context ?: UIHelper.getApplication()
        // Without overlay permission the floating preview cannot be shown, so the remote stream is
        // paused instead, unless the page is finishing.
        if (!PermissionUtil.checkSettingAlertPermission(context)) {
            CGLog.w("CGViewModel", "onSessionContainerStop $context 未开启悬浮窗权限")
            if (!finish) {
                session?.enableRemoteMediaStream(false)
            }

            return
        }

        CGLog.i("CGViewModel", "onSessionContainerStop $context 开启悬浮窗权限")
        // Reaching this point means no PiP window is active, no login is running and the overlay
        // permission is granted. The preview manager gets a weak reference, so it does not keep
        // the fragment alive.
        PreviewWindowManager.show(
            WeakReference(fragment),
            session,
            prepareParamsLiveData.value?.first
        )
    }

    fun onSessionContainerDestroy() {
        // Stops play before notifying the session that the page is destroyed, in that order.
        session?.stopPlay()
        session?.onPageDestroy()
    }

    fun onActivityDestroy(activity: ShadowActivity) {
        // Drops the data-channel helper, which holds the activity, before the PiP controller is
        // unregistered.
        gmcgBizDcEventHelper = null
        bizPipBloc.unRegisterPipController(activity)
    }

    fun loginGmCg() {
        loginGmCgBloc.login()
    }

    fun registerPipController(activity: ShadowActivity) {
        // The PiP controller's toggle switches the session audio on or off.
        bizPipBloc.registerPipController(activity) { enable ->
            session?.switchOnAudio(enable)
        }
    }

    fun onLoginGmCg(
        owner: LifecycleOwner,
        observer: Observer<Triple<Boolean, String?, Throwable?>>
    ) {
        // Forwards the bloc's login result: a flag, an optional string and an optional error.
        loginGmCgBloc.loginCodeLiveData.observe(owner, observer)
    }

    fun playAgain(gameId: Long, sessionFragment: Fragment) {
        playAgainLiveData.value = Pair(gameId, sessionFragment)
    }

    fun enterPipMode(activity: ShadowActivity) {
        CGLog.i("CGViewModel", "enterPipMode (${session?.gmCgDeviceInfo?.streamType})")
        // A null perf snapshot gives a null size. streamType 0 is treated as portrait and swaps
        // the sides when the activity is not in portrait. For example, a 720x1280 frame in
        // landscape becomes Size(1280, 720). Other stream types keep width by height.
        val streamSize = playPerfInfo?.let { perf ->
            val isPortrait = session?.gmCgDeviceInfo?.streamType == 0
            if (isPortrait) {
                return@let if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Size(perf.pVideoFrameWidth.toInt(), perf.pVideoFrameHeight.toInt())
                } else {
                    Size(perf.pVideoFrameHeight.toInt(), perf.pVideoFrameWidth.toInt())
                }
            }
            return@let Size(perf.pVideoFrameWidth.toInt(), perf.pVideoFrameHeight.toInt())
        }
        bizPipBloc.enterPip(activity, streamSize, true, enterPipFromClick)
        // Reset after every entry, so only the first entry after a click is reported as coming
        // from a click.
        enterPipFromClick = false
    }

    fun firstPrepare(bundle: Bundle) {
        prepareBloc.prepare(bundle)
    }

    fun startAllocate(deviceInfo: GmCgDeviceInfo) {
        allocateBloc.requestAllocate(deviceInfo)
    }

    fun startAllocate(
        legacyCGUrl: String?,
        notch: XfCgAllocateRequest.Notch?,
        isAllocating: Boolean
    ) {
        CGLog.i(
            "CGViewModel",
            "startAllocate($isAllocating) ${prepareParamsLiveData.value.toString()}"
        )
        // Does nothing until prepare has produced parameters.
        prepareParamsLiveData.value?.first?.run {
            allocateBloc.requestAllocate(
                this,
                legacyCGUrl,
                notch,
                isAllocating
            )
        }
    }

    fun restartAllocate(identityProfileType: Int) {
        allocateBloc.reRequestAllocate(identityProfileType)
    }

    fun stopAllocate() {
        allocateBloc.cancelAllocate()
    }

    fun connectDevice(
        sessionContext: Context,
        midasContext: Context,
        playContainer: FrameLayout
    ) {
        // Needs both an allocated device and prepare parameters, and returns quietly if either is
        // missing. second of the allocation pair is used as an elapsedRealtime timestamp.
        val allocated = allocateBloc.allocateDeviceLiveData.value ?: return
        val deviceInfo = allocated.first.third.mCgDeviceInfo
        val prepareParam = prepareParamsLiveData.value?.first ?: return

        // The time from allocation to connection decides whether the device is still usable.
        val costFromToConnect = SystemClock.elapsedRealtime() - allocated.second
        CGLog.i(
            "CGViewModel",
            "从分配设备到连接设备的耗时 ${costFromToConnect}ms"
        )
        // getNoConnectReleaseTime is scaled by 1000 to compare against milliseconds, so it is read
        // as seconds. For example, 60 gives 60000 ms, and a connection after 61000 ms queries the
        // settlement instead of creating a session.
        val maxTtl =
            prepareParam.getNoConnectReleaseTime(!deviceInfo.isCreatedByOther) * 1000
        if (costFromToConnect > maxTtl) {
            CGLog.w(
                "CGViewModel",
                "耗时已超过设备使用前的保活时长($maxTtl" + "ms), 查询结算记录"
            )
            querySettleInfo(
                prepareParam.gameId,
                deviceInfo.controlkey,
                prepareParam.timeNotEnoughThreshold
            )
            return
        }

        // Midas is initialized with its own context, the params and the device id before the play
        // session is created.
        initMidasUseCase.execute(Triple(midasContext, prepareParam, deviceInfo.deviceID))

        session = sessionBloc.createPlaySession(
            sessionContext,
            playContainer,
            prepareParam,
            deviceInfo
        )
        session?.addOnStateListener(this)
        // IPCSender also listens for state changes, alongside this view model.
        session?.addOnStateListener(IPCSender)

        // Outside login only applies when it is decided and the game is not x86 auto login; in
        // that case sessionCreatedLiveData is not emitted until loginOutsideZennoRio runs.
        if (decideLoginWayUseCase.decide(prepareParam, deviceInfo) ==
            CGDecideLoginWayBloc.LOGIN_OUTSIDE &&
            !prepareParam.isX86AutoLogin
        ) {
            _loginOutSideLiveData.value = prepareParamsLiveData.value?.first
        } else {
            sessionCreatedLiveData.value = session
        }
    }

    fun loginOutsideZennoRio(
        loginSdkType: Int,
        gameQQAppId: String?,
        gameWxAppId: String?,
        bizAuthResultBundle: Bundle
    ) {
        // Does nothing without a session. When the session is no longer alive,
        // sessionCreatedLiveData is not emitted, but the pending outside-login request is still
        // cleared.
        session ?: return
        if (session!!.isAlive()) {
            loginOutsideBloc.configLogin(
                session!!,
                loginSdkType,
                gameQQAppId,
                gameWxAppId,
                bizAuthResultBundle
            )
            sessionCreatedLiveData.value = session
        }

        _loginOutSideLiveData.value = null
    }

    fun loginInsideZennoRio(bizAuthResult: Bundle?) {
        // Clears the login flag before anything else. The inside login runs only when prepare
        // params, a session and a non-null result bundle are all present.
        isLogining = false
        getPrepareParam()?.let { prepareParam ->
            session?.run {
                bizAuthResult?.also {
                    loginInsideBloc.login(it, this, prepareParam)
                } ?: CGLog.w("CGViewModel", "Session为空, 游戏内登录失败")
            }
        }
    }

    fun loginInsideZennoRioFail() {
        // Reports the failure to the inside login bloc even when session is null.
        loginInsideBloc.loginFail(session)
    }

    // 画中画
    fun changePictureInPictureMode(isInPictureInPictureMode: Boolean, isFinish: Boolean) {
        // A finishing PiP stops any allocation that is still running before the device is
        // released.
        if (isFinish) {
            stopAllocate()
        }
        session?.run {
            if (isFinish) {
                CGLog.i("CGViewModel", "关闭画中画")
                releaseDevice()
            } else {
                if (isInPictureInPictureMode) {
                    // Entering PiP mutes audio and narrows the video bitrate to the small-window
                    // range from CGConfig, when that feature config exists.
                    session?.switchOnAudio(false)
                    CGConfig.zennoRioFeature?.apply {
                        setPlayVideoBitrateRange(
                            this.iTinyWindowBandWidthMin,
                            this.iTinyWindowBandWidthMax
                        )
                    }
                    Apm.get().markZennoRioPipTime()

                } else {
                    // 恢复码率调节
                    session?.switchOnAudio(true)
                    // Leaving PiP brings audio back, restores the stream quality and reports how
                    // long PiP lasted for the prepared game.
                    session?.restorePlayStreamQuality()

                    getPrepareParam()?.run {
                        Apm.get().reportZennoRioPipDuration(gameId, gameMatrixId)
                    }
                }

                // Put the session in preview mode or take it out of it, to match the PiP state,
                // unless the page is finishing.
                setPreview(isInPictureInPictureMode)
            }
        }
    }

    fun startSession(activity: BaseActivity?) {
        // The pay bloc keeps the activity, even when it is null, for later Midas payments.
        bizX86PayBloc.activity = activity

        if (getPrepareParam()?.isX86AutoLogin == true)
            // The login channel is 1 for user type 1 and 2 for any other type. meta is a JSON
            // object made of the code from the bloc, the user and app ids and the game biz code.
            // The result is handled by an AutoLoginResultListener bound to this view model.
            loginGmCgBloc.x86AutoLogin {
                val loginInfo = GmCgPcGameAutoLoginInfo()
                loginInfo.loginChannel = if (XfCgAuthInfo.getUserType() == 1) 1 else 2
                loginInfo.srcAppId = XfCgAuthInfo.getAppId()
                loginInfo.meta = GsonUtils.toJson(
                    mapOf(
                        "xf_code" to it,
                        "uid" to XfCgAuthInfo.getUserId().toString(),
                        "appid" to XfCgAuthInfo.getAppId(),
                        "game_code" to getPrepareParam()?.game_biz_code

                    )
                )
                loginInfo.gameZoneId = getPrepareParam()?.x86GameZoneId.toString()

                session?.requestPcAutoLogin(loginInfo, AutoLoginResultListener(this))
            }

        // All four listeners are attached before startPlay, so callbacks set off by starting play
        // reach this view model.
        session?.run {
            setPlayStatusListener(this@CGViewModel)
            setPlayPushEventListener(this@CGViewModel)
            setPlayDcEventListener(this@CGViewModel)
            setPlayPerfListener(this@CGViewModel)

            activity?.let {
                // The data-channel helper is created only when an activity is given.
                gmcgBizDcEventHelper = GmCgBizDcEventHelper(it, this, this@CGViewModel, true)
            }

            startPlay()
        }
    }

    fun switchPlayVoice(isEnable: Boolean) {
        session?.switchOnVoice(isEnable)
    }

    fun sendImage(imagePath: String) {
        session?.sendImage(imagePath)
    }

    fun checkBotAvailable() {
        // The availability result reaches observers through onBotResult.
        getPrepareParam()?.run { botBloc.checkAvailable(session, this) }
    }

    fun botDevice(botHour: Int?) {
        // Asks for a bot of the given hours on the current session, with both flags false. It
        // needs a session and prepare params.
        session?.let { currentSession ->
            getPrepareParam()?.run { botBloc.botDevice(currentSession, botHour, false, this, false) }
        }
    }

    fun notifyBotResult(botSuccess: Boolean) {
        // Sets the device's isBot flag directly from the result, without waiting for onBotState.
        session?.gmCgDeviceInfo?.isBot = botSuccess
    }

    fun stopSession() {
        CGLog.i("CGViewModel", "stopSession")
        session?.stopPlay()
    }

    fun restartSession() {
        CGLog.i("CGViewModel", "restartSession")
        session?.restartPlay()
    }

    fun relaunchGame() {
        session?.sendRestartGameReq()
    }

    fun releaseDevice(fromTimeOver: Boolean = false) {
        // Tells the bot bloc to release first (third argument true, passing fromTimeOver), then
        // releases play, then tells the preview window manager that this session's device is gone.
        session?.let { currentSession ->
            getPrepareParam()?.run {
                botBloc.botDevice(
                    currentSession, null, true,
                    this,
                    fromTimeOver
                )
            }
            currentSession.releasePlay()

            PreviewWindowManager.onDeviceReleased(currentSession)
        }
    }

    fun changeBubbleGravity(gravity: Int) {
        // postValue lets this be called off the main thread. Only the latest value is delivered if
        // calls pile up.
        bubbleGravityLiveData.postValue(gravity)
    }

    fun prepareDownload() {
        // Does nothing until prepare has delivered the game detail.
        prepareBloc.prepareCloudDetailLiveData.value?.run {
            prepareDownload(this)
        }
    }

    fun performDownload(@XfCgDownloadOperation downloadOperation: Int) {
        prepareBloc.prepareCloudDetailLiveData.value?.run {
            bizDownloadBloc.performDownload(gameId, downloadOperation)
        }
    }

    fun cancelDownload() {
        prepareBloc.prepareCloudDetailLiveData.value?.run {
            // Cancels the download and then prepares it again, so a new download can start for the
            // same game.
            bizDownloadBloc.performDownload(gameId, XfCgDownloadOperation.Cancel)
            prepareDownload(this)
        }
    }

    /**
     * The task's file is saved as the package name followed by .apk, and is flagged as started
     * while playing. An empty device id is passed when there is no session.
     */
    private fun prepareDownload(gameDetail: PrepareZennoRioGraphBean) {
        bizDownloadBloc.prepareDownload(
            Bundle().apply {
                putLong("EXTRA_DOWNLOAD_GAME_ID", gameDetail.gameId)
                putString("EXTRA_DOWNLOAD_URL", gameDetail.downloadUrl)
                putString(
                    "EXTRA_DOWNLOAD_SAVE_NAME",
                    "${gameDetail.packageName}.apk"
                )
                putString("EXTRA_DOWNLOAD_PACKAGE_NAME", gameDetail.packageName)
                putString("EXTRA_DOWNLOAD_APK_VERSION", gameDetail.apkVersion)
                putString("EXTRA_DOWNLOAD_FILE_MD5", gameDetail.downloadFileMd5)
                putLong("EXTRA_DOWNLOAD_TOTAL_SIZE", gameDetail.gameSize)
                putString("EXTRA_DOWNLOAD_TASK_NAME", gameDetail.gameName)
                putString("EXTRA_DOWNLOAD_TASK_ICON", gameDetail.gameIcon)
                putBoolean("EXTRA_DOWNLOAD_IS_PLAYING", true)
            },
            session?.gmCgDeviceInfo?.deviceID ?: ""
        )
    }

    fun handleError(error: GmCgError) {
        handleGmCgErrorBloc.handle(error)
    }

    fun querySettleInfo(){
        // Prefers this view model's own session and prepare params, and the return leaves the
        // whole method. Otherwise it uses the shared repo's copies and clears them afterwards, so
        // the fallback runs at most once.
        prepareParamsLiveData.value?.first?.let { prepareParam ->
            session?.run {
                bizQuerySettleInfoBloc.query(
                    prepareParam.gameId,
                    gmCgDeviceInfo.controlkey,
                    prepareParam.timeNotEnoughThreshold
                )

                return
            }
        }

        CGBizDataRepo.prepareParams?.let { prepareParam ->
            CGBizDataRepo.session?.run {
                bizQuerySettleInfoBloc.query(
                    prepareParam.gameId,
                    gmCgDeviceInfo.controlkey,
                    prepareParam.timeNotEnoughThreshold
                )
                CGBizDataRepo.sessionChange(null, null)
            }
        }
    }

    /**
     * Lets connectDevice query a settlement before any session exists, using the allocated
     * device's control key.
     */
    fun querySettleInfo(gameId: Long, deviceControlKey: String, timeNotEnoughThreshold: Int) {
        bizQuerySettleInfoBloc.query(gameId, deviceControlKey, timeNotEnoughThreshold)
    }

    fun onDownloadUpdate(owner: LifecycleOwner, observer: Observer<Bundle>) {
        bizDownloadBloc.downloadLiveData.observe(owner, observer)
    }

    fun onCGPopupUpdate(
        owner: LifecycleOwner,
        observer: Observer<Triple<PopupConfig.Content?, Int, Any?>>
    ) {
        _cgPopupLiveData.observe(owner, observer)
    }

    fun onSettleInfoGot(
        owner: LifecycleOwner,
        observer: Observer<Triple<SettleInfoBean?, Throwable?, Int>>
    ) {
        bizQuerySettleInfoBloc.settleInfoLiveData.observe(owner, observer)
    }

    fun onBotResult(owner: LifecycleOwner, observer: Observer<Pair<XfCgBotResult, Any?>>) {
        botBloc.botAvailableLiveData.observe(owner, observer)
    }

    fun onBotStateChanged(
        owner: LifecycleOwner,
        observer: Observer<Triple<CGBotState?, Int?, Int?>>
    ) {
        _botStateLiveData.observe(owner, observer)
    }

    fun onPlayAgain(owner: LifecycleOwner, observer: Observer<Pair<Long, Fragment>>) {
        playAgainLiveData.observe(owner, observer)
    }

    fun onAllocateNetDetectProgress(owner: LifecycleOwner, observer: Observer<Int>) {
        allocateBloc.allocateNetDetectProgressLiveData.observe(owner, observer)
    }

    fun onAllocateNetDetectWarn(
        owner: LifecycleOwner,
        observer: Observer<Triple<Pair<Int, Float>, Boolean, Pair<GmCgPlayNetDetector, (() -> Unit)>>>
    ) {
        allocateBloc.allocateNetDetectWarnLiveData.observe(owner, observer)
    }

    fun onAllocateError(owner: LifecycleOwner, observer: Observer<GmCgError>) {
        allocateBloc.allocateErrorLiveData.observe(owner, observer)
    }

    fun onAllocateStop(owner: LifecycleOwner, observer: Observer<Boolean>) {
        allocateBloc.allocateStopLiveData.observe(owner, observer)
    }

    fun onSessionRetry(
        owner: LifecycleOwner,
        observer: Observer<Pair<GmCgError, Triple<Int, Int, Int>>>
    ) {
        handleGmCgErrorBloc.retrySessionLiveData.observe(owner, observer)
    }

    fun onDeviceAllocated(
        owner: LifecycleOwner,
        observer: Observer<Pair<Triple<Int, Boolean, GmCgAllocateDeviceInfo?>, Long>>
    ) {
        allocateBloc.allocateDeviceLiveData.observe(owner, observer)
    }

    fun onDeviceReleased(owner: LifecycleOwner, observer: Observer<Boolean>) {
        CGLog.i("CGViewModel", "onDeviceReleased($owner, $observer)")
        handleGmCgErrorBloc.deviceReleasedLiveData.observe(owner, observer)
    }

    fun onDeviceNotUsed(owner: LifecycleOwner, observer: Observer<Pair<Long, String>>) {
        deviceNotUsedLiveData.observe(owner, observer)
    }

    fun onSessionDefaultError(owner: LifecycleOwner, observer: Observer<GmCgError>) {
        handleGmCgErrorBloc.defaultErrorLiveData.observe(owner, observer)
    }

    fun onRotateScreen(owner: LifecycleOwner, observer: Observer<Int>) {
        _rotateScreenLiveData.observe(owner, observer)
    }

    // 第三方登录
    fun onLoginOutSideRequest(owner: LifecycleOwner, observer: Observer<CGPrepareParams?>) {
        _loginOutSideLiveData.observe(owner, observer)
    }

    // 游戏内登录
    fun onLoginInSideRequest(
        owner: LifecycleOwner,
        observer: Observer<Triple<Int, String, String>>
    ) {
        // Each call builds a new mapped LiveData. Every login request stores the channel type as
        // lastLoginType and replaces a missing app id with an empty string.
        val innerLoginRequest = Transformations.map(_loginRequestLiveData) {
            gameAppIdUseCase.lastLoginType = it
            Triple(
                it,
                gameAppIdUseCase.gameQQAppId ?: "",
                gameAppIdUseCase.gameWxAppId ?: ""
            )
        }
        innerLoginRequest.observe(owner, observer)
    }

    fun onTimeNotEnough(owner: LifecycleOwner, observer: Observer<Pair<Long, Int>>) {
        bizTimeLessBloc.timeNotEnoughLiveData.observe(owner, observer)
    }

    fun onGameTimeInfo(owner: LifecycleOwner, observer: Observer<Triple<Int, String?, Int>>) {
        _gameTimeInfoLiveData.observe(owner, observer)
    }

    fun onGameRechargeGiveTime(owner: LifecycleOwner, observer: Observer<Int>) {
        _gameRechargeGiveTimeLiveData.observe(owner, observer)
    }

    fun onPreferredGameStreamQualityGot(
        owner: LifecycleOwner,
        observer: Observer<GmCgGameStreamQualityCfg>
    ) {
        _preferredStreamQualityLiveData.observe(owner, observer)
    }

    fun onTouchEventType(owner: LifecycleOwner, observer: Observer<Int>) {
        _touchEventTypeLiveData.observe(owner, observer)
    }

    fun onRecordAudioPermissionRequest(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _enableVoiceLiveData.observe(owner, observer)
    }

    fun onStoragePermissionRequest(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _enableGalleryLiveData.observe(owner, observer)
    }

    fun onPrepareIntermediateGameDetailCaptured(
        owner: LifecycleOwner,
        observer: Observer<PrepareZennoRioGraphBean?>
    ) {
        prepareBloc.prepareCloudDetailLiveData.observe(owner, observer)
    }

    fun onPrepareCompleted(
        owner: LifecycleOwner,
        observer: Observer<Pair<CGPrepareParams?, GmCgDeviceInfo?>>
    ) {
        prepareBloc.prepareParamsLiveData.observe(owner, observer)
    }

    fun onPrepareExpired(owner: LifecycleOwner, observer: Observer<Triple<Long, String, Int>>) {
        prepareBloc.prepareExpireLiveData.observe(owner, observer)
    }

    fun onPrepareError(owner: LifecycleOwner, observer: Observer<CGPrepareFailure>) {
        prepareBloc.prepareErrorLiveData.observe(owner, observer)
    }

    fun onSessionCreated(owner: LifecycleOwner, observer: Observer<CGSession?>) {
        sessionCreatedLiveData.observe(owner, observer)
    }

    fun onSessionStatusUpdate(
        owner: LifecycleOwner, observer: Observer<Pair<GmCgPlayStatus, Any?>>
    ) {
        playStatusLiveData.observe(owner, observer)
    }

    fun onSessionExpire(owner: LifecycleOwner, observer: Observer<CGSession.State>) {
        _sessionExpireLiveData.observe(owner, observer)
    }

    fun onSessionGmCgConfigGot(owner: LifecycleOwner, observer: Observer<GmCgGameConfigInfo>) {
        gmcgConfigGotLiveData.observe(owner, observer)
    }

    fun on60FpsImageUrlsGot(owner: LifecycleOwner, observer: Observer<Pair<String?, String?>>) {
        bizGmCgConfigGot60Fps.imageUrls60FpsLiveData.observe(owner, observer)
    }

    fun onAd1001EndPageGot(owner: LifecycleOwner, observer: Observer<String?>) {
        bizGmCgConfigGot60Fps.imageUrlAd1001EnaPageLiveData.observe(owner, observer)
    }

    fun onAd1009ToastGot(owner: LifecycleOwner, observer: Observer<String>) {
        bizAd1009UseCase.toastAd1009LiveData.observe(owner, observer)
    }

    fun onPayReward(owner: LifecycleOwner, observer: Observer<Boolean>) {
        bizPayRewardUseCase.payRewardLiveData.observe(owner, observer)
    }

    fun onSessionHeartbeat(
        owner: LifecycleOwner,
        observer: Observer<Pair<Int, Triple<String?, String?, String?>>>
    ) {
        bizHeartbeaterBloc.heartbeaterLiveData.observe(owner, observer)
    }

    fun onSessionConnected(owner: LifecycleOwner, observer: Observer<Int>) {
        connectedLiveData.observe(owner, observer)
    }

    fun onSessionFirstFrameRendered(owner: LifecycleOwner, observer: Observer<Int>) {
        firstFrameRenderLiveData.observe(owner, observer)
    }

    fun onLodingRemove(owner: LifecycleOwner, observer: Observer<Int>) {
        loadingRemoveLiveData.observe(owner, observer)
    }

    fun onSessionError(owner: LifecycleOwner, observer: Observer<GmCgError>) {
        _sessionErrorLiveData.observe(owner, observer)
    }

    fun onBubbleGravityChange(owner: LifecycleOwner, observer: Observer<Int>) {
        bubbleGravityLiveData.observe(owner, observer)
    }

    fun onBitrateChange(owner: LifecycleOwner, observer: Observer<ZennoRioBitrate>) {
        _changeBitrateLiveData.observe(owner, observer)
    }

    fun changeBitrate(bitrate: ZennoRioBitrate) {
        // The choice is saved before it is applied. The saved value is what menuConfig reads back
        // as the last bitrate level.
        Storage.persistencePut(null, Constants.KEY_BRIATE_SELECTION, bitrate.id)
        session?.setPlayStreamQuality(bitrate.id.toInt())
        _changeBitrateLiveData.value = bitrate
    }

    private fun onGmCgGameConfigGot(gmcgGameConfig: GmCgGameConfigInfo?) {
        // Both use cases get the config even when it is null. Gyro tracking and the 60 fps check
        // also need a session.
        gameAppIdUseCase.execute(gmcgGameConfig)
        BizGmCgConfigGotTrackGyro().execute(gmcgGameConfig)
        session?.run {
            // The gyro start event is tracked only when the config turns on gyro with the value 1.
            if (gmcgGameConfig?.pSensorCfg?.pEnableGyro == 1) {
                TrackBuilder("game_gyrobegin", "4")
                    .eventArg("game_id", prepareParamsLiveData.value?.first?.gameId.toString())
                    .eventArg(
                        "gm_game_id",
                        prepareParamsLiveData.value?.first?.gameMatrixId.toString()
                    )
                    .track()
            }

            bizGmCgConfigGot60Fps.execute(Pair(this, gmcgGameConfig))
        }
    }

    override fun onGmCgPlayDcEventLoginResult(game: String?, type: Int, fLoginResult: Boolean) {
        super.onGmCgPlayDcEventLoginResult(game, type, fLoginResult)
        CGLog.i("CGViewModel", "onGmCgPlayDcEventLoginResult $fLoginResult type=$type")
        // The game's login type maps across, 1 to 2 and 2 to 1. Any other type leaves
        // lastLoginType as it was.
        when (type) {
            1 -> {
                GamerWebViewUtil.lastLoginType = 2
            }
            2 -> {
                GamerWebViewUtil.lastLoginType = 1
            }
        }
        // The wonderful-time tip is created only after a successful login. It posts through the
        // tip and config menu LiveData.
        if (fLoginResult) {
            prepareParamsLiveData.value?.run {
                first?.run {
                    bizWonderfulTimeBloc.createWonderfulTip(
                        this,
                        _tipLiveData,
                        _configMenuLiveData
                    )
                }
            }
        }

        getPrepareParam()?.run {
            // The login result is reported whether it succeeded or not, as long as prepare params
            // exist.
            Apm.get().reportActionZennoRioLoginResult(gameId, fLoginResult)
        }
    }

    fun getCurrentDownloadState(): Int {
        return bizDownloadBloc.getCurrentDownloadState()
    }

    //初始化设置Tip状态，并注册监听
    fun loadGameFloatConfig() {
        // Needs a session for the game id. Its two callbacks open the assist panel or post the
        // shop bean.
        session?.run {
            bizCGFloatMenuConfigBloc.loadGameFloatConfig(
                gameId,//获取游戏配置
                _tipLiveData,
                { openAssistHelp(true) },
                { _shopShowLiveData.postValue(it) }
            )
        }
    }

    //获取默认码率，获取布局
    val menuConfig: GamePlayConfigBean get() {
        // The preferred quality's id is only the default. A saved selection from changeBitrate
        // wins. For example, with pId 2 and a saved 3, level 3 is used, and with neither present
        // level 0 is used.
        val defaultLevel = _preferredStreamQualityLiveData.value?.pId ?: 0

        val lastBitrateLevel = Storage.persistenceGet(
            null,
            Constants.KEY_BRIATE_SELECTION,
            defaultLevel
        )
        val gameDetail = prepareParamsLiveData.value?.first

        return bizCGFloatMenuConfigBloc.createMenuUIConfig(
                gameDetail,
                streamQualityList ?: emptyList(),
                lastBitrateLevel
            )
    }

    fun requestVipInfo() {
        bizCGFloatMenuConfigBloc.getVipInfo(prepareParamsLiveData.value?.first)
    }

    fun getGameDetail(): PrepareZennoRioGraphBean? {
        return prepareBloc.prepareCloudDetailLiveData.value
    }

    override fun onGmCgDcEventOpenAssistScreen(openUrl: String?, title: String?, extra: String?) {
        super.onGmCgDcEventOpenAssistScreen(openUrl, title, extra)
        CGLog.i("CGViewModel", "打开辅助屏 url: ${openUrl}")
        // An empty URL is ignored. A title is added only when the URL has no title parameter and a
        // title was given. Any exception while parsing is printed and the panel is not opened.
        if (!TextUtils.isEmpty(openUrl)) {
            try {
                var realOpenUrl: String? = openUrl
                val parse = UriConverter.parse(realOpenUrl!!)
                if (TextUtils.isEmpty(parse.getQueryParameter("title")) && !TextUtils.isEmpty(title)) {
                    realOpenUrl = realOpenUrl + if (realOpenUrl!!.contains("?")) {
                        "&title=${title}"
                    } else {
                        "?title=${title}"
                    }
                }
                _assistHelpLiveData.postValue(
                    Pair(
                        true,
                        bizCGFloatMenuConfigBloc.getAssistBean(realOpenUrl!!)
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onGmCgPlayDcEventUnknownAndroidEvent(androidEvent: String?) {
        super.onGmCgPlayDcEventUnknownAndroidEvent(androidEvent)

        // The pay bloc decides the flow. Flow type 1 also opens the assist panel before the
        // command is sent back over the data channel.
        bizIosPayBloc.onGmCgPlayDcEventUnknownAndroidEvent(androidEvent) { flowType, cmd ->
            run {
                if (flowType == 1) {
                    openAssistHelp(true)
                }
                session?.sendDcEventRequest(cmd)
            }
        }
        GULog.i("CGViewModel", "onGmCgPlayDcEventUnknownAndroidEvent 1=$androidEvent")
    }

    override fun onGmCgPlayDcEventUnknown(message: String?) {
        super.onGmCgPlayDcEventUnknown(message)

        GULog.i("CGViewModel", "onGmCgPlayDcEventUnknown 1=$message")
        message?.let { event ->
            getPrepareParam()?.run {
                // Only the wait mode 1 listens for this message, and only until the overlay has
                // been removed. postValue is used, so the callback's thread does not matter.
                if (!isBlackFirstCallback && x86_waitcallback == 1) {
                    if (event.contains("FIRST_RENDER_FRAME_MSG")) {
                        loadingRemoveLiveData.postValue(1)
                        isBlackFirstCallback = true
                    }
                }
            }

        }
    }

    override fun onGmCgDcEventShopInject(shopUrl: String?) {
        super.onGmCgDcEventShopInject(shopUrl)
        GULog.i("CGViewModel", "onGmCgDcEventShopInject=$shopUrl")

        // Store URLs open the default assist panel. URLs that carry a title open that URL. Any
        // other URL is ignored.
        if (TextUtils.isEmpty(shopUrl))
            return
        if (shopUrl?.contains("XFstore") == true) {
            openAssistHelp(true)
        } else if (shopUrl?.contains("title=") == true) {
            _assistHelpLiveData.postValue(Pair(true, bizCGFloatMenuConfigBloc.getAssistBean(shopUrl)))
        }
    }

    fun openAssistHelp(open: Boolean = true, fromClick: Boolean = false) {

        // With a danmu group, 2 links are not counted. The panel is posted when the user clicked,
        // when it is being closed, or when real links remain. For example, 2 links plus a danmu
        // group leave 0, so an automatic open is skipped.
        val bean = bizCGFloatMenuConfigBloc.getAssistBean()
        bean?.run {
            var subTract = 0
            if (bean.containDanmuGroup)
                subTract = 2
            if (fromClick || linkArr.size - subTract > 0 || !open) {
                _assistHelpLiveData.postValue(Pair(open, bizCGFloatMenuConfigBloc.getAssistBean()))
            }
        }
    }

    fun openAssistUrl(url: String) {
        // Opens the assist panel on any URL, without the link checks in openAssistHelp.
        _assistHelpLiveData.postValue(Pair(true, bizCGFloatMenuConfigBloc.getAssistBean(url)))
    }

    fun onAssistOpen(owner: LifecycleOwner, observer: Observer<Pair<Boolean, AssistantHelpBaseBean?>>) {
        _assistHelpLiveData.observe(owner, observer)
    }

    /**
     * Returns the same value as the prepareParam property. That property's getter gets a different
     * JVM name, so it does not clash with this method.
     */
    fun getPrepareParam(): CGPrepareParams? {
        return prepareParamsLiveData.value?.run {
            return this.first
        }
    }

    fun sendCopyText(copiedText: String?) {
        // Null or empty text is never sent, and only a warning is logged.
        if (TextUtils.isEmpty(copiedText)) {
            CGLog.w("CGViewModel", "设置云端剪贴板的内容为空！")
            return
        }
        CGLog.i("CGViewModel", "session try send copied text: $copiedText")
        if (session != null) {
            session!!.sendCopiedText(copiedText)
        } else {
            CGLog.w("CGViewModel", "session is null, can't send copied text: $copiedText")
        }
    }

    fun onImageFileSendToCloud(imageFile: File?) {
        CGLog.i("CGViewModel", "the image path need to send cloud: ${imageFile?.absolutePath}")
        // A null file is logged and then ignored. Without a session nothing is sent.
        if (imageFile == null) {
            return
        }
        imageFile.absolutePath?.run {
            session?.sendImage(this)
        }
    }

    fun getDeviceId(): String? {
        // Returns the same value as the deviceId property, null when there is no session or no
        // device info.
        session?.run {
            gmCgDeviceInfo?.run {
                return deviceID
            } ?: return null
        } ?: let { return null }
    }

    fun onTipInvalidate(owner: LifecycleOwner, observer: Observer<Int>) {
        _tipInvalidateLiveData.observe(owner, observer)
    }

    fun onConfigMenu(owner: LifecycleOwner, observer: Observer<Int>) {
        _configMenuLiveData.observe(owner, observer)
    }

    fun onTip(owner: LifecycleOwner, observer: Observer<Pair<CharSequence, Long>>) {
        _tipLiveData.observe(owner, observer)
    }

    override fun onGmCgPlayPerfStreamQualityAdjust(
        state: Boolean,
        qualityCfg: GmCgGameStreamQualityCfg?
    ) {
        super.onGmCgPlayPerfStreamQualityAdjust(state, qualityCfg)

        // The bitrate bloc gets the tip LiveData and this view model, so it can show tips and act
        // on the adjustment itself.
        bizBitrateBloc.onGmCgPlayPerfStreamQualityAdjust(
            prepareParamsLiveData.value?.first,
            state,
            qualityCfg,
            _tipLiveData,
            _tipInvalidateLiveData,
            this
        )
    }

    fun checkReserveStatus() {
        val prepareParam = getPrepareParam()
        // Uses game id 0 when prepare has not finished.
        bizCGFloatMenuConfigBloc.checkReserveStatus(prepareParam?.gameId ?: 0)
    }

    fun onReservePopupArrived(owner: LifecycleOwner, observer: Observer<String>) {
        bizCGFloatMenuConfigBloc.reservePopupLiveData.observe(owner, observer)
    }

    fun checkWonderfulTime() {
        prepareParamsLiveData.value?.first?.run {
            bizWonderfulTimeBloc.checkVideoConfig(gameId, gameName, serverType)
        }
    }

    fun changeWonderfulTimeConfig(check: Boolean) {
        prepareParamsLiveData.value?.first?.run {
            bizWonderfulTimeBloc.changeWonderfulTimeConfig(
                this, check
            )
        }
    }

    fun showWonderfulSettleTip(): Boolean {
        // Returns false until prepare parameters exist.
        prepareParamsLiveData.value?.first?.run {
            return bizWonderfulTimeBloc.showWonderfulSettleTip(this)
        }
        return false
    }

    fun showFloatWindowTip(parentView: ViewGroup) {
        // Shows the float window tips in the given view, with the flag set to true, once prepare
        // params exist.
        getPrepareParam()?.run {
            bizFloatWindowBloc.showFloatWindowTips(
                parentView.context, true, parentView, this
            )
        }
    }

    fun showPlayExtraInfoOverlay(show: Boolean) {
        session?.showPlayExtraInfoOverlay(show)
    }

    override fun onGmCgPlayDcEventCommonNotify(cmd: String?, data: String?) {
        super.onGmCgPlayDcEventCommonNotify(cmd, data)
        getPrepareParam()?.run {
            // Passes common data-channel notices to the perf bloc, which may call back into this
            // view model.
            bizPerfBloc.onGmCgPlayDcEventCommonNotify(cmd, data, this, this@CGViewModel)
        }
    }

    fun provideOnDebugPanelClickListener() {
        session?.sendSwitchInfoLayerReq()
    }

    //provide手动DUMP性能数据的方法
    fun provideOnDumpPerfClickListener(context: Context) {
        getPrepareParam()?.run {
            bizPerfBloc.provideOnDumpPerfClickListener(context, this)
        }
    }

    fun showMidasInfoOverlay() {
        session?.sendObtainMidasConfigReq()
    }

    fun onMidasTipRefrensh(owner: LifecycleOwner, observer: Observer<String>) {
        bizPerfBloc.onMidasTipRefrensh(owner, observer)
    }

    fun onHideFloatMenu(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _hideFloatMenuLiveData.observe(owner, observer)
    }

    fun hideFloatMenu(hide: Boolean) {
        _hideFloatMenuLiveData.postValue(hide)
    }

    fun onRestartGame(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _restartGameLiveData.observe(owner, observer)
    }

    fun doRestartGame() {
        _restartGameLiveData.value = true
    }

    fun enterPopManager() {
        // The device id falls back to an empty string. The third value of the popup Triple is the
        // suggest-quit value.
        XfCgPopupManager.onEnterZennoRio(session?.gmCgDeviceInfo?.deviceID ?: "",
            false
        ) { content, type, suggestQuit ->
            _cgPopupLiveData.value = Triple(content, type, suggestQuit)
        }
    }

    override fun onGmCgDcEventDownloadGame(packageName: String?, url: String?) {
        super.onGmCgDcEventDownloadGame(packageName, url)
        openDownloadDialog()
    }

    fun onDownloadClick(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _downloadLiveData.observe(owner, observer)
    }

    fun openDownloadDialog() {
        getPrepareParam()?.run {
            // The download dialog is requested only when the prepared game allows it.
            if (this.enablePopDownload) {
                _downloadLiveData.postValue(true)
            }
        }
    }

    fun onQQLoginCodeGet(owner: LifecycleOwner, observer: Observer<Pair<Boolean, String?>>) {
        loginGmCgBloc.onQQLoginCodeGet(owner, observer)
    }

    fun getQQLoginCode(gameAppId: String, inside: Boolean = true) {
        // Needs prepare params. A missing QQ app id is sent as an empty string.
        getPrepareParam() ?: return
        loginGmCgBloc.getLoginCode(XfCgAuthInfo.qqAppId ?: "", gameAppId, inside)
    }

    override fun onGmCgDcMidasPayEvent(cmd: String?, data: String?) {
        super.onGmCgDcMidasPayEvent(cmd, data)
        getPrepareParam()?.run {
            // Only games using X86 login with non-null data reach the X86 pay bloc.
            if (this.useX86Login && data != null) {
                bizX86PayBloc.onGmCgDcMidasPayEvent(cmd, data, getPrepareParam(), session)
            }
        }
    }

    // 云游戏上报数据
    private fun sendZennoRioLoginData() {
        // zennoRioData is stored URL-encoded and decoded as UTF-8 before sending. Null or empty
        // data, or a missing session, sends nothing.
        getPrepareParam()?.run {
            val data = zennoRioData
            val s = session
            if (data != null && s != null && data.isNotEmpty()) {
                val rawData = URLDecoder.decode(data, "utf-8")
                bizGameDataBloc.sendZennoRioData(s, rawData)
            }
        }
    }

    override fun onGmCgPlayDcEventWXFaceIdentify(url: String?) {
        CGLog.i("CGViewModel", "onGmCgPlayDcEventWXFaceIdentify: $url")
        // Only a non-empty URL goes to the face identity bloc, which posts its result to
        // _faceInentifyLiveData.
        if (StringUtil.notEmpty(url)) {
            XfCgAuthInfo.getAppId()
            bizFaceIndentityBloc.onSessionWXFaceIdentify(url!!, _faceInentifyLiveData)
        }
    }

    override fun onGmCgPlayDcEventQQIntentForward(intent: Intent?) {
        // postValue lets the data-channel thread hand a non-null intent to the UI.
        intent?.run {
            _intentStartLiveData.postValue(this)
        }
    }

    fun onIntentStartGet(owner: LifecycleOwner, observer: Observer<Intent>) {
        _intentStartLiveData.observe(owner, observer)
    }

    fun onFaceInentifyGet(owner: LifecycleOwner, observer: Observer<WxFaceIdentifyBean>) {
        _faceInentifyLiveData.observe(owner, observer)
    }

    fun onMidasPayDo(owner: LifecycleOwner, observer: Observer<String>) {
        _midasPayLiveData.observe(owner, observer)
    }

    fun doMidasPay(urlParam: String, activity: AppCompatActivity) {
        // Payment is started on the given activity, not the one stored by startSession.
        bizX86PayBloc.startMidasPay(urlParam, activity)
    }

    fun onShareListener(owner: LifecycleOwner, observer: Observer<ShareDetailBean>) {
        _shareLiveData.observe(owner, observer)
    }

    fun doShare(shareDetailBean: ShareDetailBean) {
        // Shares the LiveData with the device parser, so onShareListener observers see shares from
        // both the UI and the game.
        _shareLiveData.value = shareDetailBean
    }

    fun onShopShow(owner: LifecycleOwner, observer: Observer<AssistantHelpBaseBean>) {
        _shopShowLiveData.observe(owner, observer)
    }

    fun onShopShowChange(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _showShowChange.observe(owner, observer)
    }

    fun doShowShowChange() {
        _showShowChange.postValue(true)
    }

    fun sendHuangyeAccount() {
        getPrepareParam()?.apply {
            // huangyeGameId is checked as text for containing gameMatrixId. An account is
            // requested only on a match, with an empty device id when there is no session.
            val huangyeGameId = this?.huangyeGameId
            if (huangyeGameId?.isNotEmpty() == true && huangyeGameId.contains(
                    this.gameMatrixId
                )
            ) {
                huangyeBloc.getLoginAccount(
                    session?.run { this.gmCgDeviceInfo?.deviceID } ?: ""
                )
            }
        }
    }


    fun sendHudongLogin() {
        getPrepareParam()?.run {
            // Needs prepare params. The session is passed even when it is null.
            hudongBloc.sendHudongLogin(this, session)
        }
    }

    /**
     * These biz data-channel callbacks do nothing here.
     */
    override fun onGmCgBizDcEventMidasPay(data: String?) {
    }

    override fun onGmCgBizDcEventMidasPayFromChannel(successOrFailed: Int, resultBundle: Bundle?) {
    }

    override fun onGmCgBizDcEventShareType(shareType: Int, info: String?) {
    }

    override fun onGmCgBizDcEventShareWxMiniProgram(
        appPackageName: String?, shareTitle: String?, shareDesc: String?,
        wxMiniProgramUserName: String?, wxMiniProgramPath: String?
    ) {
    }

    override fun onGmCgBizDcEventShare(data: String?) {
    }

    /**
     * Set by the caller before enterPipMode, which reads it once and then resets it.
     */
    var enterPipFromClick = false

    /**
     * Latest perf snapshot, null until the first perf update.
     */
    private var playPerfInfo: GmCgPlayPerfInfo? = null
    fun onGenericMotionEvent(event: MotionEvent?): Boolean {
        // Without an event or a session the motion event counts as not handled.
        return event?.run {
            session?.onGenericMotionEvent(this)
        } ?: false
    }

    override fun onGmCgPlayDcEventGameCgsdkEvent(key: String?, evntParam: JSONObject?) {
        super.onGmCgPlayDcEventGameCgsdkEvent(key, evntParam)
    }

    override fun onGmCgPlayPerfStreamShutterLatency(
        state: Int,
        latency: Long,
        statistic: Int
    ) {
        super.onGmCgPlayPerfStreamShutterLatency(state, latency, statistic)
        // Only the state and latency are forwarded. The statistic value is dropped.
        _perfStreamShutterLatency.postValue(Pair(state, latency))
    }

    fun changePerfStreamShutterLatency(show: Boolean) {
        // Saves whether to show the latency, then posts (0, 0) so observers redraw straight away.
        Storage.persistencePut(null, ".cg.should.show.rtt", show)
        _perfStreamShutterLatency.postValue(Pair(0, 0L))
    }

    fun onPerfStreamShutterLatency(owner: LifecycleOwner, observer: Observer<Pair<Int, Long>>) {
        _perfStreamShutterLatency.observe(owner, observer)
    }

    fun changeHideBubblePlayState(show: Boolean) {
        // Saves the auto-hide choice for the floating ball and posts it to observers.
        Storage.persistencePut(null, "auto_hide_suspended_ball", show)
        _hideBubblePlayState.postValue(show)
    }

    fun onHideBubblePlayState(owner: LifecycleOwner, observer: Observer<Boolean>) {
        _hideBubblePlayState.observe(owner, observer)
    }

    fun getAssistBean() {

    }

    fun onActivityCreate(activity: ShadowActivity) {
    }

    fun onSessionContainerCreate() {
    }

    fun tmp() {
    }

    /**
     * Time info types already delivered by onGmCgGameTimeInfo. No shown code clears it.
     */
    private val timeInfoReceiveFlag = mutableSetOf<Int>()
}
