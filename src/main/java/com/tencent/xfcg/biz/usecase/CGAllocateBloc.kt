/*
 * Drives cloud-game device allocation for one play session and publishes each outcome through
 * LiveData for observers. requestAllocate stores the prepare params, legacy URL and notch, and
 * registers this object as allocator and auth-refresh listener on XfCgDeviceAllocateManager. It
 * then resumes a running allocation, runs a network pre-check, or builds a request with
 * toXfCgAllocateRequest and calls startAllocate. The manager answers through the onXfCgAllocator
 * callbacks, and an allocated device is published only after an optional data-channel send and the
 * push-config fetch complete. The stored params let reRequestAllocate rebuild the request later,
 * and onCleared removes both listeners.
 */
package com.tencent.xfcg.biz.usecase

import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.LiveData
import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgAuthParamProvider
import com.tencent.gamematrix.gmcg.api.GmCgAuthRefreshListener
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gmcg.api.GmCgPlayAllocatorListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayDetectorListener
import com.tencent.gamematrix.gmcg.api.GmCgPlayNetDetector
import com.tencent.gamematrix.gmcg.api.model.GmCgAllocateDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo
import com.tencent.gamematrix.gmcg.api.model.GmCgNetDetectionInfo
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.usecase.biz.XfCgPopupManager
import com.tencent.mirora.monitor.Apm
import com.tencent.xfcg.biz.util.ipc.IPCSender
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.LoginCode
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.core.manager.XfCgDeviceAllocateManager
import com.tencent.xfcg.core.manager.XfCgPlayAllocatorListener
import com.tencent.xfcg.core.model.XfCgAllocateRequest
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgPlayType
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

private const val TAG = "CGAllocateBloc"

class CGAllocateBloc : Clearable,
    XfCgPlayAllocatorListener,
    GmCgAuthRefreshListener {

    /**
     * 设备分配信息
     *   Triple.first  : 分配状态
     *   Triple.second : 首次回调
     *   Triple.third  : 设备信息
     *   Pair.second   : 事件触发时间点。（SystemClock.elapsedRealtime()）
     */
    val allocateDeviceLiveData: LiveData<Pair<Triple<Int, Boolean, GmCgAllocateDeviceInfo>, Long>>
        get() = _allocateDeviceLiveData
    private val _allocateDeviceLiveData =
        SafeLiveData<Pair<Triple<Int, Boolean, GmCgAllocateDeviceInfo>, Long>>()

    /**
     * 分配设备出错和停止
     */
    val allocateErrorLiveData: LiveData<GmCgError>
        get() = _allocateErrorLiveData
    private val _allocateErrorLiveData = SafeLiveData<GmCgError>()

    val allocateStopLiveData: LiveData<Boolean>
        get() = _allocateStopLiveData
    private val _allocateStopLiveData = SafeLiveData<Boolean>()

    /**
     * 网络预检相关
     */
    val allocateNetDetectProgressLiveData: LiveData<Int>
        get() = _allocateNetDetectProgressLiveData
    private val _allocateNetDetectProgressLiveData = SafeLiveData<Int>()

    /**
     * Replaced by the threshold the detector reports at start. The default 300 is what a warning
     * carries if the start callback never ran.
     */
    var netDetectRttThreshold: Float = 300f

    val allocateNetDetectWarnLiveData: LiveData<Triple<Pair<Int, Float>, Boolean, Pair<GmCgPlayNetDetector, () -> Unit>>>
        get() = _allocateNetDetectWarnLiveData
    /**
     * The lambda in the warning starts allocation with the same params when invoked, letting
     * observers continue after showing the warning. The detector is passed along with it.
     */
    private val _allocateNetDetectWarnLiveData = SafeLiveData<Triple<Pair<Int, Float>, Boolean, Pair<GmCgPlayNetDetector, () -> Unit>>>()

    /**
     * prepareParams, notch and legacyCGUrl are written by requestAllocate and read by
     * reRequestAllocate and the allocator callbacks, so requestAllocate must run first.
     */
    var prepareParams: CGPrepareParams? = null

    var notch: XfCgAllocateRequest.Notch? = null

    var legacyCGUrl: String? = null

    /**
     * Undoes the registrations made in requestAllocate. Without it, the manager keeps a reference
     * to this object and keeps delivering callbacks to it.
     */
    override fun onCleared() {
        XfCgDeviceAllocateManager.get().removePlayAllocatorListener(this)
        XfCgDeviceAllocateManager.get().setAuthRefreshListener(null)
    }

    /**
     * 以给定的设备信息发布已分配到设备的状态
     */
    fun requestAllocate(deviceInfo: GmCgDeviceInfo) {
        // Publishes ALLOCATED at once, with firstUpdate false and the current elapsed time, for a
        // device that is already known. It neither contacts the manager nor registers listeners.
        _allocateDeviceLiveData.value = Pair(
            Triple(
                GmCgPlayAllocatorListener.ALLOCATE_STATE_ALLOCATED,
                false,
                GmCgAllocateDeviceInfo().apply {
                    this.mCgDeviceInfo = deviceInfo
                }
            ), SystemClock.elapsedRealtime()
        )
    }

    /**
     * 请求分配设备
     *
     * @param isAllocating true 代表正在分配设备 false:代表请求分配设备
     */
    fun requestAllocate(
        prepareParams: CGPrepareParams,
        legacyCGUrl: String?,
        notch: XfCgAllocateRequest.Notch?,
        isAllocating: Boolean
    ) {
        Apm.get().markZennoRioQualificationCheckEndAndAllocateStart(prepareParams.gameId)

        CGLog.i(TAG, "requestAllocate($prepareParams, $legacyCGUrl,  $notch, $isAllocating)")
        this.prepareParams = prepareParams
        this.legacyCGUrl = legacyCGUrl
        this.notch = notch

        // 监听分配回调
        val allocateManager = XfCgDeviceAllocateManager.get()
        // Registration happens before any detection or allocation starts, so the first state
        // callback cannot be missed.
        allocateManager.addPlayAllocatorListener(this)
        allocateManager.setAuthRefreshListener(this)

        // When an allocation is already running, only the manager's current queue info is
        // republished as QUEUEING. If there is none, nothing is published until the manager's next
        // callback.
        if (isAllocating) {
            CGLog.i(TAG, "正在分配设备")
            // 进入正在分配设备的状态
            allocateManager.getAllocatingQueueInfo()?.let { queueInfo ->
                _allocateDeviceLiveData.value = Pair(
                    Triple(
                        GmCgPlayAllocatorListener.ALLOCATE_STATE_QUEUEING,
                        false,
                        GmCgAllocateDeviceInfo().apply {
                            this.mCgPlayQueueInfo = queueInfo
                        }
                    ), SystemClock.elapsedRealtime()
                )
            }
        } else {
            CGLog.i(TAG, "请求分配设备")
            if (prepareParams.isEnablePlayNetDetect) {
                // 网络预检开启时，进入网络预检状态
                startPlayNetDetect(prepareParams, legacyCGUrl, notch)
            } else {
                // 直接分配设备
                val allocateRequest = toXfCgAllocateRequest(prepareParams, legacyCGUrl, notch)
                startAllocate(allocateRequest)
            }
        }
    }

    /**
     * 重新分配设备
     */
    fun reRequestAllocate(identityProfileType: Int) {
        // Changes identityProfileType on the stored params object, so later rebuilds keep the new
        // value, then asks the manager to restart with the rebuilt request. Calling it before
        // requestAllocate throws IllegalArgumentException.
        val prepareParams = this.prepareParams
        if (prepareParams != null) {
            prepareParams.identityProfileType = identityProfileType
            val allocateRequest = toXfCgAllocateRequest(prepareParams, legacyCGUrl, notch)
            XfCgDeviceAllocateManager.get().restartAllocate(allocateRequest)
        } else {
            throw IllegalArgumentException("allocateParams is null, can't reRequestAllocate")
        }
    }

    /**
     * 停止设备分配
     */
    fun cancelAllocate() {
        // Stops the manager's allocation, tells the other process over IPC that there is no
        // device, and unbinds the allocation-notify connection. The listeners stay registered
        // until onCleared.
        val allocateManager = XfCgDeviceAllocateManager.get()

        CGLog.i(TAG, "停止分配设备")
        allocateManager.stopAllocate()

        // IPC 停止分配和前台服务
        IPCSender.onDeviceNone()
        IPCSender.unbindAllocateNotifyIPC(true)
    }

    /**
     * XfCgDeviceAllocateManager 分配设备状态回调
     */
    override fun onXfCgAllocatorUpdate(
        allocateDeviceState: Int,
        firstUpdate: Boolean,
        allocateDeviceInfo: GmCgAllocateDeviceInfo,
        allocateRequest: XfCgAllocateRequest?
    ): Boolean {
        // Returns true only for ALLOCATED, whose state is published later by fetchPushConfig
        // rather than here. Queueing and all other states are published immediately and return
        // false. Any exception is logged and returns false without publishing.
        try {
            // 已经分配到设备时，才执行 push config
            return when (allocateDeviceState) {
                GmCgPlayAllocatorListener.ALLOCATE_STATE_ALLOCATED -> {
                    val cgPrepareParams = this.prepareParams
                    cgPrepareParams?.apply {
                        // An allocateSource of 2, which the code treats as a queued allocation,
                        // cancels the allocation timing instead of ending it and starting connect
                        // timing.
                        val isQueue = allocateDeviceInfo.mCgDeviceInfo?.allocateSource == 2
                        if (isQueue) {
                            Apm.get().cancelZennoRioAllocateElapse(this.gameId)
                        } else {
                            Apm.get().markZennoRioAllocateEndAndConnectStart(
                                this.gameId,
                                allocateDeviceInfo.mCgDeviceInfo?.deviceID ?: ""
                            )
                        }
                    }
                    // 重置当前的 auth refresh listener
                    XfCgDeviceAllocateManager.get().setAuthRefreshListener(null)
                    // For the two slice play types, sendData is wrapped under a type-specific key
                    // and sent over the data channel first; for example, "x" becomes
                    // {"try_game_param":"x"}. Push config is fetched only if that send succeeds. A
                    // failed send publishes an error, and the allocated state never appears.
                    when (this.prepareParams?.playType) {
                        XfCgPlayType.WzRySlicePlay -> {
                            val params =
                                JSONObject(mapOf("try_game_param" to this.prepareParams?.sendData)).toString()
                            requestSendDataChannel(
                                allocateDeviceInfo.mCgDeviceInfo?.deviceID ?: "",
                                params
                            ) {
                                fetchPushConfig(
                                    allocateDeviceState,
                                    firstUpdate,
                                    allocateDeviceInfo
                                )
                            }
                        }
                        XfCgPlayType.YmXzSlicePlay -> {
                            val params =
                                JSONObject(mapOf("sgame_dance_param" to this.prepareParams?.sendData)).toString()
                            requestSendDataChannel(
                                allocateDeviceInfo.mCgDeviceInfo?.deviceID ?: "",
                                params
                            ) {
                                fetchPushConfig(
                                    allocateDeviceState,
                                    firstUpdate,
                                    allocateDeviceInfo
                                )
                            }
                        }
                        else -> {
                            fetchPushConfig(allocateDeviceState, firstUpdate, allocateDeviceInfo)
                        }
                    }
                    true
                }
                GmCgPlayAllocatorListener.ALLOCATE_STATE_QUEUEING -> {
                    // 进入排队状态
                    _allocateDeviceLiveData.value = Pair(
                        Triple(
                            allocateDeviceState,
                            firstUpdate,
                            allocateDeviceInfo
                        ), SystemClock.elapsedRealtime()
                    )

                    // 排队中启动前台排队服务
                    if (firstUpdate) {
                        // The foreground queue service starts only on the first queueing update,
                        // so repeated updates do not restart it. The title falls back to a fixed
                        // name when params are missing.
                        startAllocateService(prepareParams?.gameName ?: "云游戏")
                    }
                    false
                }
                else -> {
                    _allocateDeviceLiveData.value =
                        Pair(
                            Triple(
                                allocateDeviceState,
                                firstUpdate,
                                allocateDeviceInfo
                            ), SystemClock.elapsedRealtime()
                        )
                    false
                }
            }
        } catch (e: java.lang.Exception) {
            CGLog.e(TAG, e.message, e)
            return false
        }
    }

    /**
     * 分配设备出错完回调
     */
    override fun onXfCgAllocatorError(
        error: GmCgError,
        allocateRequest: XfCgAllocateRequest?
    ): Boolean {
        // Publishes the error and drops the auth-refresh listener, while the allocator listener
        // stays attached. This callback returns true; the stop callback below returns false.
        _allocateErrorLiveData.value = error
        XfCgDeviceAllocateManager.get().setAuthRefreshListener(null)
        CGLog.e(TAG, "onGmCgAllocatorError CGAllocateUseCase.removePlayAllocatorListener")
        return true
    }

    override fun onXfCgAllocatorStop(allocateRequest: XfCgAllocateRequest?): Boolean {
        XfCgDeviceAllocateManager.get().setAuthRefreshListener(null)
        return false
    }

    /**
     * GmCgAuthRefreshListener 分配接口需要的鉴权刷新
     */
    override fun onGmCgAuthRefresh(authParamProvider: GmCgAuthParamProvider?) {
        // Fetches a login code on the io scheduler and hands it, with the current user id, to the
        // provider on the main thread. On failure the provider is still called, with both values
        // null.
        ApiService.req().getLoginCode()
            .map(ResponseConvert())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<LoginCode>() {
                override fun onNext(t: LoginCode?) {
                    authParamProvider?.onGmCgProvideAuthParam(XfCgAuthInfo.getUserId(), t?.szCode)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    authParamProvider?.onGmCgProvideAuthParam(null, null)
                }
            })
    }

    /**
     * Success runs onSuccess. A failed send publishes the error, and onSuccess is not called.
     */
    private fun requestSendDataChannel(deviceId: String, data: String, onSuccess: () -> Unit) {
        GmCgSdk.createApiService()
            .requestSendDataChannel(deviceId, data, object : GmCgApiService.ActionResultListener {
                override fun onActionSucceed() {
                    onSuccess.invoke()
                }

                override fun onActionResult(error: GmCgError) {
                    _allocateErrorLiveData.value = error
                }
            })
    }

    /**
     * Publishing the allocated state is deferred to the callback given to
     * XfCgPopupManager.fetchPushConfig. Game id 0 and an empty device id are used when those
     * values are missing. If that callback never runs, observers never see the device.
     */
    private fun fetchPushConfig(
        allocateDeviceState: Int,
        firstUpdate: Boolean,
        allocateDeviceInfo: GmCgAllocateDeviceInfo
    ) {
        XfCgPopupManager.fetchPushConfig(
            prepareParams?.gameId ?: 0L,
            allocateDeviceInfo.mCgDeviceInfo?.deviceID ?: "",
            {
                CGLog.i(TAG, "分配到设备 ${allocateDeviceInfo.mCgDeviceInfo.deviceID}")
                _allocateDeviceLiveData.value = Pair(
                    Triple(
                        allocateDeviceState,
                        firstUpdate,
                        allocateDeviceInfo
                    ), SystemClock.elapsedRealtime()
                )
            }
        )
    }


    private fun startPlayNetDetect(
        prepareParams: CGPrepareParams,
        legacyCGUrl: String?,
        notch: XfCgAllocateRequest.Notch?
    ) {
        // A new detector is created for the game matrix id on each call.
        val netDetector = GmCgSdk.createPlayNetDetector(prepareParams.gameMatrixId)
        val detectorListener = object : GmCgPlayDetectorListener {
            override fun onGmCgDetectorStart(
                needDetect: Boolean,
                rttThreshold: Float,
                lossRate: Float
            ) {
                netDetectRttThreshold = rttThreshold
            }

            override fun onGmCgDetectorUpdate(progress: Int) {
                _allocateNetDetectProgressLiveData.value = progress
            }

            override fun onGmCgNetDetectResult(
                netDetectLevel: Int,
                areaSupport: Boolean,
                detectionResult: MutableList<GmCgNetDetectionInfo>?
            ) {
                // Level 1 starts allocation at once. Any other level publishes a warning holding
                // the level, the RTT threshold, the area-support flag, the detector and a callback
                // that starts allocation. A detector error only publishes the error, so allocation
                // does not start.
                if (netDetectLevel == 1) {
                    // 网络质量好，直接分配
                    startAllocate(toXfCgAllocateRequest(prepareParams, legacyCGUrl, notch))
                } else {
                    // 否则发布网络预检警告，并附带继续分配的回调
                    _allocateNetDetectWarnLiveData.value = Triple(Pair(netDetectLevel, netDetectRttThreshold), areaSupport, Pair(netDetector) {
                        startAllocate(toXfCgAllocateRequest(prepareParams, legacyCGUrl, notch))
                    })
                }
            }

            override fun onGmCgDetectorError(gmcgError: GmCgError) {
                _allocateErrorLiveData.value = gmcgError
            }
        }
        netDetector.setPlayDetectorListener(detectorListener)
        netDetector.startDetector()
    }

    /**
     * 排队时启动前台排队服务（Android O 及以上）
     */
    private fun startAllocateService(gameName: String) {
        CGLog.i(TAG, "startAllocateService($gameName)")
        val application = UIHelper.getApplication()
        // Below API 26 (Android O) only the log runs, so neither the foreground service nor the
        // IPC binding starts. Otherwise the host starts the service, with the game name as
        // notification title and a fixed queue string as content, and then the notify IPC is
        // bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CGLog.i(TAG, "开启前台排队服务")
            XfCgHostBehaviorProxy.get().startAllocateForegroundService(application, Intent().apply {
                putExtra(
                    "EXTRA_FOREGROUND_NOTIFY_TITLE",
                    gameName
                )
                putExtra(
                    "EXTRA_FOREGROUND_NOTIFY_CONTENT",
                    UIHelper.getString(R.string.text_foreground_notify_queue)
                )
            })
            IPCSender.bindAllocateNotifyIPC()
        }
    }

    /**
     * Builds the request from the prepare params with new-device always false. bizInfo is a JSON
     * client_ctx, such as {"client_ctx":{"appid":…,"client":4,"gameid":…,"openid":…}}, when
     * startGameInfo has a non-empty start_game_id, and an empty string otherwise.
     */
    fun toXfCgAllocateRequest(
        prepareParams: CGPrepareParams,
        legacyCGUrl: String?,
        notch: XfCgAllocateRequest.Notch?
    ): XfCgAllocateRequest {
        val forceSetKey =
            XfCgHostBehaviorProxy.get().getAppStringStorage(".cg.force.allocate.vset.key", "")
        val forceSetValue =
            XfCgHostBehaviorProxy.get().getAppStringStorage(".cg.force.allocate.vset.value", "")
        val bizInfo = prepareParams.startGameInfo?.let { info ->
            if (!info.start_game_id.isNullOrEmpty()) {
                val args = mapOf<String, Any>(
                    "client_ctx" to mapOf(
                        "appid" to info.start_appid,
                        "client" to 4,
                        "gameid" to info.start_game_id,
                        "openid" to info.start_openid
                    )
                )
                GsonUtils.toJson(args)
            } else {
                ""
            }
        } ?: ""
        val builder = XfCgAllocateRequest.Builder(prepareParams.gameId)
            .setGameName(prepareParams.gameName)
            .setGameIcon(prepareParams.gameIcon)
            .setGameOrientation(prepareParams.gameOrientation)
            .setPlayType(prepareParams.playType)
            .setLegacyCGUrl(legacyCGUrl)
            .setGameMatrixId(prepareParams.gameMatrixId)
            .setNotch(notch)
            .setNewDevice(false)
            .setEnableNetDetect(prepareParams.isEnablePlayNetDetect)
            .setSendData(prepareParams.sendData)
            .setIdentityProfileType(prepareParams.identityProfileType)
            .setSupportStreamType(prepareParams.x86_stream)
            .setBizInfo(bizInfo)
        // The "must" label is added only when both host-stored force values are non-empty. If
        // either is null or empty, the request has no forced label.
        if (!forceSetKey.isNullOrEmpty() && !forceSetValue.isNullOrEmpty()) {
            builder.addLabel(forceSetKey, forceSetValue, "must", true)
        }
        val allocateRequest = builder.build()
        return allocateRequest
    }

    fun startAllocate(xfcgAllocateRequest: XfCgAllocateRequest) {
        // Privacy device info is handed to the SDK before every start, so it is in place when
        // allocation begins.
        val deviceInfo = GUBaseApi.getUnifyDeviceInfo()
        GmCgSdk.setPrivacyDeviceInfo(
            deviceInfo.getIMEI(), deviceInfo.getAndroidID(), deviceInfo.getXID(),
            deviceInfo.getOAID(), deviceInfo.getQIMEI(), deviceInfo.getQIMEI(),
            deviceInfo.getBuildModel(), deviceInfo.getBuildBrand(), deviceInfo.getBuildManufacturer(),
            deviceInfo.getBuildHardware(), deviceInfo.getBuildBoard()
        )
        XfCgDeviceAllocateManager.get().startAllocate(xfcgAllocateRequest)
    }


    companion object {
        private const val TAG = "CGAllocateBloc"
    }
}
