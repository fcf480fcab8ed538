/*
 * Loads a category's mini-game collection page by page and posts each outcome to loadLiveData as a
 * PageResult, tracking the current page in pageNum.
 */
package com.tencent.mirora.home.minigame.category

import androidx.lifecycle.MutableLiveData
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import com.tencent.gamermm.interfaze.comm.ResponseConvert

class MiniGameCategoryViewModel : BaseViewModel2() {

    var pageNum = 0
        private set

    var categoryId:Long = 0

    var loadLiveData = MutableLiveData<PageResult>()
        private set

    val pageSize = 10

    fun loadData(refresh: Boolean) {
        if (refresh) pageNum = 0
        else pageNum += 1
        val page = pageNum
        addSubscription(
            RequestHelper.subscribe(
                req().getWxColl(categoryId, pageNum, pageSize).map(ResponseConvert()),
                {
                    loadLiveData.postValue(
                        PageResult(
                            it,
                            loadMore = page != 0,
                            loadMoreEnd = (it?.coll?.cps_mini_game_list?.size
                                ?: 0) < pageSize,
                            isRefrensh = page == 0
                        )
                    )
                },
                {
                    // When a later page fails, pageNum steps back so the next load asks for that
                    // page again; e.g. pageNum 2 moves to 3, fails, and returns to 2. The equality
                    // check leaves pageNum alone if another call has moved it since.
                    if (page != 0 && pageNum == page) pageNum = page - 1
                    loadLiveData.postValue(PageResult(isError = true))
                }
            )
        )
    }

}
