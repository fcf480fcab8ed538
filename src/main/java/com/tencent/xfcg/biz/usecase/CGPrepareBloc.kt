/*
 * Runs cloud-game preparation and publishes the result through four LiveData streams: ready params
 * with an optional reused device, game detail captured mid-chain, device expiry, and failure. The
 * public prepare reads launch extras. If a device id is given, it first queries the user's
 * devices: a match is reused, a miss becomes an expiry after a shorter info and config chain, and
 * a failed query falls back to normal preparation without a device. The private prepare applies
 * the forced-FSR setting, runs the full interceptor chain, and marks the APM launch start.
 */
package com.tencent.xfcg.biz.usecase

import android.os.Bundle

import androidx.lifecycle.LiveData

import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.xfcg.biz.util.bot.CGBotState
import com.tencent.xfcg.biz.util.bot.XfCgBotManager
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.chain.InterceptorChain
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.PrepareZennoRioGraphBean
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgPlayType

private const val TAG = "CGPrepareBloc"

class CGPrepareBloc {

    /**
     * 云游戏准备完成
     */
    private val _prepareParamsLiveData = SafeLiveData<Pair<CGPrepareParams, GmCgDeviceInfo?>>()
    /**
     * The second element is the matched online device, or null when no existing device is reused.
     */
    val prepareParamsLiveData: LiveData<Pair<CGPrepareParams, GmCgDeviceInfo?>> =
        _prepareParamsLiveData

    /**
     * 云游戏详细信息数据
     */
    private var _prepareGameDetailLiveData = SafeLiveData<PrepareZennoRioGraphBean>()
    val prepareCloudDetailLiveData: LiveData<PrepareZennoRioGraphBean> = _prepareGameDetailLiveData

    /**
     * 云游戏设备过期
     */
    private var _prepareExpireLiveData = SafeLiveData<Triple<Long, String, Int>>()
    val prepareExpireLiveData: LiveData<Triple<Long, String, Int>> = _prepareExpireLiveData

    /**
     * 云游戏准备失败
     */
    private val _prepareErrorLiveData = SafeLiveData<CGPrepareFailure>()
    val prepareErrorLiveData: LiveData<CGPrepareFailure> = _prepareErrorLiveData


    /**
     * 云游戏准备
     */
    fun prepare(bundle: Bundle) {
        val gameId = bundle.getLong("EXTRA_GAME_ID")
        // A missing id gives "", which skips the device query and goes straight to normal
        // preparation.
        val deviceId = bundle.getString("EXTRA_DEVICE_ID", "")
        val playType = bundle.getInt("EXTRA_GAME_PLAY_TYPE")
        val sendData = bundle.getString("EXTRA_GAME_PLAY_PAYLOAD_SEND_DATA")
        val pageSource = bundle.getString("EXTRA_GAME_PAGE_SOURCE", "")
        // Only the full chain puts this value into the params; the expiry chain leaves it unset.
        val zennoRioData = bundle.getString("zennoRioData", null)

        // 指定了设备时，先查询在线设备
        if (deviceId.isNotEmpty()) {
            GmCgSdk.createApiService().getMyDevices(object : GmCgApiService.GetMyDevicesResultListener {
                override fun onGotMyDevices(devices: MutableList<GmCgDeviceInfo>?) {
                    //找到设备，直接使用
                    devices?.find { deviceId == it.deviceID }?.let {
                        CGLog.i(TAG, "查询到在线设备:${it}, 直接使用该设备")
                        prepare(gameId, playType, sendData, pageSource, it, zennoRioData)
                        return
                    }

                    //没有找到设备，按设备过期处理
                    val deviceControlKey = bundle.getString("EXTRA_DEVICE_CONTROL_KEY", "")
                    // This short chain exists only to obtain timeNotEnoughThreshold for the expiry
                    // event; it runs no real-name, zone or pay steps.
                    InterceptorChain<CGPrepareParams, CGPrepareFailure>().apply {
                        this.addInterceptor(GetGameInfo()) // 获取游戏详情
                        this.addInterceptor(GetGmCgGameConfig()) // 获取游戏配置
                    }.process(
                        true,
                        CGPrepareParams().apply {
                            this.gameId = gameId
                            this.playType = playType
                            this.sendData = sendData
                            this.pageSource = pageSource
                        }, object : IChainCallback<CGPrepareParams, CGPrepareFailure> {
                            override fun onComplete(t: CGPrepareParams) {
                                onDeviceExpire(
                                    gameId,
                                    deviceId,
                                    deviceControlKey,
                                    t.timeNotEnoughThreshold
                                )
                            }

                            override fun onFailure(e: CGPrepareFailure) {
                                // Expiry is still published on failure, using 5 * 60 as the
                                // fallback threshold, so a missing device always ends in an expiry
                                // event.
                                onDeviceExpire(gameId, deviceId, deviceControlKey, 5 * 60)
                            }
                        })
                }

                // A failed device query does not block launch; preparation continues as if no
                // device id had been given.
                override fun onGotFail(error: GmCgError?) {
                    prepare(gameId, playType, sendData, pageSource, null, zennoRioData)
                }
            })
        } else {
            prepare(gameId, playType, sendData, pageSource, null, zennoRioData)
        }
    }

    private fun prepare(gameId: Long,
                @XfCgPlayType playType: Int,
                sendData: String?,
                pageSource: String,
                deviceInfo: GmCgDeviceInfo?,
                zennoRioData: String?) {

        //检查是否强制开启FSR
        val forceUseFsr = XfCgHostBehaviorProxy.get().getAppBooleanStorage(".cg.force.use.fsr", false)
        CGLog.i(TAG, "强制开启FSR: $forceUseFsr")
        GmCgSdk.forceUseFsr(forceUseFsr)

        InterceptorChain<CGPrepareParams, CGPrepareFailure>().apply {
            this.addInterceptor(GetCGConfig())
            this.addInterceptor(GetUserVip())
            this.addInterceptor(GetGameInfo().apply {
                // The capturer receives an untyped value; only a PrepareZennoRioGraphBean is
                // forwarded. postValue allows the call from any thread.
                this.intermediateCapturer = {
                    (it as? PrepareZennoRioGraphBean)?.let { bean ->
                        _prepareGameDetailLiveData.postValue(bean)
                    }
                }
            })
            this.addInterceptor(RealName())
            this.addInterceptor(NonageProtect())
            this.addInterceptor(ChooseZone()) // 选择游戏地域
            this.addInterceptor(GetGmCgGameConfig()) // 获取游戏配置
            this.addInterceptor(GetPayInfo())
            this.addInterceptor(GetUserVip())
        }.process(
            true,
            CGPrepareParams().apply {
                this.gameId = gameId
                this.playType = playType
                this.sendData = sendData
                this.pageSource = pageSource
                this.zennoRioData = zennoRioData
            }, object : IChainCallback<CGPrepareParams, CGPrepareFailure> {
                override fun onComplete(t: CGPrepareParams) {
                    _prepareParamsLiveData.value = Pair(t, deviceInfo)
                }

                override fun onFailure(t: CGPrepareFailure) {
                    _prepareErrorLiveData.value=t

                }
            })
        // Apm打点
        Apm.get().markZennoRioLaunchStart(gameId)
    }

    private fun onDeviceExpire(gameId: Long,
                       deviceId: String,
                       deviceControlKey: String,
                       timeNotEnoughThreshold: Int) {
        CGLog.i(TAG, "$deviceId 已过期")
        // A bot in the TimeOver state is cleared for this device before expiry observers are
        // notified.
        if (XfCgBotManager.get().getState() == CGBotState.TimeOver) {
            CGLog.i(TAG, "重置挂机状态")
            XfCgBotManager.get().setNoBotDevice(false, deviceId)
        }
        _prepareExpireLiveData.value = Triple(gameId, deviceControlKey, timeNotEnoughThreshold)
    }
}
