/*
 * Drives one cloud game session for the activity. start fetches the game config when the pay type
 * is unknown, finds the launch device among the user's devices, then creates or reuses a
 * ZennoRioPlaySession on the main thread. The view model receives the session's SDK events and
 * turns them into LiveData that the activity observes, posting most values and setting a few
 * directly. playState is its own summary of progress, guarded so that auth flows do not appear as
 * disconnects. deviceId and midasPayType have setters with side effects.
 */
package com.tencent.pioneer.lite.play

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequestAck
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener
import com.tencent.gamematrix.gmcg.api.GmCgTimeNotEnoughHintType
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameShareInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventListener
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper
import com.tencent.pioneer.lite.desc
import com.tencent.pioneer.lite.runOnMainThread
import com.tencent.pioneer.lite.showToast
import com.tencent.pioneer.lite.util.UserPreferences

private const val TAG = "ZennoRioPlayViewModel"
private const val SHUTTER_ADJUST_REMIND_MAX_COUNT = 3
/**
 * Same value as the literal 244 used for login requests and checked in onActivityResult.
 */
private const val BIZ_AUTH_REQ_CODE = 244

class ZennoRioPlayViewModel : ViewModel(), GmCgPlayStatusListener, GmCgPlayPerfListener, GmCgPlayDcEventListener,
        GmCgBizDcEventListener, GmCgPlayPushEventListener {

    private val _loginRequest = MutableLiveData<LoginRequestEvent>()
    val loginRequest: LiveData<LoginRequestEvent> = _loginRequest

    private val _toast = MutableLiveData<ToastEvent>()
    val toast: LiveData<ToastEvent> = _toast

    /**
     * Mutable and public, unlike most streams here. start posts the game-closed event to it.
     */
    val dialog = MutableLiveData<DialogEvent>()

    private val _initMidasPay = MutableLiveData<Int>()
    val initMidasPay: LiveData<Int> = _initMidasPay

    private val _streamQuality = MutableLiveData<ZennoRioStreamQualityEvent>()
    val streamQualityConfigs: LiveData<ZennoRioStreamQualityEvent> = _streamQuality

    private val _voiceEnable = MutableLiveData<Boolean>()
    val voiceEnable: LiveData<Boolean> = _voiceEnable

    private val _shutterLatency = MutableLiveData<ZennoRioShutterLatencyEvent>()
    val shutterLatency: LiveData<ZennoRioShutterLatencyEvent> = _shutterLatency

    private val _qqIntentForward = MutableLiveData<Intent>()
    val qqIntentForward: LiveData<Intent> = _qqIntentForward

    private val _gameOrientation = MutableLiveData<Int>()
    val gameOrientation: LiveData<Int> = _gameOrientation

    private val _wxMiniProgram = MutableLiveData<ZennoRioWxMiniProgramEvent>()
    val wxMiniProgram: LiveData<ZennoRioWxMiniProgramEvent> = _wxMiniProgram

    /**
     * Starts at Init, so start and the activity's onConfigurationChanged always find a value.
     */
    private val _playState: MutableLiveData<ZennoRioPlayState> = MutableLiveData<ZennoRioPlayState>(ZennoRioPlayState.Init)
    internal val playState: LiveData<ZennoRioPlayState> = _playState

    private val _gmcgPlayStatus = MutableLiveData<GmCgPlayStatus>()
    val gmcgPlayStatus: LiveData<GmCgPlayStatus> = _gmcgPlayStatus

    /**
     * Receives only non-empty identify URLs.
     */
    val wxFaceIdentity = MutableLiveData<String>()

    private val _gmcgError = MutableLiveData<GmCgError>()
    val gmcgError: LiveData<GmCgError> = _gmcgError

    private val _gmcgPlayLoadingProgress = MutableLiveData<Int>()
    val gmcgPlayLoadingProgress: LiveData<Int> = _gmcgPlayLoadingProgress

    /**
     * Holds the threshold, the left time and the hint type, in that order.
     */
    private val _timeNotEnough = MutableLiveData<Triple<Long, Long, Int>>()
    val timeNotEnough: LiveData<Triple<Long, Long, Int>> = _timeNotEnough

    private val _timeUpdate = MutableLiveData<Long>()
    val timeUpdate: LiveData<Long> = _timeUpdate

    /**
     * 在线设备ID
     */
    var deviceId: String? = null
        set(value) {
            // Only a change from one non-null id to a different one drops the session. The first
            // assignment, or one where the old value is null, does not. onDeviceChanged runs
            // before the new value is stored, so its log shows the old id.
            if (field != null && !field.equals(value, false)) {
                // 设备变了，需要断开
                GULog.i("ZennoRioPlayViewModel", "deviceId change from $field to $value")
                onDeviceChanged()
            }
            field = value
        }

    /**
     * GameMatrix游戏ID
     */
    var gameMatrixId: String? = null

    /**
     * 本游戏的全局配置
     */
    private var gmcgGameConfigInfo: GmCgGameConfigInfo? = null

    /**
     * 当前游戏的付费类型，只能设置一次
     */
    var midasPayType: Int? = null
        set(value) {
            // A second non-null assignment is refused with an error log. Setting null while the
            // field is unset stores null and posts nothing.
            if (field != null) {
                GULog.e("ZennoRioPlayViewModel", "midas pay type has been init!!")
                return
            }
            field = value
            midasPayType?.let { midasPayType ->
                GULog.i("ZennoRioPlayViewModel", "set midas pay type to $midasPayType")
                // Posted through the main handler. The activity's initMidasPay observer and any
                // session that start creates later read it from _initMidasPay.
                mainHandler.runOnMainThread {
                    _initMidasPay.value = midasPayType
                }
            }
        }

    /**
     * 相当于云游戏的主链路
     */
    private var playSession: ZennoRioPlaySession? = null

    private var wxDelegateCode: String? = null

    private var qqDelegateCode: String? = null

    private var qqOpenId: String? = null

    private var qqToken: String? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Counts quality-adjust hints for each stream quality id, capped at AdjustTimeRemain.
     */
    private val shutterAdjustRemain = SparseArrayCompat<Int>()

    /**
     * Detaches and stops the old session, resets the state to Init and drops the session, so the
     * next start builds a new one for the new device.
     */
    private fun onDeviceChanged() {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onDeviceChanged")
        playSession?.cleanListeners()
        playSession?.stop()
        changePlayState(ZennoRioPlayState.Init)
        playSession = null
    }

    /**
     * Sets the state only when it differs from the current one, unless forceUpdate re-emits the
     * same value. A Disconnected request is dropped while the state is QQAuthing, WXAuthing or
     * QQIntent, so leaving the app for auth does not bring up the loading panel.
     */
    private fun changePlayState(playState: ZennoRioPlayState, forceUpdate: Boolean = false) {
        fun update(stateValue: ZennoRioPlayState) {
            if (forceUpdate || _playState.value != stateValue) {
                _playState.value = stateValue
            }
        }

        when (playState) {
            ZennoRioPlayState.Disconnected -> {
                // 第三方登录时容易因为错误断开，需要过滤这个错误
                if (!(_playState.value == ZennoRioPlayState.QQAuthing || _playState.value == ZennoRioPlayState.WXAuthing || _playState.value == ZennoRioPlayState.QQIntent)) {
                    update(playState)
                }
            }
            else -> {
                update(playState)
            }
        }
    }

    /**
     * 接收登录的结果
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 244 is the request code this class puts into every LoginRequestEvent. Other codes are
        // ignored.
        if (requestCode == 244) {
            onLoginResult(data)
        }
    }

    /**
     * A missing result, or a platform auth, counts as a failure and shows the failure message or a
     * default text. A non-empty failure message is also a failure. Otherwise channel 1 takes the
     * WeChat final code and channel 2 the QQ delegate code, and the code goes to setLoginParams.
     * Any other channel passes null, which that method rejects.
     */
    private fun onLoginResult(data: Intent?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onLoginResult")
        val bizAuthResult = GUBizAuthHelper.getBizAuthResult(data)
        val bizAuthFailedMessage = GUBizAuthHelper.getBizAuthFailedMessage(data)

        if (bizAuthResult == null || bizAuthResult.pIsPlatAuth) {
            GULog.w("ZennoRioPlayViewModel", "$deviceId is platform auth: ${bizAuthResult?.pIsPlatAuth}")
            // 以下属于认证错误
            _toast.postValue(ToastEvent(bizAuthFailedMessage ?: "登陆失败"))
        } else if (bizAuthFailedMessage?.isNotEmpty() == true) {
            GULog.w("ZennoRioPlayViewModel", "$deviceId auth fail: $bizAuthFailedMessage")
            // 以下属于认证错误
            _toast.postValue(ToastEvent(bizAuthFailedMessage))
        } else {
            // app口令
            GULog.i("ZennoRioPlayViewModel", "onLoginResult $bizAuthResult")
            var delegateCode: String? = null
            when (bizAuthResult.pChannelType) {
                1 -> {
                    GULog.i("ZennoRioPlayViewModel", "wx delegate code: ***")
                    delegateCode = bizAuthResult.pWeChatFinalCode
                    this.wxDelegateCode = bizAuthResult.pWeChatFinalCode
                }
                2 -> {
                    GULog.i("ZennoRioPlayViewModel", "qq open id: ${bizAuthResult.pQQUserOpenId}, qq access token: *** qq delegate code: ***")
                    this.qqOpenId = bizAuthResult.pQQUserOpenId
                    this.qqToken = bizAuthResult.pQQUserToken
                    delegateCode = bizAuthResult.pQQDelegateCode
                    this.qqDelegateCode = bizAuthResult.pQQDelegateCode
                }
            }

            playSession?.setLoginParams(bizAuthResult.pChannelType, delegateCode)
        }
    }

    /**
     * Only detaches the listeners. The session is neither stopped nor released here.
     */
    fun destroy() {
        GULog.i("ZennoRioPlayViewModel", "$deviceId destroy")
        if (playSession != null) {
            playSession?.cleanListeners()
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, destroy not work")
        }
    }

    fun enableVoice(enable: Boolean) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId enableVoice($enable)")
        if (playSession != null) {
            playSession?.enableVoice(enable)
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, enableVoice not work")
        }
    }

    fun faceRecognition(activity: Activity, appId: String, pkgName: String, url: String) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId faceRecognition($activity, $appId, $pkgName, $url)")
        if (playSession != null) {
            playSession?.faceRecognition(activity, appId, pkgName, url)
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, faceRecognition not work")
        }
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onConfigurationChanged($newConfig)")

        // Portrait maps to 1. Every other orientation, undefined included, maps to 2.
        val orientation = if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            1
        } else {
            2
        }
        if (playSession != null) {
            playSession?.changeOrientation(orientation)
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, changeOrientation($orientation) not work")
        }
    }

    override fun onCleared() {
        super.onCleared()
        playSession?.cleanListeners()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onKeyDown($keyCode, $event)")
        // Unless the last status is RTC connected, first frame rendered or stream quality config
        // got, keys are reported as handled, so they reach neither the session nor the activity's
        // default handling. Only the latest status counts, so any later status filters keys again.
        if (this.gmcgPlayStatus.value != GmCgPlayStatus.StatusRTCConnected
                && this.gmcgPlayStatus.value != GmCgPlayStatus.StatusFirstFramedRendered
                && this.gmcgPlayStatus.value != GmCgPlayStatus.StatusStreamQualityConfigGot) {
            // 过滤初次渲染之前的键盘事件
            return true
        }
        GULog.i("ZennoRioPlayViewModel", "session catch onKeyDown")
        return playSession?.onKeyDown(keyCode, event) ?: false
    }

    /**
     * Applies the same status filter as onKeyDown.
     */
    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        GULog.i("ZennoRioPlayViewModel", "${deviceId}onKeyUp($keyCode, $event)")
        if (this.gmcgPlayStatus.value != GmCgPlayStatus.StatusRTCConnected
                && this.gmcgPlayStatus.value != GmCgPlayStatus.StatusFirstFramedRendered
                && this.gmcgPlayStatus.value != GmCgPlayStatus.StatusStreamQualityConfigGot) {
            // 过滤初次渲染之前的键盘事件
            return true
        }
        GULog.i("ZennoRioPlayViewModel", "session catch onKeyUp")
        return playSession?.onKeyUp(keyCode, event) ?: false
    }

    /**
     * A grant enables voice and restarts the stream. A denial only disables voice.
     */
    fun onVoicePermissionEnabled(enable: Boolean) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onVoicePermissionEnabled($enable)")
        enableVoice(enable)
        if (enable) {
            if (playSession != null) {
                playSession?.restart()
            } else {
                GULog.w("ZennoRioPlayViewModel", "playSession is null, restart not work")
            }
        }
    }

    /**
     * 重新启动游戏
     */
    fun relaunchGame() {
        GULog.i("ZennoRioPlayViewModel", "$deviceId relaunchGame")
        if (playSession != null) {
            playSession?.relaunchGame()
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, relaunchGame not work")
        }
    }

    /**
     * 释放游戏会话
     */
    fun release() {
        GULog.i("ZennoRioPlayViewModel", "$deviceId release")
        if (playSession != null) {
            playSession?.release()
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, release not work")
        }
    }

    /**
     * 重新连接
     */
    fun restart() {
        GULog.i("ZennoRioPlayViewModel", "$deviceId restart")
        playSession?.restart()
    }

    /**
     * The id is saved for this game even when there is no session. It becomes the preferred choice
     * when the next quality list arrives.
     */
    fun setStreamQuality(streamQualityId: Int) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId setStreamQuality($streamQualityId)")
        if (playSession != null) {
            playSession?.setStreamQuality(streamQualityId)
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, setStreamQuality not work")
        }
        UserPreferences.saveStreamQualityId(gameMatrixId, streamQualityId)
    }

    /**
     * When the state is already Connecting or Connected, it only re-emits that state, which lets
     * the activity's observer apply the loading visibility again. Otherwise it queries the config
     * and the device, then on the main thread marks Connecting and starts the session. An error
     * only shows a toast and keeps the current state. When no device is found, it posts a dialog
     * whose main button finishes the activity.
     */
    fun start(renderContainer: FrameLayout?, gameOrientation: Int, zennoRioPlayParameter: ZennoRioPlayParameter?) {
        if (playState.value == ZennoRioPlayState.Connecting || playState.value == ZennoRioPlayState.Connected) {
            changePlayState(playState.value!!, forceUpdate = true)
            GULog.w("ZennoRioPlayViewModel", "云游戏当前已处于${playState.value}，无须再次连接")
            return
        }

        queryInitZennoRioInfo { device, error ->
            error?.let {
                GULog.e("ZennoRioPlayViewModel", "${Thread.currentThread().name}: 云游戏错误: $error")
                showToast("云游戏错误: ${error.errorMsg}")
                return@queryInitZennoRioInfo
            }

            device?.let {
                GULog.i("ZennoRioPlayViewModel", "在线设备: $deviceId")
                mainHandler.runOnMainThread {
                    changePlayState(ZennoRioPlayState.Connecting)
                    if (playSession == null) {
                        playSession = ZennoRioPlaySession()
                        // A new session takes its pay type from _initMidasPay, which stays empty
                        // until the midasPayType setter posts a non-null value.
                        playSession?.midasPayType = _initMidasPay.value
                        // This view model acts as all five kinds of listener.
                        playSession?.setupListeners(this, this, this, this, this)
                    }
                    // Runs for both new and reused sessions. A reused session reconnects through
                    // restartPlay once it has rendered a frame.
                    playSession?.start(device, renderContainer, gameOrientation, zennoRioPlayParameter)
                }
            } ?: run {
                GULog.i("ZennoRioPlayViewModel", "没有查询到在线设备:$deviceId")
                // 显示游戏关闭
                dialog.postValue(DialogEvent(
                        content = "游戏已关闭，点击退出游戏",
                        mainButtonLabel = "退出游戏",
                        mainButtonClickListener = { dialog, _ ->
                            dialog.dismiss()
                        },
                        mainButtonFinish = true
                ))
            }
        }
    }

    fun stop() {
        GULog.i("ZennoRioPlayViewModel", "$deviceId stop")
        // The state changes before the session stops, so the auth filter in changePlayState
        // applies first.
        changePlayState(ZennoRioPlayState.Disconnected)
        if (playSession != null) {
            playSession?.stop()
        } else {
            GULog.w("ZennoRioPlayViewModel", "playSession is null, stop not work")
        }
    }

    override fun onGmCgBizDcEventMidasPay(event: String?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgBizDcEventMidasPay($event)")
    }

    override fun onGmCgBizDcEventMidasPayFromChannel(code: Int, bundle: Bundle?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgBizDcEventMidasPayFromChannel($code)")
    }

    override fun onGmCgBizDcEventShare(event: String?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgBizDcEventShare($event)")
        // Share messages are shown as toasts, and null shows nothing.
        event?.let {
            showToast(it)
        }
    }

    override fun onGmCgBizDcEventShareWxMiniProgram(appPackageName: String?, title: String?, description: String?, miniProgramId: String?, miniProgramPath: String?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgBizDcEventShareWxMiniProgram($appPackageName, $title, $description, $miniProgramId, $miniProgramPath)")
        showToast("即将打开微信小程序")
        // The activity uses only the mini program id and path.
        _wxMiniProgram.postValue(ZennoRioWxMiniProgramEvent(appPackageName, title, description, miniProgramId, miniProgramPath))
    }

    /**
     * Channels 1 and 2 switch to the matching auth state before the request is posted. Other
     * channels post without a state change. The app ids come from the stored game config and are
     * null if no config has arrived yet.
     */
    override fun onGmCgPlayDcEventLoginRequest(channelType: Int) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayDcEventLoginRequest($channelType)")
        when (channelType) {
            1 -> {
                changePlayState(ZennoRioPlayState.WXAuthing)
            }
            2 -> {
                changePlayState(ZennoRioPlayState.QQAuthing)
            }
        }
        _loginRequest.postValue(LoginRequestEvent(channelType, 244,
                gmcgGameConfigInfo?.pGameLoginConfigInfo?.mQQAppId,
                gmcgGameConfigInfo?.pGameLoginConfigInfo?.mWechatAppId))
    }

    /**
     * A null intent is ignored. Otherwise the state becomes QQIntent, so the disconnect that
     * follows is not shown.
     */
    override fun onGmCgPlayDcEventQQIntentForward(forwardIntent: Intent?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayDcEventQQIntentForward")
        forwardIntent?.let {
            changePlayState(ZennoRioPlayState.QQIntent)
            _qqIntentForward.postValue(forwardIntent)
        }
    }

    override fun onGmCgPlayDcEventScreenRotate(gameOrientation: Int) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayDcEventScreenRotate($gameOrientation)")
        _gameOrientation.postValue(gameOrientation)
    }

    override fun onGmCgPlayDcEventWXFaceIdentify(identifyUrl: String?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayDcEventWXFaceIdentify($identifyUrl)")
        identifyUrl?.let {
            if (it.isNotEmpty()) {
                wxFaceIdentity.postValue(it)
            }
        }
    }

    /**
     * Null errors are posted as well, and the activity treats them as not retryable.
     */
    override fun onGmCgPlayError(error: GmCgError?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayError(${error?.errorCode}: ${error?.errorMsg})")
        _gmcgError.postValue(error)
    }

    override fun onGmCgPlayEventGpsSwitched(isGpsEnable: Boolean) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayEventGpsSwitched($isGpsEnable)")
        playSession?.enableGps(isGpsEnable)
    }

    override fun onGmCgPlayEventVoiceSwitched(isVoiceEnable: Boolean) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayEventVoiceSwitched($isVoiceEnable)")
        _voiceEnable.postValue(isVoiceEnable)
    }

    override fun onGmCgPlayLoadingProgressUpdate(playStatus: GmCgPlayStatus?, percent: Int, resumed: Boolean) {
        // Assigned directly, not posted, so LiveData requires this call on the main thread.
        _gmcgPlayLoadingProgress.value = percent
    }

    override fun onGmCgPlayPerfStreamQualityAdjust(adaptiveMode: Boolean, qualityCfg: GmCgGameStreamQualityCfg?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayPerfStreamQualityAdjust($adaptiveMode, ${qualityCfg?.desc()})")
        qualityCfg?.let {
            // For example, with AdjustTimeRemain at 3, the first three hints for pId 5 each show a
            // toast and the fourth returns early. Counts are kept per id and are never reset in
            // this class.
            val alreadyAdjustTime = shutterAdjustRemain.get(it.pId, 0)
            if (alreadyAdjustTime >= AdjustTimeRemain) {
                return
            }
            shutterAdjustRemain.put(it.pId, alreadyAdjustTime + 1)
            // In adaptive mode the toast says quality was already adjusted. Otherwise it suggests
            // switching to this config's name.
            if (adaptiveMode) {
                showToast("检测到卡顿, 已自动调节")
            } else {
                showToast("检测到卡顿，建议将清晰度切换到:${it.pName}")
            }
        }
    }

    override fun onGmCgPlayPerfStreamShutterLatency(shutterLatencyState: Int, shutterLatencyValue: Long, activeNetworkType: Int) {
        _shutterLatency.postValue(ZennoRioShutterLatencyEvent(shutterLatencyState, shutterLatencyValue))
    }

    override fun onGmCgPlayPushEventGameRechargeGiveTime(gameId: String?, giveTimeHours: Int, rechargeAmount: Int, time: String?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayPushEventGameRechargeGiveTime($gameId, $giveTimeHours, $rechargeAmount, $time)")
        showToast("恭喜通过游戏内充值获赠${giveTimeHours}小时云游戏时长")
    }

    override fun onGmCgPlayPushEventTimeNotEnoughV2(timeThreshold: Long, leftTime: Long, needCharge: Boolean, @GmCgTimeNotEnoughHintType hintType: Int) {
        // 时间不足
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayPushEventTimeNotEnough($timeThreshold, $leftTime, $needCharge, $hintType)")
        // needCharge is dropped.
        _timeNotEnough.postValue(Triple(timeThreshold, leftTime, hintType))
    }

    override fun onGmCgPlayPushEventTimeUpdate(leftTime: Long) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayPushEventTimeUpdate($leftTime)")
        // Runs the interface's default implementation before storing the value directly.
        super<GmCgPlayPushEventListener>.onGmCgPlayPushEventTimeUpdate(leftTime)
        _timeUpdate.value = leftTime
    }

    override fun onGmCgPlayPushEventUnknown(event: String?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayPushEventUnknown($event)")
    }

    override fun onGmCgPlayStatusUpdate(playStatus: GmCgPlayStatus?, payload: Any?) {
        GULog.i("ZennoRioPlayViewModel", "$deviceId onGmCgPlayStatusUpdate($playStatus, $payload)")
        // Stored directly, so gmcgPlayStatus.value is current for the key filters and the
        // activity's retry check as soon as this returns.
        _gmcgPlayStatus.value = playStatus
        when (playStatus) {
            GmCgPlayStatus.StatusRTCConnected -> {
                changePlayState(ZennoRioPlayState.Connected)
            }
            GmCgPlayStatus.StatusGameConfigGot -> {
                (payload as? GmCgGameConfigInfo)?.let { gameConfig ->
                    this.gmcgGameConfigInfo = gameConfig
                }
            }
            // Chooses the id saved for this game, else the config marked default, else the first
            // config, and saves the choice again through setStreamQuality. The posted index is
            // null only when the list is empty. For example, with saved id 3 missing from ids [1,
            // 2] and 2 marked default, index 1 is selected.
            GmCgPlayStatus.StatusStreamQualityConfigGot -> {
                (payload as? List<GmCgGameStreamQualityCfg>)?.let { streamQualities ->
                    val defaultQualityId = UserPreferences.loadStreamQuality(gameMatrixId)
                    var defaultSelect: GmCgGameStreamQualityCfg? = streamQualities.find { it.pId == defaultQualityId }

                    if (defaultSelect == null) {
                        defaultSelect = streamQualities.find { it.pIsDefault }
                        if (defaultSelect == null) {
                            defaultSelect = streamQualities.firstOrNull()
                        }
                    }

                    defaultSelect?.let {
                        GULog.i("ZennoRioPlayViewModel", "已选择清晰度，${it.pId}: ${it.pName}")
                        setStreamQuality(it.pId)
                    }
                    _streamQuality.postValue(ZennoRioStreamQualityEvent(streamQualities, defaultSelect?.let { streamQualities.indexOf(defaultSelect) }))
                    return
                }
            }
            else -> {}
        }
    }

    /**
     * When the pay type is unknown, it fetches the game config first. Success stores the config
     * and the pay type, and the device query runs after either success or failure. With a known
     * pay type it goes straight to the device query, and gmcgGameConfigInfo then waits for the
     * StatusGameConfigGot event.
     */
    private fun queryInitZennoRioInfo(callback: (GmCgDeviceInfo?, GmCgError?) -> Unit) {
        // 如果支付类型没准备好，到接口中根据gameMatrixId获取
        if (midasPayType == null) {
            GULog.i("ZennoRioPlayViewModel", "没有Midas Pay Type，从接口中获取并通知")
            // 请求配置
            GmCgSdk.createApiService().getGameConfigInfo(gameMatrixId, object : GmCgApiService.GetGameConfigResultListener {
                override fun onGotGameConfig(info: GmCgGameConfigInfo?) {
                    info?.let {
                        if (midasPayType == null) {
                            // Goes through the write-once setter, which also posts the value for
                            // the activity.
                            midasPayType = info.pMidasPayType
                        }
                        gmcgGameConfigInfo = it
                        GULog.i("ZennoRioPlayViewModel", "游戏外登录开关 ${info.pUseV2ZennoRioLogin}")
                        GULog.i("ZennoRioPlayViewModel", "qqappid = ${info.pGameLoginConfigInfo.mQQAppId}")
                    }

                    queryDevice(deviceId, callback)
                }

                override fun onGotFail(error: GmCgError?) {
                    queryDevice(deviceId, callback)
                }
            })
        } else {
            GULog.i("ZennoRioPlayViewModel", "已设置Midas Pay Type")
            queryDevice(deviceId, callback)
        }
    }

    /**
     * Matches the id exactly against the returned list. A null id or a null list gives no device
     * and no error, which start shows as game closed. A failure reports the error with no device.
     */
    private fun queryDevice(deviceId: String?, callback: (GmCgDeviceInfo?, GmCgError?) -> Unit) {
        // 查询在线设备，再判断当前的设备ID是否还在线
        GULog.i("ZennoRioPlayViewModel", "开始查询在线设备: $deviceId")
        GmCgSdk.createApiService().getMyDevices(object : GmCgApiService.GetMyDevicesResultListener {
            override fun onGotMyDevices(devices: List<GmCgDeviceInfo>?) {
                val findDevice = if (deviceId != null && devices != null) {
                    devices.find { it.deviceID == deviceId }
                } else {
                    null
                }
                callback(findDevice, null)
            }

            override fun onGotFail(error: GmCgError?) {
                GULog.w("ZennoRioPlayViewModel", "queryDevice fail: $error")
                callback(null, error)
            }
        })
    }

    override fun onGmCgBizDcEventShareType(type: Int, message: String?) {}

    override fun onGmCgDcEventPlayerConnect(playIndex: Int, eventType: Int) {}

    override fun onGmCgGameTimeInfo(timeInfoType: Int, msg: String?, time: Int) {}

    override fun onGmCgPlayDcConnectionLost() {}

    override fun onGmCgPlayDcConnectionReady() {}

    override fun onGmCgPlayDcEventAck(dcEventRequestAck: GmCgDcEventRequestAck?) {}

    override fun onGmCgPlayDcEventAppLaunch() {}

    override fun onGmCgPlayDcEventAppStatus(eventType: String?) {}

    override fun onGmCgPlayDcEventCommonNotify(type: String?, msg: String?) {}

    override fun onGmCgPlayDcEventLoginResult(game: String?, type: Int, fLoginResult: Boolean) {}

    override fun onGmCgPlayDcEventSceneCheck(exitGame: Boolean, result: Int, duration: Long) {}

    override fun onGmCgPlayDcEventShareInfoEvent(type: Int, gameShareInfo: GmCgGameShareInfo?) {}

    override fun onGmCgPlayDcEventTGPAAction(taskAction: String?, taskParam: String?) {}

    override fun onGmCgPlayDcEventTGPAScene(packageName: String?, scene: String?) {}

    override fun onGmCgPlayDcEventUnknown(data: String?) {}

    override fun onGmCgPlayDcEventUnknownAndroidEvent(androidEvent: String?) {}

    override fun onGmCgPlayEventGalleryOpen() {}

    override fun onGmCgPlayEventGameChapter(gameChapter: Int?) {}

    override fun onGmCgPlayEventKingsHonorMidGameAbnormal(errorCode: Int?) {}

    override fun onGmCgPlayEventKingsHonorMidGameBeginNormal() {}

    override fun onGmCgPlayEventKingsHonorMidGameEnd(isPass: Boolean, missionCode: Int?, resultTitle: String?,
            conditions: MutableList<Pair<String, Boolean>>?, tutorialUrl: String?, failedCount: Int?) {}

    override fun onGmCgPlayPerfStreamStutterHappen() {}

    override fun onGmCgPlayPerfUpdate(playPerfInfo: GmCgPlayPerfInfo?) {}

    override fun onGmCgPlayPushEventMcGameRechargeGiveTime(chargeMessage: String?, chargeAddTime: Int,
            chargeValidityTime: Int, startTime: String?, endTime: String?) {}

    override fun onGmCgPlaySoftKeyboardShow(show: Boolean) {}

    override fun onGmCgPlayVDecoderPerfData(eventName: String?, params: Map<String, String>?) {}

    override fun onGmCgSendTouchEvent(touchEventStateType: Int) {}

    override fun onGmcgSDKScene(sceneId: Int, isLeft: Boolean) {}

    companion object {
        private const val AdjustTimeRemain = 3
    }
}
