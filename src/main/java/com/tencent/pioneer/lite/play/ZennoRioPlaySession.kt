/*
 * Wraps one GmCgPlaySession. It builds the SDK session on the first connect with the login and
 * Midas settings, registers itself as the session's listener and forwards most events to the
 * receivers given in setupListeners. A few events are also handled here: device allocation feeds
 * the biz event helper, the game config is kept for login, and the first rendered frame switches
 * later connects from startPlay to restartPlay. Each command method only logs when no session
 * exists yet. cleanListeners detaches the receivers and leaves the SDK session running.
 */
package com.tencent.pioneer.lite.play

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import android.view.KeyEvent
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequestAck
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayDcEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayPerfListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayPushEventListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatusListener
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameShareInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgSessionCfg
import com.tencent.gamematrix.gmcg.sdk.GmCgPlaySession
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventHelper
import com.tencent.gamematrix.gubase.zennorio.dcevent.GmCgBizDcEventListener
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.pioneer.lite.R
import com.tencent.pioneer.lite.desc
import com.tencent.pioneer.lite.getLiteAppType
import com.tencent.pioneer.lite.pay.MidasParamHolder
import com.tencent.pioneer.lite.provider.GamerProvider

private const val TAG = "ZennoRioPlaySession"

internal class ZennoRioPlaySession : GmCgPlayStatusListener, GmCgPlayPerfListener,
        GmCgPlayDcEventListener, GmCgBizDcEventListener, GmCgPlayPushEventListener {
    /**
     * Null until the first connect, then reused by every later connect on this instance.
     */
    private var gmcgSession: GmCgPlaySession? = null
    /**
     * Set from the StatusGameConfigGot payload and read by setLoginParams and
     * createYSdkLoginParam. It is null until then.
     */
    private var gmcgConfig: GmCgGameConfigInfo? = null
    /**
     * Set by a login request event. The next restart connect passes it to restartPlay and clears
     * it.
     */
    private var restartLogin = false
    /**
     * Becomes true at the first rendered frame and is never cleared in this class, so every later
     * connect restarts instead of starting.
     */
    private var isEnableRestart = false
    private var playStatusListener: GmCgPlayStatusListener? = null
    private var playPerfListener: GmCgPlayPerfListener? = null
    private var playDcEventListener: GmCgPlayDcEventListener? = null
    private var bizDcEventListener: GmCgBizDcEventListener? = null
    private var playPushEventListener: GmCgPlayPushEventListener? = null
    /**
     * Built again on every connect around the current session.
     */
    private var bizDcEventHelper: GmCgBizDcEventHelper? = null

    /**
     * Write-once: once a non-null value is stored, the setter ignores further assignments, while
     * null assignments before that are accepted. For example, null, then 3, then 5 leaves 3.
     */
    var midasPayType: Int? = null
        set(value) {
            if (midasPayType == null) {
                field = value
            }
        }

    /**
     * Stores the receivers for forwarded events. Each defaults to null, and a null receiver makes
     * most forwards log a warning in its place.
     */
    fun setupListeners(playStatusListener: GmCgPlayStatusListener? = null,
                       playPerfListener: GmCgPlayPerfListener? = null,
                       playDcEventListener: GmCgPlayDcEventListener? = null,
                       bizDcEventListener: GmCgBizDcEventListener? = null,
                       playPushEventListener: GmCgPlayPushEventListener? = null) {
        this.playStatusListener = playStatusListener
        this.playPerfListener = playPerfListener
        this.playDcEventListener = playDcEventListener
        this.bizDcEventListener = bizDcEventListener
        this.playPushEventListener = playPushEventListener
    }
    fun cleanListeners() {
        this.playStatusListener = null
        this.playPerfListener = null
        this.playDcEventListener = null
        this.bizDcEventListener = null
        this.playPushEventListener = null
    }

    /**
     * Builds the SDK session only on the first call. The login setup depends on the parameter's
     * channel type. Type 2 uses the QQ open id and token, or the QQ delegate code when one is
     * present. Type 1 uses the WeChat delegate code. Anything else, including a null parameter,
     * uses the V2 login. The container's context is cast to Activity, so the container must belong
     * to one.
     */
    private fun connect(deviceInfo: GmCgDeviceInfo, containerView: FrameLayout, orientation: Int, zennoRioPlayParameter: ZennoRioPlayParameter?) {
        var session: GmCgPlaySession? = gmcgSession

        if (session == null) {
            /**
             * 设置 GmCgPlaySession 的登录相关信息。登录方式有：
             * 1、配置QQ登录信息（openId、token）；
             * 2、提供委托码，由 SDK 完成委托登录；
             * 3、使用 SessionCfg.Builder().useV2ZennoRioLogin(true) 进行登录。
             */
            val authProvider = GamerProvider.provideAuth()
            // Fixed session options. Orientation is the only value here that the caller supplies.
            val builder = GmCgSessionCfg
                    .Builder()
                    .enablePinchFace(true)
                    .setGameScreenOrientation(orientation)
                    .enableAdaptiveStreamQuality(true)
                    .setDefaultLoadingPortraitResId(R.mipmap.lite_cloud_game_loading_port)
                    .setDefaultLoadingLandscapeResId(R.mipmap.lite_cloud_game_loading_land)
                    .setLoadingScaleType(ImageView.ScaleType.CENTER_CROP)
                    .useCustomLoadingView(false)
                    .setFeatSwitchForLocalImeInput(2)
                    .enableKeepSession(true)
                    .enableClipboard(false)
                    .setNoTouchEventTimeSeconds(1)
                    .enableViewConfigCallback(false)
            if (zennoRioPlayParameter != null
                && zennoRioPlayParameter.mChannelType == 2) {// QQ登录
                if (TextUtils.isEmpty(zennoRioPlayParameter?.mQQDelegateCode)) {
                    builder.configAutoLogin(2, "YOUR_QQ_APP_ID",
                        zennoRioPlayParameter?.mQQOpenId, zennoRioPlayParameter?.mQQToken)
                } else {
                    GULog.i("ZennoRioPlaySession", "cloud game login use qq delegate code")
                    builder.configAutoLoginForDelegateCode(2, zennoRioPlayParameter?.mQQDelegateCode,
                        GamerProvider.provideAuth().accountId)
                }
                builder.useV2ZennoRioLogin(false)
            } else if (zennoRioPlayParameter != null
                && zennoRioPlayParameter.mChannelType == 1) {// WX登录
                builder.configAutoLoginForDelegateCode(1, zennoRioPlayParameter?.mWXDelegateCode,
                    GamerProvider.provideAuth().accountId)
                builder.useV2ZennoRioLogin(false)
            } else {// 游客登录
                builder.useV2ZennoRioLogin(true)
            }
            // Reads the write-once field, so the pay type must be set before the first connect to
            // have any effect. Later connects reuse the session already built.
            if (midasPayType == 3) {
                builder.configMidasPay(MidasParamHolder.getMidasLinkId(),
                        MidasParamHolder.getMidasOfferIdForZennoRio(),
                        authProvider.accountId,
                        MidasParamHolder.getMidasPlatformId(), "PHONE")
                GULog.i("ZennoRioPlaySession", "session.configMidasPay(${MidasParamHolder.getMidasLinkId()}, " +
                        "${MidasParamHolder.getMidasOfferIdForZennoRio()}, " +
                        "${authProvider.accountId}, " +
                        "${MidasParamHolder.getMidasPlatformId()})")
            } else {
                GULog.i("ZennoRioPlaySession", "session not support midas pay: $midasPayType")
            }

            session =
                    GmCgSdk.createPlaySessionFromDevice(containerView.context as Activity, deviceInfo, builder.build(), containerView)
            GULog.i("ZennoRioPlaySession", "Midas Param: ${MidasParamHolder.getMidasParamString()}")

            // The scene string differs only by app type: type 0 gets one tag and every other type
            // gets the other.
            session.setPlaySceneInfo("pioneer-lite|Lite|${if (getLiteAppType() == 0) "Pioneer" else "Pioneer-Lite"}")
            /**
             * 注册回调监听，以感知内部WebRTC等状态信息。
             */
            session.setPlayStatusListener(this)
            session.setPlayPerfListener(this)
            session.setPlayDcEventListener(this)
            session.setPlayPushEventListener(this)

            gmcgSession = session
        }
        // After the first frame, reconnects use restartPlay with the pending login flag, which is
        // then cleared; before that, startPlay is used. For example, a login request during play
        // makes the next connect call restartPlay(true).
        if (isEnableRestart) {
            GULog.i("ZennoRioPlaySession", "connect webrtc directly ${if (restartLogin) "with login" else ""}")
            gmcgSession?.restartPlay(restartLogin) ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, restartPlay not work")
            restartLogin = false
        } else {
            /**
             * 调用startPlay触发WebRTC建立流程。
             */
            GULog.i("ZennoRioPlaySession", "start connect webrtc ")
            gmcgSession?.startPlay() ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, startPlay not work")
        }

        gmcgSession?.apply {
            // A new helper replaces the previous one on each connect. It gets this object as its
            // biz listener, and this object forwards to bizDcEventListener.
            bizDcEventHelper = GmCgBizDcEventHelper(containerView.context as Activity, this, this@ZennoRioPlaySession, false)
        } ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, can't create GmCgBizDcEventHelper")
    }

    /**
     * Called from the view model's onConfigurationChanged with 1 for portrait and 2 for any other
     * orientation.
     */
    fun changeOrientation(gameOrientation: Int) {
        GULog.i("ZennoRioPlaySession", "changeOrientation($gameOrientation)")
        gmcgSession?.changeOrientationOnFly(gameOrientation) ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, changeOrientationOnFly not work")
    }

    fun enableGps(isEnable: Boolean) {
        GULog.i("ZennoRioPlaySession", "enableGps($isEnable)")
        gmcgSession?.switchOnGps(isEnable) ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, enableGps not work")
    }

    fun enableVoice(isEnable: Boolean) {
        GULog.i("ZennoRioPlaySession", "enableVoice($isEnable)")
        gmcgSession?.switchOnVoice(isEnable) ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, enableVoice not work")
    }

    fun faceRecognition(activity: Activity,
                        appId: String,
                        pkgName: String,
                        url: String) {
        GULog.i("ZennoRioPlaySession", "faceRecognition($activity, $appId, $pkgName, $url)")
        gmcgSession?.startZennoRioFaceRecognition(activity, appId, pkgName, url)
                ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, startZennoRioFaceRecognition not work")
    }

    /**
     * Returns false when there is no session, so the caller falls back to default key handling.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return gmcgSession?.onKeyDown(keyCode, event) ?: false
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return gmcgSession?.onKeyUp(keyCode, event) ?: false
    }

    /**
     * 发送重启游戏请求。
     */
    fun relaunchGame() {
        GULog.i("ZennoRioPlaySession", "relaunchGame")
        gmcgSession?.sendRestartGameReq() ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, relaunchGame not work")
    }

    /**
     * 释放播放会话。
     */
    fun release() {
        GULog.i("ZennoRioPlaySession", "release")
        // The view model calls this on user exits, while onStop leads to stop below.
        gmcgSession?.releasePlay() ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, releasePlay not work")
    }

    /**
     * 停止流畅播放。
     */
    fun stop() {
        GULog.i("ZennoRioPlaySession", "stop")
        gmcgSession?.stopPlay() ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, stopPlay not work")
    }

    /**
     * 重启流畅播放。
     */
    fun restart() {
        GULog.i("ZennoRioPlaySession", "restart")
        // Calls restartPlay without the login flag. The retry path and a granted microphone
        // permission lead here.
        gmcgSession?.restartPlay() ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, restartPlay not work")
    }


    /**
     * 设置登录参数。
     */
    fun setLoginParams(channelType: Int, delegateCode: String?) {
        // A null code stops here. An empty string continues, and outside the YSDK branch it is
        // still handed to setZennoRioLoginParam.
        if (delegateCode == null) {
            GULog.w("ZennoRioPlaySession", "delegate code is null, can't login")
            return
        }

        // Needs the game config from StatusGameConfigGot, and without it nothing is sent. SDK type
        // 3 takes the YSDK path and acts only for login type 92. Every other SDK type passes the
        // channel and code straight to setZennoRioLoginParam.
        GULog.i("ZennoRioPlaySession", "setLoginParams($channelType)")
        val gameLoginConfigInfo = gmcgConfig?.pGameLoginConfigInfo
        if (gameLoginConfigInfo == null) {
            GULog.w("ZennoRioPlaySession", "无法获取LoginSdkType")
            return
        }
        val curLoginSdkType = gameLoginConfigInfo.mSdkType
        GULog.i("ZennoRioPlaySession", "sdkType: $curLoginSdkType")
        if (curLoginSdkType == 3) {
            if (delegateCode.isNotEmpty()) {
                // Ysdk：只处理委托登录
                val loginType = gmcgConfig?.pGameLoginConfigInfo?.mLoginType
                if (loginType != 92) {
                    GULog.w("ZennoRioPlaySession", "setLoginParams no actual action!!")
                } else {
                    gmcgSession?.setInGameLoginYybParam(createYSdkLoginParam(channelType, delegateCode))
                            ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, setInGameLoginYybParam not work")
                }
            } else {
                // Ysdk，但没提供委托码
                GULog.w("ZennoRioPlaySession", "setLoginParams no actual action!!")
            }
        } else {
            /**
             * 委托登录：将委托码交给SDK。
             */
            gmcgSession?.setZennoRioLoginParam(channelType, delegateCode)
                    ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, setZennoRioLoginParam not work")
        }
    }

    /**
     * Builds a scheme-style string: the tencentysdk prefix, the game package name when known, then
     * "://?loginInfo=" and a JSON map. It returns that string's UTF-8 bytes Base64-encoded without
     * line wraps. loginChannel is 1 only for channel type 1, so channel 2 gives 0.
     */
    private fun createYSdkLoginParam(channelType: Int, delegateCode: String?): String {
        // YSDK授权登录
        val ysdkParam = StringBuffer()
        ysdkParam.append("tencentysdk")
        if (null != gmcgConfig?.pPackageName) {
            ysdkParam.append(gmcgConfig?.pPackageName)
        }
        ysdkParam.append("://?")
        ysdkParam.append("loginInfo=")

        val loginInfo = HashMap<String, Any?>()
        loginInfo["isAutoLogin"] = 1
        loginInfo["loginMode"] = 6
        loginInfo["loginChannel"] = if (1 != channelType) 0 else 1
        loginInfo["cloudProxyCode"] = delegateCode
        ysdkParam.append(JsonUtil.toJson(loginInfo))
        GULog.i("ZennoRioPlaySession", "ysdkParam built, loginChannel: ${loginInfo["loginChannel"]}")
        val rawParam = ysdkParam.toString().toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(rawParam, Base64.NO_WRAP)
    }

    /**
     * 设置画质。请提供转换为SDK所需要的画质id。
     */
    fun setStreamQuality(streamQualityId: Int) {
        GULog.i("ZennoRioPlaySession", "setStreamQuality($streamQualityId)")
        gmcgSession?.setPlayStreamQuality(streamQualityId) ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, setStreamQuality not work")
    }


    /**
     * 通知SDK拉流
     */
    fun start(device: GmCgDeviceInfo?, renderContainer: FrameLayout?, gameOrientation: Int, zennoRioPlayParameter: ZennoRioPlayParameter?) {
        // Needs both the device and the container. With either one missing, the call only logs.
        GULog.i("ZennoRioPlaySession", "start")
        if (device == null || renderContainer == null) {
            GULog.w("ZennoRioPlaySession", "device is null or renderContainer is null")
            return
        }

        connect(device, renderContainer, gameOrientation, zennoRioPlayParameter)
    }

    override fun onGmCgPlayDcEventScreenRotate(orientation: Int) {
        playDcEventListener?.onGmCgPlayDcEventScreenRotate(orientation)
                ?: GULog.w("ZennoRioPlaySession", "playDcEventListener is null, onGmCgPlayDcEventScreenRotate($orientation) not work")
    }

    /**
     * Passes the remaining time through unchanged. The view model hands it on to the activity's
     * onTimeUpdate.
     */
    override fun onGmCgPlayPushEventTimeUpdate(leftTimeMillis: Long) {
        playPushEventListener?.onGmCgPlayPushEventTimeUpdate(leftTimeMillis)
            ?: GULog.w("ZennoRioPlaySession", "playPushEventListener is null, onGmCgPlayPushEventTimeUpdate($leftTimeMillis)")
    }

    override fun onGmCgPlaySoftKeyboardShow(show: Boolean) {
        GULog.i("ZennoRioPlaySession", "onGmCgPlaySoftKeyboardShow($show)")
    }

    override fun onGmCgPlayEventGalleryOpen() {
        GULog.i("ZennoRioPlaySession", "onGmCgPlayEventGalleryOpen")
        playStatusListener?.onGmCgPlayEventGalleryOpen()
    }

    /**
     * Unlike the other status events, this one is not forwarded to playStatusListener.
     */
    override fun onGmCgPlayEventGpsSwitched(enabled: Boolean) {
        GULog.i("ZennoRioPlaySession", "onGmCgPlayEventGpsSwitched($enabled)")
        // 无论回调的开关状态如何，都开启GPS
        gmcgSession?.switchOnGps(true)
    }

    override fun onGmCgPlayEventVoiceSwitched(enabled: Boolean) {
        playStatusListener?.onGmCgPlayEventVoiceSwitched(enabled)
                ?: GULog.w("ZennoRioPlaySession", "playStatusListener is null, onGmCgPlayEventVoiceSwitched($enabled) not work")
    }

    /**
     * Three statuses are acted on here before the status, these three included, goes to
     * playStatusListener. The device feeds the biz helper, the config is stored for login, and the
     * first frame sends an app monitor request and enables restarts.
     */
    override fun onGmCgPlayStatusUpdate(newStatus: GmCgPlayStatus?, obj: Any?) {
        when (newStatus) {
            GmCgPlayStatus.StatusDeviceAllocated -> {
                bizDcEventHelper?.onSessionDeviceEnsured(obj as GmCgDeviceInfo)
            }
            GmCgPlayStatus.StatusGameConfigGot -> {
                gmcgConfig = obj as GmCgGameConfigInfo?
            }
            GmCgPlayStatus.StatusFirstFramedRendered -> {
                gmcgSession?.sendAppMonitorReq(0) ?: GULog.w("ZennoRioPlaySession", "gmcgSession is null, sendAppMonitorReq(0) not work")
                isEnableRestart = true
            }
            else -> {}
        }

        playStatusListener?.onGmCgPlayStatusUpdate(newStatus, obj)
                ?: GULog.w("ZennoRioPlaySession", "playStatusListener is null, onGmCgPlayStatusUpdate($newStatus, $obj) not work")
    }

    override fun onGmCgPlayError(error: GmCgError?) {
        playStatusListener?.onGmCgPlayError(error)
                ?: GULog.w("ZennoRioPlaySession", "playStatusListener is null, onGmCgPlayError($error) not work")
    }

    override fun onGmCgPlayLoadingProgressUpdate(newStatus: GmCgPlayStatus?, percent: Int, isResume: Boolean) {
        playStatusListener?.onGmCgPlayLoadingProgressUpdate(newStatus, percent, isResume)
                ?: GULog.w("ZennoRioPlaySession", "playStatusListener is null, onGmCgPlayLoadingProgressUpdate($newStatus, $percent, $isResume) not work")
    }

    /**
     * Forwarded without a warning when no receiver is set, unlike most forwards here.
     */
    override fun onGmCgPlayPerfUpdate(perfInfo: GmCgPlayPerfInfo?) {
        playPerfListener?.onGmCgPlayPerfUpdate(perfInfo)
    }

    override fun onGmCgPlayPerfStreamStutterHappen() {
        GULog.i("ZennoRioPlaySession", "onGmCgPlayPerfStreamStutterHappen()")
    }

    override fun onGmCgPlayPerfStreamQualityAdjust(adaptiveMode: Boolean, curStreamCfg: GmCgGameStreamQualityCfg?) {
        playPerfListener?.onGmCgPlayPerfStreamQualityAdjust(adaptiveMode, curStreamCfg)
                ?: GULog.w("ZennoRioPlaySession", "playPerfListener is null, onGmCgPlayPerfStreamQualityAdjust($adaptiveMode, ${if (curStreamCfg != null) curStreamCfg.desc() else null}) not work ")
    }

    override fun onGmCgPlayDcEventWXFaceIdentify(identifyUrl: String?) {
        playDcEventListener?.onGmCgPlayDcEventWXFaceIdentify(identifyUrl)
                ?: GULog.w("ZennoRioPlaySession", "playDcEventListener is null, onGmCgPlayDcEventWXFaceIdentify($identifyUrl) not work")
    }

    /**
     * Marks the next restart connect to include login, then forwards the request.
     */
    override fun onGmCgPlayDcEventLoginRequest(channelType: Int) {
        GULog.i("ZennoRioPlaySession", "onGmCgPlayDcEventLoginRequest($channelType)")
        restartLogin = true
        playDcEventListener?.onGmCgPlayDcEventLoginRequest(channelType)
                ?: GULog.w("ZennoRioPlaySession", "playDcEventListener is null, onGmCgPlayDcEventLoginRequest($channelType) not work")
    }

    override fun onGmCgPlayEventGameChapter(gameChapter: Int?) {
    }

    /**
     * Both pay events are forwarded without a warning when no receiver is set.
     */
    override fun onGmCgBizDcEventMidasPay(message: String?) {
        bizDcEventListener?.onGmCgBizDcEventMidasPay(message)
    }

    override fun onGmCgBizDcEventMidasPayFromChannel(type: Int, message: Bundle?) {
        bizDcEventListener?.onGmCgBizDcEventMidasPayFromChannel(type, message)
    }

    override fun onGmCgBizDcEventShare(message: String?) {
        bizDcEventListener?.onGmCgBizDcEventShare(message)
                ?: GULog.w("ZennoRioPlaySession", "bizDcEventListener is null, onGmCgBizDcEventShare($message) not work")
    }

    override fun onGmCgBizDcEventShareWxMiniProgram(
        appPackageName: String?,
        title: String?,
        description: String?,
        miniProgramId: String?,
        miniProgramPath: String?
    ) {
        bizDcEventListener?.onGmCgBizDcEventShareWxMiniProgram(appPackageName, title, description, miniProgramId, miniProgramPath)
                ?: GULog.w("ZennoRioPlaySession", "bizDcEventListener is null, onGmCgBizDcEventShareWxMiniProgram($appPackageName, $title, $description, $miniProgramId, $miniProgramPath) not work")
    }

    override fun onGmCgBizDcEventShareType(type: Int, msg: String?) {
    }

    override fun onGmCgPlayEventKingsHonorMidGameBeginNormal() {
    }

    override fun onGmCgPlayEventKingsHonorMidGameEnd(isPass: Boolean, state: Int?, msg: String?, conditions: MutableList<Pair<String, Boolean>>?, livingGifAddr: String?, livingGifIsShow: Int?) {
    }

    override fun onGmCgPlayEventKingsHonorMidGameAbnormal(errorCode: Int?) {
    }

    override fun onGmCgPlayDcEventQQIntentForward(intent: Intent?) {
        playDcEventListener?.onGmCgPlayDcEventQQIntentForward(intent)
                ?: GULog.w("ZennoRioPlaySession", "playDcEventListener is null, onGmCgPlayDcEventQQIntentForward() not work")
    }

    override fun onGmCgPlayDcEventLoginResult(game: String?, status: Int, isTimeout: Boolean) {
            GULog.i("ZennoRioPlaySession", "onGmCgPlayDcEventLoginResult($game, $status, $isTimeout)")
    }

    override fun onGmCgPlayDcEventCommonNotify(type: String?, data: String?) {
        GULog.i("ZennoRioPlaySession", "onGmCgPlayDcEventCommonNotify($type, $data)")
        if ("GAME_EVENT" == type && data != null && data.isNotEmpty()) {
        }
    }

    /**
     * Forwards all four values. The view model drops needCharge and keeps the threshold, left time
     * and hint type.
     */
    override fun onGmCgPlayPushEventTimeNotEnoughV2(totalTimeSeconds: Long, leftTimeSeconds: Long, needCharge: Boolean, hintType: Int) {
        playPushEventListener?.onGmCgPlayPushEventTimeNotEnoughV2(totalTimeSeconds, leftTimeSeconds, needCharge, hintType)
                ?: GULog.w("ZennoRioPlaySession", "playPushEventListener is null, onGmCgPlayPushEventTimeNotEnoughV2($totalTimeSeconds, $leftTimeSeconds, $needCharge, $hintType) not work")
    }

    override fun onGmCgPlayDcEventSceneCheck(cancelable: Boolean, errorCode: Int, resultState: Long) {
        GULog.i("ZennoRioPlaySession", "onGmCgPlayDcEventSceneCheck($cancelable, $errorCode, $resultState)")
    }

    override fun onGmCgPlayPushEventGameRechargeGiveTime(giveTime: String?, giveHours: Int, invalidDays: Int, expireDate: String?) {
        playPushEventListener?.onGmCgPlayPushEventGameRechargeGiveTime(giveTime, giveHours, invalidDays, expireDate)
                ?: GULog.w("ZennoRioPlaySession", "playPushEventListener is null, onGmCgPlayPushEventGameRechargeGiveTime($giveTime, $giveHours, $invalidDays, $expireDate)")
    }

    override fun onGmCgPlayPushEventMcGameRechargeGiveTime(chargeMessage: String?, chargeAddTime: Int, chargeValidityTime: Int, startTime: String?, endTime: String?) {
    }

    /**
     * The view model keeps only the state and delta, as a ZennoRioShutterLatencyEvent.
     */
    override fun onGmCgPlayPerfStreamShutterLatency(state: Int, delta: Long, rate: Int) {
        playPerfListener?.onGmCgPlayPerfStreamShutterLatency(state, delta, rate)
                ?: GULog.w("ZennoRioPlaySession", "playPerfListener is null, onGmCgPlayPerfStreamShutterLatency($state, $delta, $rate) not work")
    }

    override fun onGmCgPlayVDecoderPerfData(url: String?, params: Map<String, String>?) {
    }

    override fun onGmCgDcEventPlayerConnect(status: Int, delayTime: Int) {

    }

    override fun onGmCgPlayDcEventAck(ack: GmCgDcEventRequestAck?) {
    }

    override fun onGmCgPlayDcEventUnknown(event: String?) {
    }

    override fun onGmCgPlayDcEventUnknownAndroidEvent(type: String?) {
    }

    override fun onGmCgPlayDcEventShareInfoEvent(flag: Int, info: GmCgGameShareInfo?) {
    }

    override fun onGmCgPlayDcEventTGPAScene(type: String?, msg: String?) {
    }

    override fun onGmCgPlayDcEventTGPAAction(type: String?, msg: String?) {
    }

    override fun onGmCgGameTimeInfo(errorCode: Int, timeType: String?, key: Int) {
    }

    override fun onGmCgPlayDcEventAppLaunch() {
    }

    override fun onGmCgPlayDcEventAppStatus(msg: String?) {
    }

    override fun onGmCgSendTouchEvent(type: Int) {
    }

    override fun onGmcgSDKScene(scene: Int, initSdk: Boolean) {
    }

    override fun onGmCgPlayDcConnectionLost() {
    }

    override fun onGmCgPlayDcConnectionReady() {
    }
}
