/*
 * Decides whether the current cloud-game device may enter bot mode and turns that mode on or off.
 * Each outcome is reported on one LiveData as a Pair of XfCgBotResult and extra data.
 * checkAvailable checks VIP status and how many bot devices XfCgBotManager already lists.
 * botDevice with a duration checks remaining play time and then enables bot mode, while a null
 * duration disables it or clears bot state on release. The mutable LiveData is internal so that
 * CheckAvailableStateCallback can publish to it too.
 */
package com.tencent.xfcg.biz.usecase

import androidx.lifecycle.LiveData
import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.base.UfoConstant
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.bot.XfCgBotManager
import com.tencent.xfcg.biz.util.bot.XfCgBotResult
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.ZennoRioTotalTime
import com.tencent.xfcg.biz.util.model.VipInfoBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.model.CGSdkError
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.util.CGLog
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

private const val TAG = "CGBotBloc"

/**
 * 云游戏挂机/取消挂机相关的逻辑放在这里
 */
class CGBotBloc {

    /**
     * Every result is published here; the second element carries data only for some results.
     */
    internal val _botAvailableLiveData = SafeLiveData<Pair<XfCgBotResult, Any?>>()
    val botAvailableLiveData:LiveData<Pair<XfCgBotResult, Any?>> get() = _botAvailableLiveData

    /**
     * 开启挂机模式: 零售用户/体验用户 => 无法挂机
     */
    fun checkAvailable(session: CGSession?, prepareParams: CGPrepareParams) {
        // Results arrive on the main thread. A missing or non-VIP response gives UserNotVip, a
        // full bot list gives BotMax, and anything else gives BotEnable.
        ApiService.req().getVipInfo(XfCgHostInfo.mainChannel)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<VipInfoBean?>() {
                override fun onNext(vip: VipInfoBean?) {
                    ApiService.debugVipInfo(vip, "CGBotBloc.checkAvailable")
                    if (vip == null || !vip.isPubAppVip) {
                        _botAvailableLiveData.setValue(Pair(XfCgBotResult.UserNotVip, null))
                        return
                    }

                    // 黄金VIP挂机1台、SVIP挂机2台
                    val isSvip = vip.isSvipVip
                    val botMax = if (isSvip) {
                        2
                    } else {
                        1
                    }
                    // SVIP allows 2 bot devices and other VIPs allow 1. For example, a non-SVIP
                    // VIP with one device already in botOnList gets BotMax, while an SVIP with one
                    // device gets BotEnable.
                    if (XfCgBotManager.get().botOnList.size >= botMax) {
                        _botAvailableLiveData.setValue(Pair(XfCgBotResult.BotMax, null))
                        return
                    }

                    // 走到这里说明可以挂机，具体是不是剩余时长、账号类型等问题，由后台进行控制
                    // 记得要确保 XfCgBotManager 已经和服务端同步过了挂机数据
                    _botAvailableLiveData.setValue(Pair(XfCgBotResult.BotEnable, null))
                }
            })
    }

    /**
     * 不论挂机或取消挂机，最后都需要启动轮询去检测中途退出事件
     */
    fun listenBot(deviceInfo: GmCgDeviceInfo?) {
        // Starts XfCgBotManager listening for the given device, which may be null.
        XfCgBotManager.get().listening(deviceInfo)
    }

    fun botDevice(
        session: CGSession,
        botHour: Int?,
        isReleaseDevice: Boolean,
        prepareParams: CGPrepareParams,
        fromTimeOver: Boolean = false
    ) {
        if (botHour != null) {
            // botHour is in hours and botTime in seconds, so 2 hours gives 7200.
            val botTime = botHour * 60 * 60
            // 用来区别本地测试挂机和云端测试挂机
            val USE_TEST_BOT = UfoConstant.USE_TEST_BOT

            ApiService.req().getZennoRioTimeInfo(session.gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ResponseConvert())
                .subscribe(object : CommonRespSubscriber<ZennoRioTotalTime?>() {
                    override fun onNext(totalTime: ZennoRioTotalTime?) {
                        // 不是畅玩模式才需要校验时长
                        if (!prepareParams.isElsaVia) {
                            // 用户剩余时长
                            val remainingTime = if (prepareParams.isStartGame) {
                                // Unless isElsaVia is set, remaining time comes from
                                // start_total_available_seconds for a start game and from
                                // zennoRioRemainTime otherwise, with 0 when either is missing.
                                totalTime?.startInfo?.start_total_available_seconds ?: 0
                            } else {
                                totalTime?.zennoRioRemainTime?.seconds ?: 0
                            }.toLong()
                            GULog.i(TAG, "startGame=${prepareParams.isStartGame} time=$remainingTime")
                            // Remaining time must be strictly greater than the bot time. With 7200
                            // remaining, a 2-hour request still yields TimeNotEnough carrying
                            // those seconds, and a missing response counts as 0 and always fails.
                            if (remainingTime <= botTime) {
                                _botAvailableLiveData.setValue(
                                    Pair(
                                        (XfCgBotResult.TimeNotEnough).timeNotEnough(
                                            remainingTime
                                        ), null
                                    )
                                )
                                return
                            }
                        }

                        // Success publishes BotSuccess carrying botTime. Failure wraps the SDK
                        // error in CGSdkError and publishes Error.
                        XfCgBotManager.get().setBotMode(
                            session,
                            true,
                            botTime,
                            prepareParams.isStartGame,
                            object : GmCgApiService.ActionResultListener {
                                override fun onActionResult(error: GmCgError?) {
                                    _botAvailableLiveData.setValue(
                                        Pair(
                                            (XfCgBotResult.Error).error(
                                                CGSdkError(error)
                                            ), null
                                        )
                                    )
                                }

                                override fun onActionSucceed() {
                                    _botAvailableLiveData.setValue(
                                        Pair(
                                            (XfCgBotResult.BotSuccess).botTotalTime(
                                                botTime
                                            ), null
                                        )
                                    )
                                }

                            })
                    }
                })
        } else {
            // A null botHour means disabling. If this device is not the one XfCgBotManager holds,
            // only a release clears bot state for it; otherwise a warning is logged and no result
            // is published.
            if (XfCgBotManager.get().botDeviceId != session.gmCgDeviceInfo.deviceID) {
                CGLog.w(
                    TAG,
                    "当前设备${session.gmCgDeviceInfo.deviceID}和挂机设备${XfCgBotManager.get().botDeviceId}不一致, 无法取消挂机"
                )
                if (isReleaseDevice) {
                    CGLog.i(
                        TAG,
                        "释放挂机设备，直接修改挂机状态为None"
                    )
                    XfCgBotManager.get().setNoBotDevice(fromTimeOver, session.gmCgDeviceInfo.deviceID)
                }
            } else {
                if (isReleaseDevice) {
                    CGLog.i(
                        TAG,
                        "释放挂机设备，直接修改挂机状态为None"
                    )
                    XfCgBotManager.get().setNoBotDevice(fromTimeOver, session.gmCgDeviceInfo.deviceID)
                } else {
                    // Disabling publishes only on failure; success leaves the LiveData unchanged.
                    XfCgBotManager.get().setBotMode(
                        session,
                        false,
                        null,
                        prepareParams.isStartGame,
                        object : GmCgApiService.ActionResultListener {
                            override fun onActionResult(error: GmCgError?) {
                                _botAvailableLiveData.setValue(
                                    Pair(
                                        (XfCgBotResult.Error).error(
                                            CGSdkError(error)
                                        ), null
                                    )
                                )
                            }

                            override fun onActionSucceed() {
                            }

                        })
                }
            }
        }
    }
}
