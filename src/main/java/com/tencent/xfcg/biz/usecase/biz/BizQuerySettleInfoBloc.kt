/*
 * Fetches settle info for a game session and publishes each result as a Triple on
 * settleInfoLiveData. The request runs on the io scheduler, is unwrapped by ResponseConvert and is
 * delivered on the main thread. Success posts (bean, null, threshold) and failure posts (null,
 * error, threshold), so the threshold reaches observers either way.
 */
package com.tencent.xfcg.biz.usecase.biz

import androidx.lifecycle.LiveData

import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.SettleInfoBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class BizQuerySettleInfoBloc {

    /**
     * [Triple.first] 结算相关信息返回（若接口错误，为null，请进一步参考[Triple.second]) <br>
     * [Triple.second] 可空类型，请求出错时的异常 <br>
     * [Triple.third] 时长不足的阈值
     */
    val settleInfoLiveData: LiveData<Triple<SettleInfoBean?, Throwable?, Int>>
        get() = _settleInfoLiveData

    internal val _settleInfoLiveData = SafeLiveData<Triple<SettleInfoBean?, Throwable?, Int>>()

    fun query(gameId: Long, sessionId: String, timeNotEnoughThreshold: Int) {
        ApiService.req()
            .getSettleInfo(gameId, sessionId)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<SettleInfoBean>() {
                override fun onNext(t: SettleInfoBean?) {

                    // Writes the requested gameId into the nested game store when every level is
                    // present. A null bean is still published, with no error.
                    t?.game?.gameStore?.iGameID = gameId

                    _settleInfoLiveData.value = (Triple(t, null, timeNotEnoughThreshold))
                }

                override fun onError(t: Throwable) {
                    // The base subscriber's error handling runs before the error is published.
                    super.onError(t)
                    _settleInfoLiveData.value = (Triple(null, t, timeNotEnoughThreshold))
                }
            })
    }
}
