/*
 * Requests the ranking list and the paged game lists of one ranking, and posts each outcome as a
 * PageResult through LiveData. loadData stores a successful response in pageData before posting it
 * to loadLiveData, so observers reacting to the post can read pageData. loadGameList pages through
 * the collection for rankId, pageSize items at a time, and posts to rankLiveData.
 */
package com.tencent.mirora.home.minigame.rank

import androidx.lifecycle.MutableLiveData
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.game.model.CollectionResponse
import app.game.model.HomeCardResponse
import com.tencent.gamermm.interfaze.comm.ResponseConvert

class MiniGameRankViewModel: BaseViewModel2() {
    /**
     * Sent with every loadGameList request, so it must be set before the first call.
     */
    var rankId : Long = 0L
    var pageNum = 0
        private set
    private val pageSize = 10
    var pageData: HomeCardResponse? = null

    val loadLiveData = MutableLiveData<PageResult>()
    val rankLiveData = MutableLiveData<PageResult>()

    fun loadData(hasCloseRequest: Boolean = false) {
        // 榜单数据请求
        val requestCall = req().getWxRankList()
            .map(ResponseConvert())
        val subscription = RequestHelper.subscribe(requestCall, {
            pageData = it
            loadLiveData.postValue(PageResult(it))
        }, {
            loadLiveData.postValue(PageResult(isError = true))
        })
        addSubscription(subscription)
    }

    fun loadGameList(first: Boolean) {
        // The index advances before the request. If a later page fails, pageNum is stepped back so
        // the next call asks for that page again.
        pageNum = if (first) 0 else pageNum + 1
        val page = pageNum
        val requestCall = req().getWxColl(rankId, pageNum, pageSize)
            .map(ResponseConvert())
        val subscription = RequestHelper.subscribe(requestCall, {
            // The second argument is true for any page after the first. The third is true when
            // fewer than pageSize items came back: 7 gives true, 10 gives false, and a missing
            // list counts as 0 and gives true.
            rankLiveData.postValue(PageResult(
                it, pageNum != 0,
                it?.coll?.cps_mini_game_list?.size ?: 0 < pageSize))
        }, {
            // The pageNum == page check leaves the index alone if a newer call has already moved
            // it. A failed first page keeps pageNum at 0.
            if (!first && pageNum == page) pageNum = page - 1
            rankLiveData.postValue(PageResult(isError = true))
        })
        addSubscription(subscription)
    }
}
