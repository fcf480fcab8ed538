/*
 * Loads the recommended game list for the radar page and publishes each outcome as a PageResult on
 * resultLiveData. loadData adjusts the page counter, converts and delays the response, then wraps
 * every game in a ListItem. Success and failure both post to the same LiveData, so observers read
 * isError and isFirst to tell them apart.
 */
package com.tencent.mirora.home.common

import androidx.lifecycle.MutableLiveData
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.game.model.GameListResponse
import app.radar.ListItem
import app.radar.RadarGameItem as RadarItem
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import java.util.concurrent.TimeUnit
import rx.Observable

class RadarViewModel : BaseViewModel2() {

    private var pageIndex = 0
    val resultLiveData = MutableLiveData<PageResult>()

    // Re-emits the response after a three second delay
    private fun delayResponse(response: GameListResponse): Observable<GameListResponse> {
        return Observable.just(response).delay(3, TimeUnit.SECONDS)
    }

    /**
     * When isFirst is true, pageIndex resets to 0; any other call adds one, so a first load
     * followed by two more calls leaves it at 2.
     */
    fun loadData(isFirst: Boolean) {
        GULog.i("devlog", "loadData=isFirst=${isFirst}")
        if (isFirst) {
            pageIndex = 0
        } else {
            pageIndex++
        }

        val proxy = req()
        val request = proxy.getRecommendGameList()
            .map(ResponseConvert())
            .flatMap {
                delayResponse(it)
            }

        RequestHelper.subscribe(request, {
            val list = mutableListOf<ListItem<RadarItem>>()
            // A null response or a null game_list posts an empty list instead of failing.
            it?.game_list?.forEach { game ->
                val pageItem = ListItem<RadarItem>()
                var data = RadarItem()
                data.game = game
                pageItem.data = data
                list.add(pageItem)
            }
            resultLiveData.postValue(PageResult(list, false, true, false, false, isFirst, false))
        }, {
            // A failed request posts an empty page marked as an error, so the scan ends.
            resultLiveData.postValue(PageResult(mutableListOf<ListItem<RadarItem>>(), isError = true, isFirst = isFirst))
        })
    }
}
