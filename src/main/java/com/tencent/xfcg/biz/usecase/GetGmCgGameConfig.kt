/*
 * Fetches the cloud-game configuration for prepareParams.gameMatrixId through the GmCgSdk API
 * service, copies it into the shared CGPrepareParams, then passes the params to the next chain
 * step with onNext. A null config fails the step as InvalidGmCgGameConfig. An ErrorInvalidToken
 * failure goes to onReinitGmCgSdk, which fetches a login code, logs the SDK in again and asks the
 * chain to repeat this step. Other errors end the step as GmCgSdkError. When the host's stored
 * RTC-settings flag is on, extra RTC and decoder flags are also read from host storage.
 */
package com.tencent.xfcg.biz.usecase

import android.os.Environment
import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgCodecAbility
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.model.GmCgGameLoginConfigInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgSdkLoginCfg
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.AppPathUtils
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.LoginCode
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import rx.schedulers.Schedulers

/**
 * 获取游戏配置，如超时时间、60/1080帧、米大师配置等
 */
class GetGmCgGameConfig : CGPrepareStep() {
    override fun intercept(prepareParams: CGPrepareParams, isRepeat: Boolean, callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?) {
        super.intercept(prepareParams, isRepeat, callback)
        //前置获取GameMatrix初始化配置数据
        CGLog.i("CGPrepareStep", "获取中控游戏配置: " + prepareParams.gameMatrixId)
        // The result arrives later through this listener, so the step's outcome is reported only
        // from onGotGameConfig or onGotFail, never from intercept itself.
        GmCgSdk.createApiService().getGameConfigInfo(prepareParams.gameMatrixId, object : GmCgApiService.GetGameConfigResultListener {
            override fun onGotGameConfig(gameConfig: GmCgGameConfigInfo?) {
                if (gameConfig == null) {
                    callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.InvalidGmCgGameConfig, null))
                    return
                }
                // These three fields are copied from the config as they are, with no defaulting.
                prepareParams.isEnableV2Login = gameConfig.pUseV2ZennoRioLogin
                prepareParams.midasPayType = gameConfig.pMidasPayType
                prepareParams.midasEnvType = gameConfig.pMidasEnv
                prepareParams.isSupport60Fps = prepareParams.isSupport60Fps
                // 1080 support stays true only if it was already true and GmCgCodecAbility reports
                // pCodecs1080P60Hz as a hardware ability; e.g. true && false gives false, and a
                // false input can never become true here.
                prepareParams.isSupport1080Fps = (prepareParams.isSupport1080Fps
                        && GmCgCodecAbility.isHardwareAbility(gameConfig.pCodecs1080P60Hz))
                prepareParams.timeNotEnoughThreshold = gameConfig.pTimeNotEnoughThreshold
                // A release time of zero or less falls back to 60; e.g. pNoConnectReleaseTime 0
                // gives 60 and 120 stays 120. The next three lines apply the same rule.
                prepareParams.noConnectReleaseTime = if (gameConfig.pNoConnectReleaseTime > 0) gameConfig.pNoConnectReleaseTime else 60
                prepareParams.lostReleaseTime = if (gameConfig.pLostReleaseTime > 0) gameConfig.pLostReleaseTime else 60
                prepareParams.subAccountNoConnectReleaseTime = if (gameConfig.pSubAccountNoConnectReleaseTime > 0) gameConfig.pSubAccountNoConnectReleaseTime else 60
                prepareParams.subAccountLostReleaseTime = if (gameConfig.pSubAccountLostReleaseTime > 0) gameConfig.pSubAccountLostReleaseTime else 60
                // Without login config info, the four login fields keep whatever values
                // prepareParams already held.
                val loginConfig: GmCgGameLoginConfigInfo? = gameConfig.pGameLoginConfigInfo
                if (loginConfig != null) {
                    prepareParams.loginAccountType = loginConfig.mLoginAccountType
                    prepareParams.loginSdkType = loginConfig.mSdkType
                    prepareParams.gameQQAppId = loginConfig.mQQAppId
                    prepareParams.gameWxAppId = loginConfig.mWechatAppId
                }
                // The flag is read from host app storage and defaults to false. Only when it is
                // true does initConfigTest overwrite the RTC debug fields; otherwise they keep
                // their earlier values.
                prepareParams.isEnableRTCSettings = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.rtc.setting.enable", false)
                if (prepareParams.isEnableRTCSettings) {
                    initConfigTest(prepareParams)
                }
                callback?.onNext(prepareParams)
            }

            // Reads each RTC and decoder option from host boolean storage, each defaulting to
            // false, and points rtcDumpPath at the app cache path for the movies directory.
            private fun initConfigTest(prepareParams: CGPrepareParams) {
                prepareParams.isEnableLocalRtcEventLog = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.local.rtc.event.log.enable", false)
                prepareParams.isEnableRtcLog = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.rtc.log.enable", false)
                prepareParams.isForceUseDecType = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.force.use.dec.type", false)
                prepareParams.isForceUseDecH265 = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.force.use.dec.h265", false)
                prepareParams.isForceUseDecSoft = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.force.use.dec.soft", false)
                prepareParams.isEnableRtcHwDec = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.rtc.hwdec.enable", false)
                prepareParams.isEnableRtcDump = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.rtc.dump.enable", false)
                prepareParams.rtcDumpPath = AppPathUtils.getCachePath(Environment.DIRECTORY_MOVIES, LibraryHelper.getAppContext())
            }

            override fun onGotFail(error: GmCgError?) {
                // An invalid token is the only error that leads to a re-login. It returns without
                // reporting failure, so the step's outcome comes later from onReinitGmCgSdk.
                if (error == GmCgError.ErrorInvalidToken) {
                    //尝试重新登录GameMatrixSDk
                    onReinitGmCgSdk(callback)
                    return
                }
                // Every other error, including a null one, becomes GmCgSdkError with the SDK
                // message, or null when error is null.
                callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.GmCgSdkError,
                        if (error != null) error.errorMsg else null))
            }
        })
    }

    /**
     * Gets a new login code, logs the GameMatrix SDK in again, and on success calls onRepeat so
     * the chain runs this step again. A null login code ends the step as GmCgSdkError.
     */
    private fun onReinitGmCgSdk(callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?) {
        // The login code request is subscribed on the IO scheduler, and ResponseConvert unwraps
        // the response before onNext sees it.
        ApiService.req().getLoginCode()
                .map(ResponseConvert())
                .subscribeOn(Schedulers.io())
                .subscribe(object : CommonRespSubscriber<LoginCode?>() {
                    override fun onNext(loginCode: LoginCode?) {
                        loginCode?.apply {
                            // The login config combines the host biz id, the current user id and
                            // the freshly fetched szCode.
                            val loginCfg = GmCgSdkLoginCfg(XfCgHostInfo.bizId, XfCgAuthInfo.getUserId(), szCode)
                            // appBizInfo is a JSON string with support_svip set to true.
                            loginCfg.appBizInfo = "{\"support_svip\":true}"
                            loginCfg.serverType = XfCgHostInfo.gmcgServerType
                            GmCgSdk.login(loginCfg) { e ->
                                if (GmCgError.isOK(e)) {
                                    // onRepeat makes the chain run this step again, now with a
                                    // fresh SDK session.
                                    callback?.onRepeat()
                                } else {
                                    callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.GmCgSdkError,
                                            if (e != null) e.errorMsg else null))
                                }
                            }
                        } ?: callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.GmCgSdkError, null))

                    }

                    // super.onError runs first, then the step fails as GmCgSdkError carrying the
                    // throwable's message.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.GmCgSdkError,
                                if (e != null) e.message else null))
                    }
                })
    }
}
