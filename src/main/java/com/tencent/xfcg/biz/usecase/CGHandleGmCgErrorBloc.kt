/*
 * Sorts cloud-gaming errors into four LiveData streams. Connection and network failures go to the
 * retry stream. A server close after the user's own release clears the session and signals
 * release. An unused service gets its own signal. Every other error goes to the default stream,
 * and decoder errors are dropped. While the network is up, a connection retry is marked loud at
 * most twice per instance, and that counter resets only in onCleared.
 */
package com.tencent.xfcg.biz.usecase

import android.content.Context
import androidx.lifecycle.LiveData
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gubase.util.util.NetworkUtil
import com.tencent.xfcg.biz.util.CGBizDataRepo
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.ui.UIHelper

private const val MAX_LOUD_RETRY_TIMES = 2

class CGHandleGmCgErrorBloc : Clearable {

    // 安静重试次数
    private var quietRetryTimes = 0
    private var loudRetryTimes = 0 // 高调着的推荐配置

    /**
     * The Triple is (loud flag 1 or 0, loud attempt number, loud limit); (0, 0, 0) means a quiet
     * retry.
     */
    private val _retrySessionLiveData = SafeLiveData<Pair<GmCgError, Triple<Int, Int, Int>>>()
    val retrySessionLiveData: LiveData<Pair<GmCgError, Triple<Int, Int, Int>>> = _retrySessionLiveData

    private val _deviceReleasedLiveData = SafeLiveData<Boolean>()
    val deviceReleasedLiveData: LiveData<Boolean> = _deviceReleasedLiveData

    private val _deviceNotUsedLiveData = SafeLiveData<Boolean>()
    val deviceNotUsedLiveData: LiveData<Boolean> = _deviceNotUsedLiveData

    private val _defaultErrorLiveData = SafeLiveData<GmCgError>()
    val defaultErrorLiveData: LiveData<GmCgError> = _defaultErrorLiveData

    fun handle(error: GmCgError) {
        when (error) {
            GmCgError.ErrorRTCConnTimeOut,
            GmCgError.ErrorRTCConnFailBegin,
            GmCgError.ErrorRTCConnFailAfterOfferAnswered,
            GmCgError.ErrorRTCConnFailAfterIceReceived,
            GmCgError.ErrorRTCConnFailAfterIceCompleted,
            GmCgError.ErrorRTCFirstFrameTimeOut,
            GmCgError.ErrorRTCFailAfterFirstFrame,
            GmCgError.ErrorLongConnNetworkFail -> {
                // A disconnected device retries quietly and does not use up a loud attempt.
                if (!NetworkUtil.isNetworkConnected(UIHelper.application as Context)) {
                    // 网络断开导致的不响声着重试
                    _retrySessionLiveData.setValue(Pair(error, Triple(0, 0, 0)))
                    return
                }

                // Example: the first two failures while connected emit (1, 1, 2) and (1, 2, 2);
                // the third and later ones emit (0, 0, 0).
                if (loudRetryTimes < MAX_LOUD_RETRY_TIMES) {
                    // 高调着的重试配置
                    loudRetryTimes++
                    _retrySessionLiveData.setValue(Pair(error, Triple(1, loudRetryTimes, MAX_LOUD_RETRY_TIMES)))
                    return
                }

                _retrySessionLiveData.setValue(Pair(error, Triple(0, 0, 0)))
            }
            // Decoder errors reach none of the streams.
            GmCgError.ErrorDefaultVideoDecoderError,
            GmCgError.ErrorNewVideoDecoderError -> {
                // do nothing
            }
            GmCgError.ErrorServerClosedAfterUserRelease -> {
                // The session is cleared before observers are told about the release.
                CGBizDataRepo.sessionChange(null, null)
                _deviceReleasedLiveData.setValue(true)
            }
            GmCgError.ErrorServiceNotUse -> {
                _deviceNotUsedLiveData.setValue(true)
            }
            else -> {
                _defaultErrorLiveData.setValue(error)
            }
        }
    }

    override fun onCleared() {
        quietRetryTimes = 0
        loudRetryTimes = 0
    }
}
