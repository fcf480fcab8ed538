/*
 * Runs in the plugin process as a bound service. onBind first reads host and version data from the
 * bind intent, then initializes the storage, network, device-info, crash-report and cloud-game
 * SDKs, and finally returns an IXfCgPluginIPCListener stub to the binding client. Through the stub
 * the client pushes user changes and download callbacks and queries bot and device state. A user
 * change stores the auth info. Then, in the block given to XfCgAuthInfo.init, it fetches a login
 * code over the network, logs in to GmCgSdk with it and checks once for an ongoing bot session,
 * which it reports through IPCSender.
 */
package com.tencent.xfcg.biz.util.ipc

import android.os.Bundle
import android.content.Intent
import android.os.IBinder
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgLogger
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.api.GUUnifyDeviceInfo
import com.tencent.gamematrix.gubase.firebase.GUFirebase
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper
import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.gamematrix.gubase.zennorio.GmCgBizSdk
import com.tencent.shadow.core.runtime.ShadowService
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.util.CGBizDataRepo
import com.tencent.xfcg.biz.util.CGConfig
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.bot.CGBotState
import com.tencent.xfcg.biz.util.bot.XfCgBotManager
import com.tencent.xfcg.biz.util.model.LoginCode
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.network.RetrofitManager
import com.tencent.xfcg.core.manager.XfCgDeviceAllocateManager
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgDeviceState
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.lp.shared.ipc.IXfCgPluginIPCListener
import com.tencent.xfcg.lp.shared.ipc.XfCgDeviceBotCallback
import rx.schedulers.Schedulers

private const val TAG = "XfCgPluginService"

/**
 *
 *      Service 提供插件进程与宿主进程的交互（例如传递一些信息）
 */
class XfCgPluginService:ShadowService() {

    companion object{
        private const val TAG = "XfCgPluginService"
    }

    override fun onBind(intent: Intent): IBinder {
        CGLog.e(TAG,"XfCgPluginService.onBind()")

        // 功能：
        //  （1）获取宿主设备、APP等信息
        //  （2）初始化各三方SDK
        //  （3）定义 IPC Stub类 ，作为返回的IBinder

        initXfCgHostInfo(intent)
        // initThirdSdk reads XfCgHostInfo, so initXfCgHostInfo must run before it. A missing app
        // or plugin version throws from onBind before any SDK is set up.
        initThirdSdk()

        return object: IXfCgPluginIPCListener.Stub(){

            // IPC ：（SDK登录用户信息变更回调）
            override fun onUserChange(extras: Bundle?){

                initXfCgAuthInfo(extras)   // extras ：登录纪录信息（SDK登录信息）
                // Runs even when extras is null, in which case initXfCgAuthInfo has already
                // returned without changing the auth info.
                TCloudImUtils.loginSdk(true)
            }

            // IPC ：（下载回调）
            override fun onDownloadCallback(extras: Bundle?){
                // Null extras are dropped. Non-null extras go to IPCReceiver, which delivers them
                // to its LiveData on the main thread.
                extras ?: return
                IPCReceiver.onDownloadCallback(extras)
            }

            override fun queryDeviceBotState(callback: XfCgDeviceBotCallback) {

                CGLog.i(TAG,"queryDeviceBotState")
                // The reply is asynchronous: the host's callback is invoked from getStateAsync's
                // result, on whatever thread that result arrives.
                XfCgBotManager.get().getStateAsync(object: XfCgBotManager.GetStateCallback {
                    override fun onGetState(
                        botState: CGBotState?,
                        botLeftTime: Int,
                        botTotalTime: Int,
                        gameId: Long,
                        gameName: String?,
                        gameIcon: String?,
                        gameOrientation: Int
                    ) {
                        CGLog.i(TAG,"onGetState: $botState")
                        callback.onDeviceBot(
                            makeBotStateBundle(
                                botState, botLeftTime, botTotalTime,
                                gameId, gameName, gameIcon, gameOrientation
                            )
                        )
                    }

                    override fun onError(error: GmCgError?) {
                        CGLog.e(TAG,"onError: $error")
                        // An error reports state 0 with no other fields. That is the same state
                        // value makeBotStateBundle writes for a null bot state.
                        val bundle = Bundle().apply {
                            putInt("EXTRA_DEVICE_BOT_STATE", 0)
                        }
                        callback.onDeviceBot(bundle)
                    }
                })
            }

            // Checks three cases in priority order: an existing session, then an allocation in
            // progress, then nothing. Each branch returns from inside its let block, so the elvis
            // branch runs only when CGBizDataRepo.session is null.
            override fun queryDeviceState(): Bundle {

                CGBizDataRepo.session?.let {   // 状态：已有云设备会话
                    return Bundle().apply {
                        // 会话状态映射为宿主侧约定的设备状态码
                        val deviceState = CGBizDataRepo.session?.state.let { state ->
                            when (state) {
                                CGSession.State.AliveBeforeUse -> XfCgDeviceState.AliveBeforeUse
                                CGSession.State.AliveAfterUse -> {
                                    // An AliveAfterUse session on a bot device is reported as
                                    // None, so the host is told that no device is held.
                                    if (CGBizDataRepo.session?.gmCgDeviceInfo?.isBot == true)
                                        XfCgDeviceState.None
                                    else XfCgDeviceState.AliveAfterUse
                                }
                                CGSession.State.Using -> XfCgDeviceState.Using
                                CGSession.State.ExpireBeforeUse -> XfCgDeviceState.ExpireBeforeUse
                                CGSession.State.ExpireAfterUse -> XfCgDeviceState.ExpireAfterUse
                                CGSession.State.ColdStart -> XfCgDeviceState.ColdStart
                                CGSession.State.Release -> XfCgDeviceState.Release
                                CGSession.State.Error -> XfCgDeviceState.SessionError
                                else -> XfCgDeviceState.None
                            }
                        }
                        // For a session only the game id, name and icon are attached. Unlike the
                        // allocating branch, play type and orientation are not.
                        putInt("EXTRA_DEVICE_STATE", deviceState)
                        CGBizDataRepo.session?.let {
                            putLong("EXTRA_GAME_ID", it.gameId)
                            putString("EXTRA_GAME_NAME", it.gameName)
                            putString("EXTRA_GAME_ICON", it.gameIcon)
                        }
                    }
                } ?: XfCgDeviceAllocateManager.get().let { manager ->
                    if (manager.isAllocating()) {   // 状态：正在申请 或 等待中
                        return Bundle().apply {
                            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.Allocating)
                            // Request fields and queue fields are each optional. An allocation
                            // without queue info sends no queue keys.
                            manager.allocatingRequest?.let { requestInfo ->
                                putLong("EXTRA_GAME_ID", requestInfo.gameId)
                                putString("EXTRA_GAME_NAME", requestInfo.gameName)
                                putString("EXTRA_GAME_ICON", requestInfo.gameIcon)
                                putInt("EXTRA_GAME_PLAY_TYPE", requestInfo.gamePlayType)
                                putInt("EXTRA_GAME_ORIENTATION", requestInfo.gameOrientation)
                                putString("EXTRA_LEGACY_CG_URL", requestInfo.legacyCGUrl)
                            }
                            manager.allocatingQueueInfo?.let {
                                putInt("EXTRA_DEVICE_QUEUE_POS", it.pWaitPos)
                                putInt("EXTRA_DEVICE_QUEUE_TIME", it.pWaitSec)
                                putInt("EXTRA_DEVICE_QUEUE_NUM", it.pWaitNum)
                            }
                        }
                    } else {   // 状态：无云游设备正在使用
                        return Bundle().apply {
                            putInt("EXTRA_DEVICE_STATE", XfCgDeviceState.None)
                        }
                    }
                }
            }

            // Resets both sources that queryDeviceState reads: the stored session and the
            // allocation sign.
            override fun cleanDeviceState(){
                CGBizDataRepo.sessionChange(null,null)
                XfCgDeviceAllocateManager.get().toNoAllocateSign()
            }
        }
    }

    // 初始化各三方SDK
    private fun initThirdSdk(){

        CGLog.i(TAG,"初始化三方库: $application")

        GUStorageManager.getInstance().init(application)

        // The user id falls back to "0" when XfCgAuthInfo has none. The host values used here were
        // set by initXfCgHostInfo just before.
        CGConfig.init(XfCgAuthInfo.userId ?: "0",XfCgHostInfo.appVersion,XfCgHostInfo.serverTypeLabel,XfCgHostInfo.completeChannel)

        RetrofitManager.getInstance().setBaseServerUrl(XfCgHostInfo.serverBaseUrl)

        GUFirebase.init(application,XfCgHostInfo.bizId.toString(),XfCgHostInfo.completeChannel,XfCgHostInfo.serverTypeLabel,true)

        // Routes all five GUFirebase log levels to CGLog.
        GUFirebase.enableLog(true,object : GUFirebase.Logger {
            override fun d(tag: String, msg: String) = CGLog.d(tag, msg)
            override fun i(tag: String, msg: String) = CGLog.i(tag, msg)
            override fun w(tag: String, msg: String) = CGLog.w(tag, msg)
            override fun e(tag: String, msg: String) = CGLog.e(tag, msg)
            override fun v(tag: String, msg: String) = CGLog.v(tag, msg)
        })

        // The host's device info is a JSON string parsed into GUUnifyDeviceInfo. It replaces the
        // SDK's copy only if at least one of OAID, Android ID or build model is present. Example:
        // JSON with only a brand is ignored.
        XfCgHostInfo.deviceInfo?.let {
            val info = GsonUtils.getGson().fromJson(it, GUUnifyDeviceInfo::class.java)
            info.setDirectReturn(true)
            if (info.getOAID() != null || info.getAndroidID() != null || info.getBuildModel() != null) {
                GUBaseApi.setUnifyDeviceInfo(info)
            }
        }

        GULog.i(TAG,"buildModel=${GUFirebase.getUnifyDeviceInfo().getBuildModel()}")
        // If neither the host data nor earlier setup produced a build model, GUFirebase collects
        // the device info itself.
        if (GUFirebase.getUnifyDeviceInfo().getBuildModel() == null)
            GUFirebase.initUnifyDeviceInfo(false,true)

        // Uses the build model settled by the steps above, so it must come after them.
        GUBizAuthHelper.setQQIsPermissionGranted(true,GUFirebase.getUnifyDeviceInfo().buildModel)
        GUBizAuthHelper.setQQAppAuthorities("com.tencent.mirora.fileprovider")

        XfCgHostBehaviorProxy.get().initCrashReport(XfCgHostInfo.pluginVersion)
        // GmCgSdk logs go to CGLog in the same way as GUFirebase's. bizNo and the channel come
        // from XfCgHostInfo.
        GmCgSdk.init(applicationContext, true, object : GmCgLogger {
            override fun v(tag: String, msg: String) = CGLog.v(tag, msg)
            override fun d(tag: String, msg: String) = CGLog.d(tag, msg)
            override fun i(tag: String, msg: String) = CGLog.i(tag, msg)
            override fun w(tag: String, msg: String) = CGLog.w(tag, msg)
            override fun e(tag: String, msg: String) = CGLog.e(tag, msg)
        }, XfCgHostInfo.bizNo, XfCgHostInfo.completeChannel)
        GmCgSdk.enableTdmReport(true, true)
        // 本地开关配置，强制开启FSR功能
        if (XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.force.use.fsr", false)) {
            GmCgSdk.forceUseFsr(true)
        } else {
            GmCgSdk.forceUseFsr(false)
        }

        CGLog.i(TAG,"初始化三方库完成")
    }

    // 初始化用户信息（接收SDK传递初始化）
    private fun initXfCgAuthInfo(extras: Bundle?){
        // Returns before touching auth state when extras is null. Missing string keys default to
        // empty and the user type defaults to 0, except EXTRA_WX_CALLBACK_CLASS, which stays null.
        extras ?: return
        val userId = extras.getString("EXTRA_USER_ID","")
        val userKey = extras.getString("EXTRA_USER_KEY","")
        val userType = extras.getInt("EXTRA_USER_TYPE",0)
        val userAgent = extras.getString("EXTRA_USER_AGENT","")
        val userCookie = extras.getString("EXTRA_USER_COOKIE","")
        val qqAppId = extras.getString("EXTRA_QQ_APP_ID","")
        val wxAppId = extras.getString("EXTRA_WX_APP_ID","")
        val wxCallbackClass = extras.getString("EXTRA_WX_CALLBACK_CLASS")
        // The trailing block initializes GmCgBizSdk with the stored app ids, sets the network user
        // agent and calls userChange(null). It then starts fetchLoginCode, which later passes the
        // new code to userChange.
        XfCgAuthInfo.init(userId, userKey, userType, userAgent, userCookie, qqAppId, wxAppId, wxCallbackClass) {
            GmCgBizSdk.init(XfCgAuthInfo.qqAppId, XfCgAuthInfo.wxAppId)
            RetrofitManager.setUserAgent(userAgent)
            CGBizDataRepo.userChange(null)
            fetchLoginCode()
        }
    }

    // 初始化宿主设备信息
    private fun initXfCgHostInfo(intent: Intent){

        // 宿主版本号
        val appVersion = intent.getStringExtra("EXTRA_APP_VERSION")
            ?: throw IllegalArgumentException("没有设备宿主版本号!!!")

        // 插件版本号
        val pluginVersion = intent.getStringExtra("EXTRA_PLUGIN_VERSION")
            ?: throw IllegalArgumentException("没有插件版本号!!!")

        // Only the app and plugin versions are required. The rest are optional, with defaults when
        // the extra is absent: channel "custom", bizNo 1 and server type 3.
        val mainChannel = intent.getStringExtra("EXTRA_MAIN_CHANNEL")
        val channel = intent.getStringExtra("EXTRA_COMPLETE_CHANNEL") ?: "custom"
        val bizId = intent.getStringExtra("EXTRA_GMCG_BIZ_ID")
        val bizNo = intent.getIntExtra("EXTRA_GMCG_BIZ_NO", 1)
        val serverType = intent.getIntExtra("EXTRA_SERVER_TYPE", 3)
        val midasOfferId = intent.getStringExtra("EXTRA_MIDAS_OFFER_ID")
        val midasPlatformId = intent.getStringExtra("EXTRA_MIDAS_PLATFORM_ID")
        val appDeviceInfo = intent.getStringExtra("EXTRA_APP_DEVICE_INFO")
        val appHostInfo = intent.getStringExtra("EXTRA_APP_HOST_INFO")
        // All values go to XfCgHostInfo in one call, and initThirdSdk reads them right after
        // onBind calls this.
        XfCgHostInfo.init(
            appVersion,pluginVersion,mainChannel,channel,bizId,bizNo,serverType,
            midasOfferId,midasPlatformId,appDeviceInfo,appHostInfo
        )
    }

    // 获取 Login Code（传递给 CG SDK 登录）
    private fun fetchLoginCode() {

        CGLog.i(TAG, "fetchLoginCode at XfCgPluginService")

        // The request runs on the io scheduler. With no observeOn, onNext and the login it starts
        // run on the thread that delivers the response, not the main thread.
        ApiService.req().getLoginCode()
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .subscribe(object : CommonRespSubscriber<LoginCode>() {
                // t may be null. Then the login code passed to userChange and to GmCgSdkLoginCfg
                // is null as well.
                override fun onNext(t: LoginCode?) {

                    // Device identifiers are given to GmCgSdk before the login below.
                    val deviceInfo = GUBaseApi.getUnifyDeviceInfo()
                    GmCgSdk.setPrivacyDeviceInfo(
                        deviceInfo.getIMEI(),
                        deviceInfo.getAndroidID(),
                        deviceInfo.getXID(),
                        deviceInfo.getOAID(),
                        deviceInfo.getQIMEI(),
                        deviceInfo.getQIMEI(),
                        deviceInfo.getBuildModel(),
                        deviceInfo.getBuildBrand(),
                        deviceInfo.getBuildManufacturer(),
                        deviceInfo.getBuildHardware(),
                        deviceInfo.getBuildBoard()
                    )
                    CGBizDataRepo.userChange(t?.szCode)
                    val cfg = GmCgSdkLoginCfg(
                        XfCgHostInfo.bizId,
                        XfCgAuthInfo.userId,
                        t?.szCode
                    )
                    // The server type and a fixed app business JSON are set on the config before
                    // login.
                    cfg.setServerType(XfCgHostInfo.gmcgServerType)
                    cfg.setAppBizInfo("{\"support_svip\":true}")
                    // The bot query runs after login whatever the result, because the callback
                    // only logs error.
                    GmCgSdk.login(cfg) { error ->
                        CGLog.i(TAG, "GmCg login result: $error 查询挂机状态 bizId=${XfCgHostInfo.bizId}")
                        XfCgBotManager.get().getStateAsync(object: XfCgBotManager.GetStateCallback {
                            override fun onGetState(
                                botState: CGBotState?,
                                botLeftTime: Int,
                                botTotalTime: Int,
                                gameId: Long,
                                gameName: String?,
                                gameIcon: String?,
                                gameOrientation: Int
                            ) {
                                CGLog.i(TAG, "首次查询的挂机状态: $botState")
                                // Only an ongoing bot session is pushed to the host at login.
                                // Other states are dropped and errors are only logged.
                                when(botState) {
                                    CGBotState.OnGoing -> IPCSender.onBotGoing(
                                        makeBotStateBundle(
                                        botState, botLeftTime, botTotalTime,
                                        gameId, gameName, gameIcon, gameOrientation,
                                    )
                                    )
                                    else -> {}
                                }
                            }

                            override fun onError(error: GmCgError?) {
                                CGLog.i(TAG, "首次查询挂机状态失败 $error")
                            }
                        })
                    }
                }
            })
    }

    /**
     * Used by both queryDeviceBotState and the login-time bot check. Null strings become empty,
     * and the state is the enum ordinal, or 0 when it is null, so reordering CGBotState changes
     * the values the host receives. The devices JSON key is added only when makeBotDevicesJson
     * returns non-null.
     */
    private fun makeBotStateBundle(
        botState: CGBotState?,
        botLeftTime: Int,
        botTotalTime: Int,
        gameId: Long,
        gameName: String?,
        gameIcon: String?,
        gameOrientation: Int
    ) = Bundle().apply {
        putInt("EXTRA_DEVICE_BOT_STATE", botState?.ordinal ?: 0)
        putInt("EXTRA_DEVICE_BOT_LEFT_TIME", botLeftTime)
        putInt("EXTRA_DEVICE_BOT_TOTAL_TIME", botTotalTime)
        putLong("EXTRA_GAME_ID", gameId)
        putString("EXTRA_GAME_NAME", gameName ?: "")
        putString("EXTRA_GAME_ICON", gameIcon ?: "")
        putString("EXTRA_DEVICE_ID", botState?.botDevice?.deviceID ?: "")
        putString("EXTRA_DEVICE_CONTROL_KEY", botState?.botDevice?.controlkey ?: "")
        putInt("EXTRA_GAME_ORIENTATION", gameOrientation)
        XfCgBotManager.get().makeBotDevicesJson()?.let {
            putString("EXTRA_DEVICE_BOT_DEVICES", it)
        }
    }
}
