/*
 * Fetches a game's launch configuration from the server as one step of a prepare chain, checks it,
 * copies its fields into the shared CGPrepareParams and decides whether the chain goes on or turns
 * aside. The request runs on the IO scheduler and its response passes through ResponseConvert;
 * games with download enabled get updateApkInfo called on their game object before the subscriber
 * sees it. The subscriber then runs its checks in a fixed order: missing data, missing ids, login
 * type, enable status, ads, play time and download prompts. Most of these report a
 * CGPrepareFailure and return; if none stops the step, onNext hands the filled params to the next
 * step.
 */
package com.tencent.xfcg.biz.usecase

import android.os.Build
import android.text.TextUtils
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.CGConfig
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.PrepareZennoRioGraphBean
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import rx.schedulers.Schedulers

class GetGameInfo : CGPrepareStep() {
    /**
     * The base step's intercept runs first; the request then completes asynchronously, so this
     * method returns before the callback is invoked.
     */
    override fun intercept(
        prepareParams: CGPrepareParams,
        isRepeat: Boolean,
        callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?
    ) {
        super.intercept(prepareParams, isRepeat, callback)

        CGLog.i("CGPrepareStep", "获取游戏信息: ${prepareParams.gameId}, ${XfCgHostInfo.completeChannel}")
        // The request is keyed by the game id plus the host's complete channel and app version.
        ApiService.req().getLaunchZennoRioInfo(prepareParams.gameId, XfCgHostInfo.completeChannel, XfCgHostInfo.appVersion)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .doOnNext {
                // doOnNext runs before the subscriber, so the game object is already updated by
                // the time onNext reads it.
                if (it?.game?.isEnableDownload == true) {
                    it.game?.updateApkInfo()
                }
            }
            .subscribe(object : PrepareStepSubscriber<PrepareZennoRioGraphBean>(callback) {
                override fun onNext(t: PrepareZennoRioGraphBean?) {
                    // A null response becomes InvalidGameInfo.
                    t ?: run {
                        callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.InvalidGameInfo, "无法获取游戏信息"))
                        return
                    }
                    // A game id of 0 or an empty matrix id counts as an invalid config; both
                    // checks come before any write to prepareParams, so the params stay unchanged
                    // on these failures.
                    if (t.gameId == 0L
                        || TextUtils.isEmpty(t.gameMatrixId)
                    ) {
                        callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.InvalidZennoRioConfig, "无法获取云游戏配置"))
                        return
                    }

                    // When both objects exist, the feiying package's url, md5, version, size and
                    // package name replace the download fields on gameStore.
                    if (t.app_get_feiying_pkg != null && t.game.gameStore != null) {
                        t.game?.gameStore?.let {
                            it.szDownloadURL = t.app_get_feiying_pkg.apk_url
                            it.mDownloadFileMd5 = t.app_get_feiying_pkg.apk_md5
                            it.mApkVersion = t.app_get_feiying_pkg.version_name
                            it.iGameSize = t.app_get_feiying_pkg.apk_size
                            it.mPackageName = t.app_get_feiying_pkg.feiying_package
                        }
                    }

                    // 标记游戏矩阵ID
                    Apm.get().markZennoRioMatrixId(t.gameId, t.gameMatrixId)
                    // osType is set to "ios" only when is_ios_login equals 1; any other value, or
                    // a missing app_game, sets it to null.
                    prepareParams.osType = if (t.game.app_game?.is_ios_login == 1) "ios" else null
                    prepareParams.gameId = t.gameId
                    prepareParams.gameName = t.gameName
                    prepareParams.gameIcon = t.gameIcon
                    prepareParams.gameMatrixId = t.gameMatrixId
                    prepareParams.isChildGuardGame = t.isNonageProtect
                    prepareParams.isVipGame = t.isVipGame
                    prepareParams.isTencentGame = t.isTencentGame
                    prepareParams.isEnableAutoLogin = t.isEnableAutoLogin
                    prepareParams.isForceOffline = t.needLogout()
                    prepareParams.isSupport60Fps = t.isSupport60Fps
                    prepareParams.isSupport1080Fps = t.isSupport1080Fps
                    // Only an x86_display of exactly 1 gives true; 0, other values or a missing
                    // app_game give false.
                    prepareParams.x86Display = if (t.game?.app_game?.x86_display == 1) {
                        true
                    } else {
                        false
                    }
                    prepareParams.x86_stream = t.game?.app_game?.x86_stream ?: 0
                    prepareParams.iPayReward = t.game?.zennoRioConfig?.iPayReward ?: 0
                    prepareParams.isEnableDownload = t.isEnableDownload
                    prepareParams.downloadUrl = t.downloadUrl
                    prepareParams.packageName = t.packageName
                    prepareParams.apkVersion = t.apkVersion
                    prepareParams.downloadMd5 = t.downloadFileMd5
                    prepareParams.downloadSize = t.gameSize
                    prepareParams.accountPlayDuration = t.accountPlayDuration
                    prepareParams.gamePlayFreeDuration = t.gamePlayFreeDuration
                    prepareParams.startFreeTimeDuration = t.startInfo.start_total_available_seconds
                    prepareParams.isEnableBotDevice = t.isEnableBotDevice
                    // Network detection needs both the global feature switch and the game's own
                    // flag; a null zennoRioFeature turns it off.
                    prepareParams.isEnablePlayNetDetect =
                        CGConfig.zennoRioFeature?.bEnableMeasureSpeed == true && t.isEnableMeasureSpeed
                    prepareParams.gameOrientation = t.gameOrientation
                    prepareParams.goodVideoSwitch = t.goodVideoSwitch
                    prepareParams.serverType = t.goodVideoIndexConfig?.getServerType(t.gameId)
                    prepareParams.szDeveloper = t.game?.gameStore?.szDeveloper
                    prepareParams.szPublish = t.game?.gameStore?.szPublisher
                    prepareParams.szPrivateUrl = t.game?.gameStoreExt?.privacyPolicyURL
                    prepareParams.gameVer = t.game?.gameStore?.szGameVer
                    prepareParams.gameDesc = t.game?.gameStore?.szGameDesc
                    prepareParams.gameTags = t.game?.gameStore?.szGameTags
                    prepareParams.launchBGImage = t.game?.gameStoreExt?.launchBGImage
                    prepareParams.pass_through_account =
                        t.game?.app_game?.pass_through_account ?: 0
                    // Only the first entry of live_type_list is used; a null or empty list gives
                    // null.
                    prepareParams.liveCategoryId = t.live_type_list?.getOrNull(0)?.liveCategory
                    prepareParams.bDisableSyncAudioVideo = CGConfig.zennoRioFeature?.bDisableSyncAudioVideo ?: false
                    // These four fields are assigned only when app_game is present; otherwise they
                    // keep whatever values they already had.
                    t.game?.app_game?.let {
                        prepareParams.game_biz_code = it.game_biz_code
                        prepareParams.x86_needarea = it.x86_needarea
                        prepareParams.isX86AutoLogin = it.x86_autologin == 1
                        prepareParams.x86_waitcallback = it.x86_waitcallback
                    }
                    prepareParams.startGameInfo = t.startInfo
                    prepareParams.android_offer_id = t.game?.app_game?.android_offer_id
                    prepareParams.useX86Login = t.game?.app_game?.x86_use_data_channel_login == 1
                    prepareParams.isStartGame = t.startInfo?.start_game_id?.isNotEmpty() == true
                    // The capturer gets the raw bean after the params are filled but before the
                    // checks below, so it also sees games that are rejected later.
                    intermediateCapturer?.invoke(t)

                    // x86 auto-login games are rejected for users whose type is 1.
                    if (prepareParams.isX86AutoLogin && XfCgAuthInfo.getUserType() == 1) {
                        callback?.onFailure(CGPrepareFailure(CGPrepareFailure.Failure.ServerError, "该游戏不支持微信登录"))
                        return
                    }

                    // Status 0 maps to GameDisable and 2 to GameUpdating; any other value passes.
                    if (t.gameEnableStatus == 0) {
                        callback?.onFailure(
                            CGPrepareFailure(
                                CGPrepareFailure.Failure.GameDisable,
                                null
                            )
                        )
                        return
                    } else if (t.gameEnableStatus == 2) {
                        callback?.onFailure(
                            CGPrepareFailure(
                                CGPrepareFailure.Failure.GameUpdating,
                                null
                            )
                        )
                        return
                    }

                    // Ads for non-VIP users are on when the first incentive ad's id is above 0; a
                    // null list or null id counts as 0.
                    prepareParams.adForUnVipUser = (t.incentive_ad?.getOrNull(0)?.id ?: 0) > 0
                    prepareParams.adhesiveAdId = t.adhesive_ad?.getOrNull(0)?.adId
                    prepareParams.incentiveAdId = t.incentive_ad?.getOrNull(0)?.adId
                    prepareParams.launcherAdhesiveAdId = t.launch_adhesive_ad?.getOrNull(0)?.adId

                    // Users who are neither VIP nor SVIP and have a launcher adhesive ad id longer
                    // than 2 characters get a ShowBannerAd failure carrying the params and a
                    // StepController; execution continues into the checks below after it.
                    if (!prepareParams.isSvip && !prepareParams.isVip) {
                        val launcherAdhesiveAdId = prepareParams.launcherAdhesiveAdId
                        if (launcherAdhesiveAdId != null && launcherAdhesiveAdId.length > 2) {
                            callback?.onFailure(
                                CGPrepareFailure(
                                    CGPrepareFailure.Failure.ShowBannerAd,
                                    Pair(prepareParams, StepController(prepareParams, callback))
                                )
                            )
                        }
                    }

                    // The interstitial ad path runs only on API 23 or higher, with ads enabled,
                    // for users who are neither VIP nor SVIP.
                    if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && prepareParams.adForUnVipUser && !prepareParams.isSvip && !prepareParams.isVip)) {
                    } else {
                        // The last ad time and read count come from host app storage, keyed by
                        // user id; a stored value of another type falls back to 0.
                        val lastAdTime =
                            XfCgHostBehaviorProxy.get().getAppStorage(XfCgAuthInfo.getUserId(), "key_ams_game_ad_last_time", 0L) as? Long ?: 0L
                        val adHasTimes: Number =
                            XfCgHostBehaviorProxy.get().getAppStorage(XfCgAuthInfo.getUserId(), "key_ams_game_ad_read_times", 0) as? Int ?: 0
                        CGLog.i("CGPrepareStep", "lastAdTime:$lastAdTime,adHasTimes:$adHasTimes")
                        // 广告至少间隔15分钟
                        if (System.currentTimeMillis() - lastAdTime > 15 * 60 * 1000L && adHasTimes == 0) {
                            // With a lastAdTime of 0, the difference is the whole current epoch
                            // time, far above 900000 ms, so a user with zero reads sees the ad;
                            // reading it twice within the window has no effect because the count
                            // must be 0.
                            callback?.onFailure(
                                CGPrepareFailure(
                                    CGPrepareFailure.Failure.ShowAd,
                                    Pair(prepareParams, StepController(prepareParams, callback))
                                )
                            )
                            return
                        }
                    }

                    // A missing mode2 defaults to 0.
                    val elsaViaModeL = t.game.zennoRioInfo?.time_game?.mode2 ?: 0
                    prepareParams.elsaViaMode = elsaViaModeL
                    // Because && binds tighter than ||, mode 1 applies to everyone, mode 2 to VIP
                    // or SVIP, and mode 3 to SVIP only. For example, mode 2 with only isSvip gives
                    // true, and mode 3 with only isVip gives false.
                    prepareParams.isElsaVia = (elsaViaModeL == 1 || elsaViaModeL == 2 && (prepareParams.isVip
                        || prepareParams.isSvip) || elsaViaModeL == 3 && prepareParams.isSvip)

                    // The play-time checks below are skipped entirely when isElsaVia is true.
                    if (!prepareParams.isElsaVia) {
                        if (!t.startInfo?.start_game_id.isNullOrEmpty()) {
                            // With a start game id present, only a remaining total of exactly 0
                            // seconds blocks the launch.
                            if (t.startInfo.start_total_available_seconds == 0L) {
                                callback?.onFailure(
                                    CGPrepareFailure(
                                        CGPrepareFailure.Failure.NoAccountDurationLeftSVIP,
                                        prepareParams,
                                        prepareParams,
                                        StepController(prepareParams, callback)
                                    )
                                )
                                return
                            }
                        } else {
                            // Without a start game id, the launch is blocked only when the time
                            // service is valid and both the free and account durations are at most
                            // 0; for example, free 0 with account 120 passes.
                            if (!t.isZennoRioTimeServiceInvalid && t.gamePlayFreeDuration <= 0 && t.accountPlayDuration <= 0) {
                                callback?.onFailure(
                                    CGPrepareFailure(
                                        CGPrepareFailure.Failure.NoAccountDurationLeft,
                                        prepareParams,
                                        prepareParams,
                                        StepController(prepareParams, callback)
                                    )
                                )
                                return
                            }
                        }
                    }

                    // The pop-download flag only marks the params and does not stop the step.
                    if (t.isEnablePopDownload) {
                        prepareParams.enablePopDownload = true
                        prepareParams.downloadBanner = t.downloadBanner
                    }
                    if (t.isLauncherDownloadOpen) {
                        // The fields are the same as above, but this failure carries the bean
                        // itself rather than the params, together with a StepController.
                        prepareParams.enablePopDownload = true
                        prepareParams.downloadBanner = t.downloadBanner
                        // 要弹下载
                        callback?.onFailure(
                            CGPrepareFailure(
                                CGPrepareFailure.Failure.PopDownload,
                                Pair(t, StepController(prepareParams, callback))
                            )
                        )
                        return
                    }
                    // Reached only when no check returned early; passes on the same mutated params
                    // object.
                    callback?.onNext(prepareParams)
                }
            })
    }
}
