/*
 * Pages through the user's favorited articles ten at a time and removes single favorites. loadData
 * posts each page or failure to loadLiveData as a PageResult. deleteFavorite reports the list
 * position with a success flag on deleteLiveData, so the caller can update that row. Page and
 * loading state persist between loadData calls, and deletes neither check nor change them.
 */
package com.tencent.mirora.fmodule.myarticle

import androidx.lifecycle.MutableLiveData
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.game.model.ActionRecord
import app.game.model.ArticleFavList
import com.tencent.mirora.model.bean.FavListRequestBean as FavListRequest
import app.api.GamerApi
import d.g.d.u0.b0.page.BaseViewModel2
import app.core.feature.common.list.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.radar.ListItem

class MyArticleFavListViewModel : BaseViewModel2() {

    private var page = 0

    private var loading = false

    val loadLiveData = MutableLiveData<PageResult>()

    /**
     * Holds the position passed to deleteFavorite, paired with whether the server call succeeded.
     */
    val deleteLiveData = MutableLiveData<Pair<Int, Boolean>>()

    fun deleteFavorite(positon: Int, detail: ArticleFavList.ArticleRow) {

        // The request body carries the row's objID and type together with a fixed action value.
        val result = ActionRecord(
            detail.objID,
            detail.type,
            2
        )

        RequestHelper.requestSimple(GamerApi.getInstance().newReq().deleteFavorite(result).map(
            ResponseConvert()
        ),
            onSuccess = {
                deleteLiveData.postValue(positon to true)
            },
            onFailed = {
                deleteLiveData.postValue(positon to false)
            }
        )
    }

    fun loadData(refresh: Boolean = false, restart: Boolean = false) {

        // 防止重复请求
        if (loading) return

        loading = true
        // Refresh or restart resets to page 0; a plain call advances one page.
        page = if (refresh || restart) 0 else page + 1

        // round is true past page 0, and end is set when fewer than ten rows arrive, e.g. four
        // rows on page 3 stops further loading.
        RequestHelper.request(GamerApi.getInstance().newReq()
            .getUserArticleFavList(FavListRequest(page, 10, 1)).map(ResponseConvert()),
            onSuccess = {
                loading = false

                val listData = mutableListOf<ListItem<Any>>()

                it?.favList?.rows?.forEach {
                    val listItem = ListItem<Any>()
                    listItem.data = it
                    listData.add(listItem)
                }

                loadLiveData.postValue(
                    PageResult(
                        list = listData,
                        round = page > 0,
                        end = listData.size < 10,
                        restart = restart,
                        refresh = refresh
                    )
                )
            },
            onFailed = {
                loading = false

                if (page >= 1) {
                    // Step back so the next call re-requests the failed page; page 0 stays where
                    // it is.
                    page--
                }

                loadLiveData.postValue(
                    PageResult(
                        restart = restart,
                        error = true,
                        refresh = refresh
                    )
                )
            }
        )
    }

}
