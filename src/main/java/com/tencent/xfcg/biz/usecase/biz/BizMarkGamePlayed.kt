/*
 * Reports to the server that a game was played and logs the game id once the response converts.
 * Failures fall to CommonRespSubscriber's own handling, since only onNext is overridden.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.util.model.GamePlayedRequest
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.util.CGLog
import rx.schedulers.Schedulers

private const val TAG = "BizMarkGamePlayed"

/**
 * 标记游戏已经玩过
 */
class BizMarkGamePlayed {
    fun mark(gameId: Long) {
        // There is no observeOn, so the log call is not moved to the main thread.
        ApiService.req()
            .markGamePlayed(GamePlayedRequest(gameId, 2))
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .subscribe(object : CommonRespSubscriber<Void?>() {
                override fun onNext(t: Void?) {
                    CGLog.i(TAG, "$gameId" + "标记已玩过")
                }

            })
    }
}
