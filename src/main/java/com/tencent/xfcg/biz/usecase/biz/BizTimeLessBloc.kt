/*
 * Queries a game's remaining time and publishes (remaining seconds, threshold) only when time is
 * short. The request runs on the io scheduler and is delivered on the main thread. Nothing is
 * published when time suffices, or on errors, which are left to CommonRespSubscriber.
 */
package com.tencent.xfcg.biz.usecase.biz

import androidx.lifecycle.LiveData

import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.usecase.Clearable
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.ZennoRioTotalTime
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal class BizTimeLessBloc : Clearable {
    val timeNotEnoughLiveData: LiveData<Pair<Long, Int>>
        get() = _timeNotEnoughLiveData

    internal val _timeNotEnoughLiveData = SafeLiveData<Pair<Long, Int>>()

    fun queryUserLeftTime(gameId: Long, timeNotEnoughThreshold: Int) {
        ApiService.req()
            .getZennoRioTimeInfo(gameId)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<ZennoRioTotalTime>() {
                override fun onNext(t: ZennoRioTotalTime?) {
                    if (t == null) {
                        return
                    }
                    // A null remaining-time object also returns here, since null compared with 0
                    // is unequal.
                    if (t.zennoRioRemainTime?.code != 0) {
                        return
                    }

                    // The remaining seconds and the daily time left are summed, and the check
                    // passes when the sum is at or below the threshold. For example, 100 + 50 =
                    // 150 against a threshold of 180 publishes (100, 180), while a threshold of
                    // 120 publishes nothing. Only the remaining seconds, not the sum, are sent.
                    if (t.zennoRioRemainTime.seconds + t.gamePlayTimeInfo.dailyLeft <= timeNotEnoughThreshold) {
                        _timeNotEnoughLiveData.value =
                            Pair(t.zennoRioRemainTime.seconds, timeNotEnoughThreshold)
                    }

                }
            })
    }

    override fun onCleared() {
    }
}
