/*
 * Hosts one cloud game session on screen. initParams reads the launch extras into fields and into
 * the ZennoRioPlayViewModel. setupContentView then sets the orientation, registers observers on
 * the view model's LiveData, starts binding a remote service and wires the views. The observers
 * drive the loading panel, dialogs, toasts, login flows and latency overlay, and drawer and button
 * actions call back into the view model. onResume starts the stream and onStop stops it.
 * onTimeNotEnough and onTimeUpdate share the stored threshold and hint type to choose between a
 * countdown bubble and a cached dialog, and exits report command 150200 over the bound interface.
 */
package com.tencent.pioneer.lite.play

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PersistableBundle
import android.os.RemoteException
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import androidx.core.content.PermissionChecker
import androidx.lifecycle.ViewModelProvider
import app.image.ImageLoader2
import com.google.gson.Gson
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayStatus
import com.tencent.gamematrix.gmcg.api.GmCgTimeNotEnoughHintType
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.gamematrix.gmcg.sdk.GmCgLite
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper
import com.tencent.gamematrix.gubase.midassdk.GUMidasEnv
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk
import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions
import com.tencent.pioneer.lite.IPioneerAidlInterface
import com.tencent.pioneer.lite.R
import com.tencent.pioneer.lite.aidl.AidlMethodReverseModule
import com.tencent.pioneer.lite.aidl.CmdBean
import com.tencent.pioneer.lite.base.BaseCompatActivity
import com.tencent.pioneer.lite.checkPermission
import com.tencent.pioneer.lite.isLoading
import com.tencent.pioneer.lite.liteAppType
import com.tencent.pioneer.lite.net.LiteRequest
import com.tencent.pioneer.lite.pay.MidasParamHolder
import com.tencent.pioneer.lite.provider.GamerProvider
import com.tencent.pioneer.lite.showCommonDialog
import com.tencent.pioneer.lite.showToast
import com.tencent.pioneer.lite.startActivityForResultSafely
import com.tencent.pioneer.lite.startActivitySafely
import com.tencent.pioneer.lite.ui.button.LiteThemeButton
import com.tencent.pioneer.lite.ui.dialog.LiteCommonDialog
import com.tencent.pioneer.lite.util.UserPreferences
import com.tencent.pioneer.lite.util.Utils
import com.tencent.pioneer.lite.webview.LiteAssistantHelper
import java.util.concurrent.TimeUnit

/**
 * These public keys hold the same strings as the private KEY_ constants that newIntent and
 * initParams use, so an intent built elsewhere with them is read the same way.
 */
const val EXTRA_DEVICE_ID = "device_id"
const val EXTRA_OPEN_ID = "open_id"
const val EXTRA_GAME_MATRIX_ID = "game_matrix_id"
const val EXTRA_MIDAS_PAY_TYPE = "midas_pay_type"
const val EXTRA_GAME_ORIENTATION = "game_orientation"

private const val TAG = "ZennoRioPlayActivity"
private const val AUDIO_REQ_CODE = 1
private const val LOGIN_REQ_CODE = 10001

class ZennoRioPlayActivity : BaseCompatActivity(),
    EasyPermissions.PermissionCallbacks {

    /**
     * Built with NewInstanceFactory, so the view model comes from its no-argument constructor and
     * lives in this activity's ViewModelStore across configuration changes.
     */
    private val viewModel by viewModels<ZennoRioPlayViewModel> { ViewModelProvider.NewInstanceFactory() }

    /**
     * Cached time-not-enough dialog. showTimeNotEnoughDialog builds it once and shows it again
     * later. dismissTimeNotEnoughDialog drops it, so the next build repeats the anonymity check
     * for the current openId.
     */
    private var timeNotEnoughDialog: LiteCommonDialog? = null

    /**
     * Records which of the three service binds in initAidl succeeded. It stays AIDL_NONE when none
     * did, and onDestroy unbinds only when it is not AIDL_NONE.
     */
    private var aidlType: Int = 0
    /**
     * Created on first use, which is the wxMiniProgram observer, from this activity and the two
     * app ids.
     */
    private val bizAuthHelper: GUBizAuthHelper by lazy { GUBizAuthHelper(this, QQ_APP_ID, WX_APP_ID) }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 全局共享的 SessionRetryHelper，依赖 this
     */
    private val sessionRetryHelper: ZennoRioSessionRetryHelper by lazy {
        // The retry helper reports its outcome as a string. RetryExit closes the activity,
        // RetryPlay asks the view model to restart one second later, and any other string is
        // ignored.
        val instance = ZennoRioSessionRetryHelper.create(this) {
            if (it == "RetryExit") {
                finish()
            } else if (it == "RetryPlay") {
                mainHandler.postDelayed({
                    viewModel.restart()
                }, 1000)
            }
        }
        // Resets the helper's retry state as soon as it is created, before the first doRetry call.
        instance.resetRetry()
        instance
    }

    private lateinit var assistantHelperContainer: FrameLayout

    /**
     * Read from the extras in initParams and also handed to the view model, whose setter reacts
     * when the id changes.
     */
    private var deviceId: String? = null

    private var gameMatrixId: String? = null

    private lateinit var loadingArea: Group

    private lateinit var loadingReleaseButton: Button

    private lateinit var loadingProgressText: TextView

    private var menuDrawer: ZennoRioPlayDrawer? = null

    /**
     * Null when the launch intent lacks the extra. That lets the view model fetch the pay type
     * from the game config instead.
     */
    private var midasPayType: Int? = null

    /**
     * Empty when absent from the extras and set to null after a successful RQ_LOGIN result.
     * Utils.isAnonymityUser checks it to choose between the login and buy-time actions.
     */
    private var openId: String? = null

    private lateinit var networkQualityArea: ViewGroup

    private lateinit var networkQuality: ImageView

    private lateinit var networkRtt: TextView

    /**
     * Passed to rotateScreen and to the view model's start. Only the portrait constant keeps
     * portrait.
     */
    private var gameOrientation = 2

    private lateinit var renderContainer: ZennoRioPlaySessionView

    /**
     * Internal so that ZennoRioPlayAuthCallback can read it when it builds its auth request.
     */
    internal var wxCallbackClassName: String? = null

    /**
     * First threshold received by onTimeNotEnough, with later values ignored. onTimeUpdate treats
     * null as 0.
     */
    private var timeThreshold: Long? = null
    /**
     * Last hint type received by onTimeNotEnough. It is -1 until one arrives, and with -1
     * onTimeUpdate shows neither the dialog nor the countdown.
     */
    @GmCgTimeNotEnoughHintType
    private var timeNotEnoughHintType: Int = -1

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Every send goes through a
     * null check, so nothing is sent while unbound.
     */
    private var pioneerAidlInterface: IPioneerAidlInterface? = null

    companion object {
        private const val TAG = "ZennoRioPlayActivity"

        private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
        private const val WX_APP_ID = "YOUR_WX_APP_ID"

        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_GAME_MATRIX_ID = "game_matrix_id"
        private const val KEY_GAME_ORIENTATION = "game_orientation"
        private const val KEY_MIDAS_PAY_TYPE = "midas_pay_type"
        private const val KEY_OPEN_ID = "open_id"
        private const val KEY_PLAY_PARAMETER_INFO = "game_play_parameter_info"

        /**
         * RQ_LOGIN is handled in this class's onActivityResult. The two buy-time codes fall
         * through to the view model, which acts only on its own code 244.
         */
        private const val RQ_LOGIN = 10001
        private const val RQ_BUY_TIME = 10002
        private const val RQ_BUY_TIME_FOR_PANEL = 10003

        /**
         * One aidlType value for each service package that initAidl tries, in the order they are
         * tried.
         */
        private const val AIDL_NONE = 0
        private const val AIDL_TEST_CN = 1
        private const val AIDL_MIGU_CN = 2
        private const val AIDL_MIGU = 3

        /**
         * Builds the launch intent. Null arguments are left out, so initParams falls back to its
         * defaults: empty strings for the ids and null for the pay type. gameOrientation is always
         * written.
         */
        @JvmStatic
        fun newIntent(
            context: Context,
            deviceId: String?,
            gameMatrixId: String?,
            gameOrientation: Int = 2,
            midasPayType: Int?,
            openId: String?
        ): Intent {
            val result = Intent(context, ZennoRioPlayActivity::class.java)
            deviceId?.let {
                result.putExtra(KEY_DEVICE_ID, it)
            }
            gameMatrixId?.let {
                result.putExtra(KEY_GAME_MATRIX_ID, it)
            }
            result.putExtra(KEY_GAME_ORIENTATION, gameOrientation)
            midasPayType?.let {
                result.putExtra(KEY_MIDAS_PAY_TYPE, it)
            }

            openId?.let {
                result.putExtra(KEY_OPEN_ID, it)
            }
            return result
        }
    }

    /**
     * Registers one observer for each view model LiveData, all tied to this activity's lifecycle.
     * Several of them use views that initViews assigns later. This relies on LiveData delivering
     * only to a started owner, and on setupContentView calling initViews right after this method.
     */
    @SuppressLint("SetTextI18n")
    private fun connectViewModel() {
        viewModel.apply {
            // Channel 2 first requests a token through LiteRequest and leaves the rest to
            // GetClientTokenCallback. Any other channel starts the auth builder here with an empty
            // proxy token.
            loginRequest.observe(this@ZennoRioPlayActivity) {
                GULog.i(TAG, "Auth Channel Type: ${it.authChannelType} gameQQAppId: ${it.gameQQAppId} gameWxAppId: ${it.gameWxAppId}")
                if (it.authChannelType == 2) {
                    LiteRequest.getInstance().GetClienttageToken(QQ_APP_ID, it.gameQQAppId, openId, GetClientTokenCallback(this@ZennoRioPlayActivity, it, this@ZennoRioPlayActivity))
                } else {
                    val builder = GUBizAuthBuilder(this@ZennoRioPlayActivity)
                        .setAuthChannelType(it.authChannelType)
                        .setAuthPlatformType(2)
                        .setGameQQProxyToken("")
                        .setQQAppId(QQ_APP_ID)
                        .setWxAppId(WX_APP_ID)
                        .setWxCallbackClassName(wxCallbackClassName)
                    // The game app ids are set only when non-empty. A null or blank id leaves that
                    // setter uncalled.
                    if (it.gameQQAppId?.isNotEmpty() == true) {
                        builder.setGameQQAppId(it.gameQQAppId)
                    }
                    if (it.gameWxAppId?.isNotEmpty() == true) {
                        builder.setGameWxAppId(it.gameWxAppId)
                    }
                    // The request code comes from the event, which is 244 from the view model.
                    // onActivityResult routes a result with that code to the view model.
                    builder.start(it.requestCode)
                }
            }

            // A null event or a null message shows nothing.
            toast.observe(this@ZennoRioPlayActivity) {
                it?.message?.let { msg ->
                    showToast(msg)
                }
            }
            dialog.observe(this@ZennoRioPlayActivity) {
                showCommonDialog(this@ZennoRioPlayActivity,
                    it.title,
                    it.content,
                    it.mainButtonLabel,
                    { dialog, o ->
                        it.mainButtonClickListener?.onButtonClick(dialog, o)
                        // The main button runs the event's own listener first. It finishes the
                        // activity only when mainButtonFinish is set, as it is for the game-closed
                        // event from the view model's start.
                        if(it.mainButtonFinish) { finish()}
                    },
                    enableCancelable = it.isEnableCancelable,
                    enableCanceledOnTouchOutside = it.isEnableCanceledOnTouchOutside
                )
                GULog.i(TAG, "showCommonDialog dialogEvent.mainButtonLabel: $it.mainButtonLabel")
                // 收到任意的 Dialog 事件时，关闭时长不足的弹框
                timeNotEnoughDialog?.dismiss()
                // 顺手关闭可能存在的倒计时
                renderContainer.countdownBubble?.cancelCountdown(true)
            }
            // Only pay type 3 initializes the Midas SDK here. ZennoRioPlaySession checks the same
            // value before it configures Midas pay.
            initMidasPay.observe(this@ZennoRioPlayActivity) {
                if (it == 3) {
                    GULog.i(TAG, "$deviceId enable midas pay")
                    this@ZennoRioPlayActivity.initMidasPay()
                } else {
                    GULog.i(TAG, "$deviceId disable midas pay $it")
                }
            }
            // The drawer is null before initViews. After a rotation it is a clone, which receives
            // later lists here.
            streamQualityConfigs.observe(this@ZennoRioPlayActivity) {
                menuDrawer?.setStreamQualityConfigs(it.streamQualityConfigs, it.selectedIndex)
            }
            // A true value first asks for the microphone permission when it is missing. In that
            // case voice is enabled later, through onRequestPermissionsResult and
            // onVoicePermissionEnabled, not here.
            voiceEnable.observe(this@ZennoRioPlayActivity) {
                if (it) {
                    val granted = this@ZennoRioPlayActivity.checkPermission(Manifest.permission.RECORD_AUDIO)
                    if (!granted) {
                        // Request code 1 must match the check in onRequestPermissionsResult.
                        EasyPermissions.requestPermissions(
                            this@ZennoRioPlayActivity,
                            1,
                            "\u9ea6\u514b\u98ce\u6743\u9650\u4f7f\u7528\u8bf4\u660e",
                            "当您在云游戏内使用语音功能，音频录制等功能时，需要获取您设备的麦克风权限",
                            object : EasyPermissions.RequestPermissionsListener {
                                override fun onExistHiddenPermissions(vararg result: String) {
                                    showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启")
                                }

                                override fun onPermissionDeniedWithIn48Hours() {
                                    showToast("由于您之前禁止提供此权限，需要在系统设置内再次开启")
                                }
                            },
                            Manifest.permission.RECORD_AUDIO)
                    } else {
                        viewModel.enableVoice(true)
                    }
                } else {
                    viewModel.enableVoice(false)
                }
            }
            // The state doubles as the image level. The millisecond text shows only above state 2,
            // so state 3 with latency 120 shows "120ms".
            shutterLatency.observe(this@ZennoRioPlayActivity) {
                networkQuality.setImageLevel(it.state)
                networkRtt.visibility = if (it.state > 2) View.VISIBLE else View.GONE
                networkRtt.text = "${it.latency}ms"
            }
            // A failed launch is only logged.
            qqIntentForward.observe(this@ZennoRioPlayActivity) { forwardIntent ->
                startActivitySafely(forwardIntent) {
                    GULog.w(TAG, "activity not found: $forwardIntent")
                }
            }
            gameOrientation.observe(this@ZennoRioPlayActivity) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
            }
            wxMiniProgram.observe(this@ZennoRioPlayActivity) {
                bizAuthHelper.doWxJumpMiniProgram(it.miniProgramId, it.miniProgramPath)
            }
            // Connecting and Disconnected show the loading panel with an empty label. Connected
            // hides it, shows the bubble and sets 100%. The auth states change nothing here.
            playState.observe(this@ZennoRioPlayActivity) {
                when (it) {
                    ZennoRioPlayState.Connecting, ZennoRioPlayState.Disconnected -> {
                        showLoading(true)
                        updateProgressLabel("")
                    }

                    ZennoRioPlayState.Connected -> {
                        renderContainer.showBubble(true)
                        showLoading(false)
                        updateProgressLabel("100%")
                    }

                    else -> {}
                }
            }
            // Both this observer and the Connected branch of playState hide the loading panel, but
            // only this one resets the retry helper.
            gmcgPlayStatus.observe(this@ZennoRioPlayActivity) {
                // 已经连接了，取消重试
                if (it == GmCgPlayStatus.StatusRTCConnected) {
                    showLoading(false)
                    sessionRetryHelper.resetRetry()
                }
            }
            // Three outcomes. Retryable errors go to the retry helper with the current loading
            // flag. The five listed closing errors show the game-closed dialog. Anything else,
            // including null, shows the error message with an exit button. Both dialogs send
            // command 150200 over the bound interface before finishing.
            gmcgError.observe(this@ZennoRioPlayActivity) {
                if (it != null && it.canRetry()) {
                    // The status LiveData may be empty; a null status counts as not loading.
                    val status = viewModel.gmcgPlayStatus.value
                    sessionRetryHelper.doRetry(status?.isLoading() == true, it)
                } else if (it == GmCgError.ErrorServerClosedAfterUserRelease
                    || it == GmCgError.ErrorServerClosedByPassiveRelease
                    || it == GmCgError.ErrorServiceTryTimeNoLeft
                    || it == GmCgError.ErrorServiceOnLineTimeNoLeft
                    || it == GmCgError.ErrorServiceNotUse
                ) {
                    // 已主动关闭相应的 Dialog
                    timeNotEnoughDialog?.dismiss()
                    showCommonDialog(this@ZennoRioPlayActivity,
                        "游戏已关闭，退出游戏",
                        null,
                        "退出游戏",
                        { dialog, _ ->
                            dialog.dismiss()
                            GULog.i(TAG, "点击游戏已关闭退出游戏")
                            // aidl
                            if (pioneerAidlInterface != null) {
                                GULog.d(TAG, "XfAidlClient click exit")
                                try {
                                    pioneerAidlInterface?.communicate(Gson().toJson(CmdBean(150200, "远程游戏关闭退出")))
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                    GULog.i(TAG, "150200 aidl失败${e.message}")
                                }
                            }
                            finish()
                        })
                } else {
                    // 已主动关闭相应的 Dialog
                    timeNotEnoughDialog?.dismiss()
                    // When the error is null, the message argument is null as well.
                    showCommonDialog(this@ZennoRioPlayActivity, "友情提醒", it?.errorMsg, "退出游戏", { dialog, _ ->
                        dialog.dismiss()
                        if (pioneerAidlInterface != null) {
                            GULog.d(TAG, "XfAidlClient click exit")
                            try {
                                pioneerAidlInterface?.communicate(Gson().toJson(CmdBean(150200, "云游戏错误退出")))
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                GULog.i(TAG, "150200 aidl失败${e.message}")
                            }
                        }
                        finish()
                    })
                }
            }
            // Passes the identify URL, the auth app id and this package name to the session's face
            // recognition call.
            wxFaceIdentity.observe(this@ZennoRioPlayActivity) {
                val appId = GamerProvider.provideAuth().appId
                val subPlatformId = packageName
                viewModel.faceRecognition(this@ZennoRioPlayActivity, appId, subPlatformId, it)
            }
            // 进度的监听
            gmcgPlayLoadingProgress.observe(this@ZennoRioPlayActivity) {
                updateProgressLabel("$it%")
            }
            // Before any timeNotEnough event the stored threshold is null, so any positive time
            // only hides the dialog and the countdown.
            timeUpdate.observe(this@ZennoRioPlayActivity) {
                onTimeUpdate(it)
            }
            // The Triple holds the threshold, the left time and the hint type, in the order the
            // view model builds it.
            timeNotEnough.observe(this@ZennoRioPlayActivity) {
                onTimeNotEnough(it.first, it.second, it.third)
            }
        }
    }

    /**
     * Dismisses the cached dialog and forgets it. The plain dismiss calls in the observers keep it
     * for reuse instead.
     */
    private fun dismissTimeNotEnoughDialog() {
        timeNotEnoughDialog?.dismiss()
        timeNotEnoughDialog = null
    }

    /**
     * Tries three service packages with the same action and stops at the first bind that returns
     * true, recording that one in aidlType. A true return only means the bind has started.
     * pioneerAidlInterface is set later, in onServiceConnected.
     */
    private fun initAidl() {
        GULog.d(TAG, "XfAidlClient initAidl")
        val intent = Intent()
        // 绑定服务，参数分别为Intent、ServiceConnection的实例以及连接时的操作标记
        intent.setPackage("com.tencent.mirora.rogers_sdk_test")
        intent.action = "com.tencent.mirora.cloudsdk.remote"
        val isBind = bindService(intent, mServiceConnection, BIND_AUTO_CREATE)
        if (!isBind) {
            intent.setPackage("cn.emagsoftware.gamehall")
            val isBind1 = bindService(intent, mServiceConnection, BIND_AUTO_CREATE)
            if (!isBind1) {
                intent.setPackage("com.migu.miguplay")
                val isBind2 = bindService(intent, mServiceConnection, BIND_AUTO_CREATE)
                if (isBind2) {
                    aidlType = AIDL_MIGU
                    GULog.d(TAG, "XfAidlClient now connect migu service")
                } else {
                    GULog.d(TAG, "XfAidlClient can not connect any service")
                }
            } else {
                aidlType = AIDL_MIGU_CN
                GULog.d(TAG, "XfAidlClient now connect migu cn service")
            }
        } else {
            aidlType = AIDL_TEST_CN
            GULog.d(TAG, "XfAidlClient now connect test service")
        }
    }

    /**
     * Calls MidasParamHolder.login first, then reads the link id and offer id back from the holder
     * for GUMidasSdk. The log line masks the account key.
     */
    private fun initMidasPay() {
        val authService = GamerProvider.provideAuth()
        MidasParamHolder.login(GamerProvider.provideAuth().accountId, gameMatrixId, deviceId)
        GUMidasSdk.setClientProperty(MidasParamHolder.getMidasLinkId())
        val midasEnv = GUMidasEnv.MIDAS_ENV_RELEASE
        GULog.i(TAG, "GUMidasSdk.initWithThirdParty($midasEnv, false, ${MidasParamHolder.getMidasOfferIdForZennoRio()}, ${authService.accountId}, ***, true)")
        GUMidasSdk.initWithThirdParty(
            this,
            midasEnv,
            false,
            MidasParamHolder.getMidasOfferIdForZennoRio(),
            authService.accountId,
            authService.accountKey,
            true
        )
    }

    /**
     * Wires the drawer callbacks to view model actions and looks up the overlay and loading views.
     * It also registers GmCgLite and AidlMethodReverseModule listeners that relay to the bound
     * interface. Both exit paths here release the session, send 150200 and then finish.
     */
    private fun initViews() {
        menuDrawer = ZennoRioPlayDrawer(this).apply {
            // Each drawer callback dismisses the drawer first. It acts on the payload only when
            // the payload has the expected type.
            onReleaseButtonClickListener = (object: ZennoRioPlayDrawer.OnClickListener {
                override fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?) {
                    drawer.dismiss()
                    showCommonDialog(this@ZennoRioPlayActivity, "确认退出", null, "确认", { dialog, _ ->
                        GULog.i(TAG, "确认退出 btn")
                        dialog.dismiss()
                        // The release comes before finish, so the session is told to end while the
                        // activity still exists.
                        viewModel.release()
                        // aidl通知
                        if (pioneerAidlInterface != null) {
                            GULog.d(TAG, "XfAidlClient click exit")
                            try {
                                pioneerAidlInterface?.communicate(
                                    Gson().toJson(
                                        CmdBean(
                                            150200,
                                            "用户通过菜单退出"
                                        )
                                    )
                                )
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                GULog.i(TAG, "150200 aidl失败${e.message}")
                            }
                        }
                        finish()
                    }, "取消")
                }
            })
            // Confirming sends a restart-game request through the view model. The activity stays
            // open.
            onRelaunchButtonClickListener = (object: ZennoRioPlayDrawer.OnClickListener {
                override fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?) {
                    drawer.dismiss()
                    showCommonDialog(this@ZennoRioPlayActivity, "重启游戏", "确定游戏卡死，重启游戏吗？", "确定重启", { dialog, _ ->
                        dialog.dismiss()
                        viewModel.relaunchGame()
                    }, "再等等看")
                }
            })
            onDefinitionSelectedListener = (object: ZennoRioPlayDrawer.OnClickListener {
                override fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?) {
                    drawer.dismiss()
                    // The payload is the config the drawer item was bound to. Its pId goes to the
                    // session, and setStreamQuality saves it for this game.
                    if (payload is GmCgGameStreamQualityCfg) {
                        viewModel.setStreamQuality(payload.pId)
                        showToast("${payload.pName}切换中")
                    }
                }
            })
            onNetworkStatusSwitchListener = (object: ZennoRioPlayDrawer.OnClickListener {
                override fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?) {
                    drawer.dismiss()
                    // The switch state is saved and applied to the overlay at once. The drawer
                    // reads the saved value the next time it builds its views.
                    if (payload is Boolean) {
                        UserPreferences.saveNetworkQuality(payload)
                        networkQualityArea.visibility = if (payload) View.VISIBLE else View.GONE
                    }
                }
            })
            onBubbleGravitySettingListener = (object: ZennoRioPlayDrawer.OnClickListener {
                override fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?) {
                    drawer.dismiss()
                    // The gravity is saved and applied to the bubble. loadBubbleGravity feeds it
                    // back on the next launch and in the drawer.
                    if (payload is Int) {
                        UserPreferences.saveBubbleGravity(payload)
                        renderContainer.setBubbleGravity(payload)
                    }
                }
            })
            // Both link entries open their URL payload in the assistant container through
            // showWebView.
            onPrivacyProtectClickListener = (object: ZennoRioPlayDrawer.OnClickListener {
                override fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?) {
                    drawer.dismiss()
                    if (payload is String) {
                        showWebView(true, payload)
                    }
                }
            })
            onThirdPartyClickListener = (object: ZennoRioPlayDrawer.OnClickListener {
                override fun onClick(drawer: ZennoRioPlayDrawer, view: View, payload: Any?) {
                    drawer.dismiss()
                    if (payload is String) {
                        showWebView(true, payload)
                    }
                }
            })
            // The bubble hides while the drawer is open and returns on dismiss.
            // onConfigurationChanged adds these two listeners again on the cloned drawer.
            setOnShowListener {
                renderContainer.showBubble(false)
            }
            setOnDismissListener {
                renderContainer.showBubble(true)
            }
        }
        networkQualityArea = findViewById(R.id.network_quality_area)
        // Visibility follows the saved network-quality switch.
        networkQualityArea.visibility = if (UserPreferences.loadNetworkQuality()) View.VISIBLE else View.GONE
        networkQuality = findViewById(R.id.network_quality)
        networkRtt = findViewById(R.id.network_rtt)
        renderContainer = findViewById(R.id.play_render_container)
        // Clicking the bubble opens the drawer. onResume sets the same action again through
        // setOnBubbleClickListener.
        renderContainer.init(
            ZennoRioPlayBubble(this).apply bubble@{
                setOnFloatWindowClickListener {
                    menuDrawer?.show()
                }
            },
            UserPreferences.loadBubbleGravity()
        )
        // 倒计时-购买时长按钮
        renderContainer.countdownBubble?.buyTimeButton?.setOnClickListener {
            // Anonymous users go to the login scheme with RQ_LOGIN. Others go to the buy-time
            // scheme with RQ_BUY_TIME, whose result is passed on to the view model.
            if (Utils.isAnonymityUser(openId)) {
                GULog.i(TAG, "点击倒计时匿名用户登录")
                val scheme = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("youplay://xfgame/login")
                }
                startActivityForResultSafely(scheme, RQ_LOGIN) {
                    GULog.w(TAG, "activity not found: $it")
                }
            } else {
                // 点击倒计时购买时长后尝试拉起 migu 购买时长页
                GULog.i(TAG, "点击倒计时购买时长按钮")
                val scheme = Intent(Intent.ACTION_VIEW).apply {
                    data = UserPreferences.schemeMiguBuyTime(gameMatrixId)
                }
                startActivityForResultSafely(scheme, RQ_BUY_TIME) {
                    GULog.w(TAG, "activity not found: $it")
                }
            }
        }
        // 顺手加载起 loading 面板
        val loadingIcon: ImageView = findViewById(R.id.loading_icon)
        ImageLoader2.getInstance().loadGif(this@ZennoRioPlayActivity, R.mipmap.lite_icon_cloud_game_loading, loadingIcon)
        loadingProgressText = findViewById(R.id.loading_progress_text)
        // The same id serves both the click listener and the loadingReleaseButton field that
        // showLoading toggles.
        val releaseButtonResId = R.id.loading_release_btn
        findViewById<LiteThemeButton>(releaseButtonResId).setOnClickListener {
            showCommonDialog(this@ZennoRioPlayActivity, "确认退出", null, "确认", { dialog, _ ->
                dialog.dismiss()
                viewModel.release()
                // aidl通知
                if (pioneerAidlInterface != null) {
                    GULog.d(TAG, "XfAidlClient click exit")
                    try {
                        pioneerAidlInterface?.communicate(
                            Gson().toJson(
                                CmdBean(
                                    150200,
                                    "用户通过加载界面退出按钮退出"
                                )
                            )
                        )
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        GULog.i(TAG, "150200 aidl失败${e.message}")
                    }
                }
                GULog.i(TAG, "loading release btn")
                finish()
            }, "取消")
        }
        loadingArea = findViewById(R.id.loading_area)
        loadingReleaseButton = findViewById(releaseButtonResId)
        assistantHelperContainer = findViewById(R.id.assistant_container)

        // Each network status change goes to the bound interface as command 150104, with the
        // status as text. Nothing is sent while unbound.
        GmCgLite.setNetWorkStatusChangeListener { status ->
            GULog.d(TAG, "NetWorkStatusChange status change = $status")
            if (pioneerAidlInterface != null) {
                GULog.d(TAG, "NetWorkStatusChange send")
                try {
                    pioneerAidlInterface?.communicate(
                        Gson().toJson(
                            CmdBean(
                                150104,
                                "" + status
                            )
                        )
                    )
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    GULog.i(TAG, "150104 aidl失败${e.message}")
                }
            }
        }

        // 添加消息从cloudsdk传递给第三方游戏apk的对接
        AidlMethodReverseModule.getInstance().setCloudToSdkListener { cmdBean ->
            // 回调后将消息转发给aidl
            try {
                GULog.i(TAG, "XfAidlClient -- now send msg from cloud to sdk " + cmdBean.cmd)
                // The listener's CmdBean is serialized as it is, with no change to its command.
                pioneerAidlInterface?.communicate(Gson().toJson(cmdBean))
            } catch (e: RemoteException) {
                e.printStackTrace()
                GULog.i(TAG, "XfAidlClient now send msg from cloud to sdk 失败" + e.message)
            }
        }

        // 第一次拿一下当前网络链接
        if (pioneerAidlInterface != null) {
            // The bind completes through a later callback, so the interface is usually not set yet
            // here. onServiceConnected sends the same 150104 status when it connects.
            GULog.d(TAG, "NetWorkStatusChange origin send")
            try {
                pioneerAidlInterface?.communicate(
                    Gson().toJson(
                        CmdBean(
                            150104,
                            "" + GmCgLite.getNetWorkStatusType()
                        )
                    )
                )
            } catch (e: RemoteException) {
                e.printStackTrace()
                GULog.i(TAG, "150104 aidl失败${e.message}")
            }
        }
    }

    /**
     * Hint type 0 shows the dialog now and cancels the countdown. Type 1 hides the dialog and runs
     * the countdown bubble for leftTime seconds, then shows the dialog when the countdown ends;
     * for example, leftTime 90 starts a 90000 ms countdown. Any other type only updates the stored
     * type.
     */
    private fun onTimeNotEnough(timeThreshold: Long, leftTime: Long, @GmCgTimeNotEnoughHintType hintType: Int) {
        GULog.i(TAG, "onTimeNotEnough($timeThreshold, $leftTime, $hintType)")
        // 记录首次接收到的时长不足阈值
        if (this.timeThreshold == null) {
            GULog.i(TAG, "记录首次接收时长不足的阈值:$timeThreshold")
            this.timeThreshold = timeThreshold
        }
        // 记录一下手动弹窗的类型
        this.timeNotEnoughHintType = hintType
        if (hintType == 0) {
            showTimeNotEnoughDialog()
            renderContainer.countdownBubble?.cancelCountdown(true)
        } else if (hintType == 1) {
            // 隐藏自动弹窗
            dismissTimeNotEnoughDialog()
            renderContainer.countdownBubble?.let { bubble ->
                bubble.startCountdown(TimeUnit.SECONDS.toMillis(leftTime)) {
                    GULog.i(TAG, "倒计时结束，手动弹窗时长不足弹窗")
                    showTimeNotEnoughDialog()
                    bubble.cancelCountdown(true)
                }
            } ?: GULog.i(TAG, "异常情况，倒计时浮球不存在")
        }
    }

    /**
     * Compares the remaining time with the first stored threshold. Above the threshold, both the
     * countdown and the dialog go away. At or below it, the last hint type chooses the same
     * behaviour as in onTimeNotEnough. For example, with threshold 600 and type 1, timeLeft 580
     * restarts the countdown from 580 seconds, while timeLeft 700 hides everything.
     */
    private fun onTimeUpdate(timeLeft: Long) {
        GULog.i(TAG, " 用户剩余时长: $timeLeft 时长不足阈值${this.timeThreshold} 时长不足类型${this.timeNotEnoughHintType}")
        // A null threshold counts as 0.
        val timeThreshold = this.timeThreshold ?: 0L
        if (timeLeft > timeThreshold) {
            // 时长若超出阈值，隐藏倒计时浮球或丝滑过渡关闭自动弹窗
            renderContainer.countdownBubble?.cancelCountdown(true)
            dismissTimeNotEnoughDialog()
        } else {
            // 时长在阈值内，按需展示倒计时浮球/自动弹窗
            if (timeNotEnoughHintType == 1) {
                // 隐藏自动弹窗
                dismissTimeNotEnoughDialog()
                renderContainer.countdownBubble?.let { bubble ->
                    bubble.startCountdown(TimeUnit.SECONDS.toMillis(timeLeft)) {
                        GULog.i(TAG, "倒计时结束，手动弹窗时长不足弹窗")
                        showTimeNotEnoughDialog()
                        bubble.cancelCountdown(true)
                    }
                } ?: GULog.w(TAG, "异常情况，倒计时浮球不存在")
            } else if (timeNotEnoughHintType == 0) {
                renderContainer.countdownBubble?.cancelCountdown(true)
                showTimeNotEnoughDialog()
            }
        }
    }

    /**
     * Only the portrait constant, whose value is 1, keeps portrait. The default 2 and every other
     * value give sensor landscape.
     */
    private fun rotateScreen(gameOrientation: Int) {
        requestedOrientation = when (gameOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * 设置 loading UI 是否可见
     */
    private fun showLoading(show: Boolean) {
        // The release button is a separate field, toggled together with the loading group.
        if (show) {
            loadingArea.visibility = View.VISIBLE
            loadingReleaseButton.visibility = View.VISIBLE
        } else {
            loadingArea.visibility = View.GONE
            loadingReleaseButton.visibility = View.GONE
        }
    }

    /**
     * 展示时长不足弹窗
     */
    private fun showTimeNotEnoughDialog() {
        // 创建时长不足弹窗
        val dialog = timeNotEnoughDialog
        // There are three cases. With no cached dialog, one is built. A hidden dialog is shown
        // again. A dialog that is showing is left alone. The title and button text are fixed when
        // the dialog is built, from the anonymity check.
        if (dialog == null) {
            GULog.i(TAG, "创建时长不足弹窗并显示")
            val isAnonymity = Utils.isAnonymityUser(openId)
            val title = if (isAnonymity) "游客体验时长已用完,登录后可继续游戏" else "游戏时长不足"
            val buttonText = if (isAnonymity) "立即登录" else "购买时长"
            // The login branch leaves the dialog open, and a successful RQ_LOGIN result later
            // dismisses and forgets it. The buy branch dismisses the dialog itself.
            timeNotEnoughDialog = showCommonDialog(this@ZennoRioPlayActivity, title, null, buttonText, { dialog, _ ->
                // 主按钮 点击购买时长后尝试拉起 migu 购买时长页
                if (isAnonymity) {
                    GULog.i(TAG, "匿名用户登录")
                    val scheme = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("youplay://xfgame/login")
                    }
                    startActivityForResultSafely(scheme, RQ_LOGIN) {
                        GULog.w(TAG, "activity not found: $it")
                    }
                } else {
                    GULog.i(TAG, "时长不足弹窗购买时长")
                    val scheme = Intent(Intent.ACTION_VIEW).apply {
                        data = UserPreferences.schemeMiguBuyTime(gameMatrixId)
                    }
                    // This class does not match RQ_BUY_TIME_FOR_PANEL, so its result is handed to
                    // the view model.
                    startActivityForResultSafely(scheme, RQ_BUY_TIME_FOR_PANEL) {
                        GULog.w(TAG, "activity not found: $it")
                    }
                    dialog.dismiss()
                }
            }, "退出游戏", { dialog, _ ->
                dialog.dismiss()
                GULog.i(TAG, "点击退出游戏")
                // aidl
                if (pioneerAidlInterface != null) {
                    GULog.d(TAG, "XfAidlClient click exit")
                    try {
                        pioneerAidlInterface?.communicate(Gson().toJson(CmdBean(150200, "时长不足退出")))
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                        GULog.i(TAG, "150200 aidl失败${e.message}")
                    }
                }
                finish()
                viewModel.release()
            })
        } else if (!dialog.isShowing) {
            GULog.i(TAG, "已创建时长不足弹窗且当前未显示")
            timeNotEnoughDialog?.show()
        } else {
            GULog.w(TAG, "时长不足弹窗当前显示中")
        }
    }

    /**
     * Hiding removes whatever fragment sits in the assistant container. Showing replaces it with a
     * new LiteAssistantHelper for the URL, whose hide callback calls back here with false. Commits
     * allow state loss, and any exception is logged, not thrown.
     */
    private fun showWebView(show: Boolean, url: String) {
        try {
            assistantHelperContainer.visibility = if (show) View.VISIBLE else View.GONE
            if (!show) {
                val existsFragment = supportFragmentManager.findFragmentById(R.id.assistant_container)
                if (existsFragment != null) {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.remove(existsFragment)
                    transaction.commitAllowingStateLoss()
                }
            } else {
                val fragment = LiteAssistantHelper.newInstance(url)
                fragment?.setOnListener(object: LiteAssistantHelper.OnListener {
                    override fun onAssistantPinClick(pined: Boolean) {
                    }

                    override fun onHideAssistantAreaClick() {
                        showWebView(false, url)
                    }
                })

                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.assistant_container, fragment)
                fragment?.let {
                    if (show) {
                        transaction.show(it)
                    } else {
                        transaction.hide(it)
                    }
                }
                transaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            GULog.e(TAG, "showWebView($show, $url) error: ${e.stackTrace}")
        }
    }

    private fun updateProgressLabel(progress: String) {
        loadingProgressText.text = progress
    }

    override fun contentLayoutId() = R.layout.lite_activity_cloud_game_play

    /**
     * Flushes the log before the activity finishes. onDestroy flushes it again.
     */
    override fun finish() {
        GULog.logFlush(false)
        super.finish()
    }

    /**
     * Reads the launch extras into fields and pushes deviceId, gameMatrixId and midasPayType to
     * the view model. onNewIntent calls it again, and there a different deviceId makes the view
     * model drop its session.
     */
    override fun initParams() {
        deviceId = intent?.getStringExtra(KEY_DEVICE_ID)
        gameMatrixId = intent?.getStringExtra(KEY_GAME_MATRIX_ID) ?: ""
        gameOrientation = intent?.getIntExtra(KEY_GAME_ORIENTATION, 2) ?: 2
        // A value of 0 counts as missing and becomes the default 2.
        if (gameOrientation == 0) {
            gameOrientation = 2
        }
        // hasExtra separates a missing pay type, which becomes null, from an explicit 0.
        midasPayType = if (intent != null && intent!!.hasExtra(KEY_MIDAS_PAY_TYPE)) {
            intent!!.getIntExtra(KEY_MIDAS_PAY_TYPE, 0)
        } else {
            null
        }
        openId = intent?.getStringExtra(KEY_OPEN_ID) ?: ""
        GULog.i(TAG, "play openId: $openId")

        // Only app type 0 names a WeChat callback activity. Other types pass null to the auth
        // builders.
        wxCallbackClassName = when(liteAppType) {
            0 -> "com.tencent.mirora.wxapi.LiteWXEntryActivity"
            else -> null
        }
        GULog.i(TAG, "wx callback class name: $wxCallbackClassName")

        viewModel.deviceId = deviceId
        viewModel.gameMatrixId = gameMatrixId

        GULog.i(TAG, "已有Midas Pay Type，直接通知")
        // The view model accepts only the first non-null value, so a later intent cannot change
        // the pay type.
        viewModel.midasPayType = midasPayType
    }

    override fun isEnableSystemUI() = false

    override fun isFullScreen() = true

    override fun isNavigationBarTransparent() = true

    override fun isStatusBarTransparent() = true

    /**
     * RQ_LOGIN is handled here. Every other request code goes to the view model.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        GULog.i(TAG, "$deviceId onActivityResult($requestCode, $resultCode, $data)")
        if (requestCode == RQ_LOGIN) {
            // A successful login clears openId and drops the cached dialog. The next
            // showTimeNotEnoughDialog then rebuilds it and repeats the anonymity check.
            if (resultCode == RESULT_OK) {
                openId = null
                // 关闭时长不足的弹窗
                dismissTimeNotEnoughDialog()
            }
        } else {
            viewModel.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The drawer chooses its layout by orientation only in its own onCreate, so it is replaced by
     * a clone that keeps the callbacks and the quality list. The clone does not carry the show and
     * dismiss listeners, so they are added again. The bubble orientation update is posted to the
     * container, not run inline.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        menuDrawer?.dismiss()
        menuDrawer = menuDrawer?.cloneDrawer()?.apply {
            setOnShowListener {
                renderContainer.showBubble(false)
            }
            setOnDismissListener {
                renderContainer.showBubble(true)
            }
        }
        // Only the Init, Connecting and Connected states update the bubble orientation.
        viewModel.playState.value.let {
            if (it == ZennoRioPlayState.Init || it == ZennoRioPlayState.Connecting || it == ZennoRioPlayState.Connected) {
                renderContainer.post {
                    renderContainer.setBubbleOrientation(newConfig.orientation)
                }
            }
        }
        viewModel.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    /**
     * Dismisses and drops the dialog, unbinds only when a bind started, and clears the GmCgLite
     * and AidlMethodReverseModule listeners set in initViews. The view model's destroy only
     * detaches its session listeners and does not release the session.
     */
    override fun onDestroy() {
        dismissTimeNotEnoughDialog()
        if (aidlType != AIDL_NONE) {
            unbindService(mServiceConnection)
        }
        GmCgLite.setNetWorkStatusChangeListener(null)

        AidlMethodReverseModule.getInstance().setCloudToSdkListener(null)
        GULog.d(TAG, "XfAidlClient unbindservice")
        GULog.logFlush(false)
        super.onDestroy()
        viewModel.destroy()
    }

    /**
     * With the drawer open, the default handling applies. Otherwise only Back is offered to the
     * view model. If the view model reports it handled, or filters it before the first render,
     * this returns true. Other keys, and a Back the session does not take, go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 拦截返回按钮
        return if (menuDrawer?.isShowing == true) {
            super.onKeyDown(keyCode, event)
        } else {
            var consumed = true
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                consumed = !viewModel.onKeyDown(keyCode, event)
            }
            if (consumed) {
                super.onKeyDown(keyCode, event)
            } else {
                true
            }
        }
    }

    /**
     * Routes key-up events the same way onKeyDown routes key-down events.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // 拦截返回按钮
        return if (menuDrawer?.isShowing == true) {
            super.onKeyUp(keyCode, event)
        } else {
            var consumed = true
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                consumed = !viewModel.onKeyUp(keyCode, event)
            }
            if (consumed) {
                super.onKeyUp(keyCode, event)
            } else {
                true
            }
        }
    }

    /**
     * setIntent must come first, because initParams and onResume read getIntent().
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initParams()
        rotateScreen(gameOrientation)
        updateProgressLabel("")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 1, the microphone request, is acted on. An empty result array counts
        // as denied.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
                viewModel.onVoicePermissionEnabled(true)
            } else {
                viewModel.onVoicePermissionEnabled(false)
            }
        }
    }

    /**
     * Runs on every return to the foreground. The view model skips the start when it is already
     * Connecting or Connected, and the play parameter extra may be missing, giving null.
     */
    override fun onResume() {
        super.onResume()
        // 恢复悬浮窗监听
        renderContainer.setOnBubbleClickListener {
            menuDrawer?.show()
        }
        // 恢复渲染
        val intent = getIntent()
        if (null != intent) {
            viewModel.start(findViewById(R.id.play_render_container), gameOrientation, intent.getParcelableExtra(
                KEY_PLAY_PARAMETER_INFO))
        } else {
            viewModel.start(findViewById(R.id.play_render_container), gameOrientation, null)
        }
    }

    /**
     * Stops the stream whenever the activity leaves the screen. During QQ or WeChat auth or a QQ
     * intent, the view model keeps its auth state and does not switch to Disconnected.
     */
    override fun onStop() {
        super.onStop()
        // 停止渲染
        menuDrawer?.dismiss()
        renderContainer.showBubble(false)
        viewModel.stop()
    }

    /**
     * The action bar is hidden, with a blank title and subtitle, before the rest of the setup
     * runs.
     */
    override fun setupContentView() {
        supportActionBar?.apply {
            title = ""
            subtitle = ""
            hide()
        }
        rotateScreen(gameOrientation)
        connectViewModel()
        initAidl()
        initViews()
    }

    /**
     * onServiceConnected announces the bind with command 150101 and reports the current network
     * type as 150104. Both sends share one try, so a RemoteException on the first skips the
     * second. onServiceDisconnected clears the interface and the cloud-to-SDK listener.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            GULog.i(TAG, "XfAidlClient -- aidl serviceConnect")
            pioneerAidlInterface = IPioneerAidlInterface.Stub.asInterface(service)
            try {
                pioneerAidlInterface?.communicate(Gson().toJson(CmdBean(150101, "")))
                pioneerAidlInterface?.communicate(Gson().toJson(CmdBean(150104, "" + GmCgLite.getNetWorkStatusType())))
            } catch (e: RemoteException) {
                e.printStackTrace()
                GULog.i(TAG, "XfAidlClient 150101 aidl失败${e.message}")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            GULog.i(TAG, "XfAidlClient aidl onServiceDisconnected")
            pioneerAidlInterface = null
            // 清除所有所有以cloudsdk为发起者的AIDL监听
            AidlMethodReverseModule.getInstance().setCloudToSdkListener(null)
        }
    }
}
