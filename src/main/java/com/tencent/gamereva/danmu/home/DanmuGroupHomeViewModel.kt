/*
 * Pages through discovery topics for the group home list: each call requests pageSize topics of
 * the main channel, turns each topic's first article into a row and posts the page to loadLiveData
 * as a PageResult.
 */
package com.tencent.gamereva.danmu.home

import androidx.lifecycle.MutableLiveData
import app.home.card.HomeItem
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.subscribeWithHandlers

/**
 * 社群首页的弹幕群列表：按页取发现页专题，每个专题的首篇文章成为一行。
 */
class DanmuGroupHomeViewModel : BaseViewModel2() {

    private val pageSize = 4
    var pageNum = 0
    val loadLiveData = MutableLiveData<PageResult>()

    /**
     * reload 从第 0 页重新取，否则取下一页。
     */
    fun loadData(reload: Boolean) {
        // Advanced before the request, so the first load-more after a reload asks for page 1.
        pageNum = if (reload) 0 else pageNum + 1
        val channel = GamerProvider.providerMonitor().mainChannel
        addSubscription(
            req().getFindTopic(channel, pageNum, pageSize).map(ResponseConvert())
                .subscribeWithHandlers({ bean ->
                    val list = ArrayList<HomeItem>()
                    // A topic without articles adds no row: 4 topics with one empty list give 3
                    // rows.
                    bean?.homeColl?.collList?.forEach { coll ->
                        coll.`object`?.articleList?.getOrNull(0)?.let { article ->
                            list.add(HomeItem().apply {
                                itemType = HomeItem.TYPE_TOPIC
                                articleItem = article
                            })
                        }
                    }
                    loadLiveData.postValue(PageResult(list, loadMore = !reload, loadMoreEnd = list.isEmpty(), isRefrensh = reload))
                }, {
                    // Undoes the advance so a retried load-more asks for the same page again.
                    if (!reload) pageNum--
                    loadLiveData.postValue(PageResult(isError = true))
                })
        )
    }
}
