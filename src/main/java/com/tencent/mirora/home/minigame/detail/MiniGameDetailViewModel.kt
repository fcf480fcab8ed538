/*
 * Fetches one mini-game's detail and a paged recommendation list of app ids, and posts each to its
 * own LiveData as a PageResult. loadDetail also keeps the returned game in miniGame.
 */
package com.tencent.mirora.home.minigame.detail

import androidx.lifecycle.MutableLiveData
import app.game.model.GameCardInfo
import app.game.model.PagedQueryRequest
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.util.util.MD5Util
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamermm.interfaze.comm.ResponseConvert

class MiniGameDetailViewModel : BaseViewModel2() {

    var miniGame: GameCardInfo? = null

    var pageNum = 0
        private set

    var loadLiveData = MutableLiveData<PageResult>()
        private set
    var listLiveData = MutableLiveData<PageResult>()
        private set


    fun loadDetail(appId: String) {
        addSubscription(
            RequestHelper.request(
                req().getWxGameDetailV2(appId).map(ResponseConvert()),
                {
                    miniGame = it?.cps_mini_game
                    loadLiveData.postValue(PageResult(it))
                },
                {
                    loadLiveData.postValue(PageResult(isError = true))
                }
            )
        )
    }

    fun loadList(cId:String?=null,refresh: Boolean=false) {
        // The device oaid is sent only as its MD5 hash, with a fixed page size of 10.
        val oaidMd5 = MD5Util.stringMD5(GUBaseApi.getUnifyDeviceInfo().oaid)
        if (refresh) pageNum = 0
        else pageNum += 1
        val page = pageNum
        addSubscription(
            RequestHelper.request(
                req().getWxRecList(PagedQueryRequest(pageNum, 10, oaidMd5, null))
                    .map(ResponseConvert()),
                {
                    val data= mutableListOf<String>()

                    // The first page starts with the caller's id so the opened game comes first;
                    // e.g. cId "a" with results [a, b, c] gives [a, b, c], and the duplicate is
                    // dropped.
                    if(page==0&&!StringUtil.isEmpty(cId)){
                        data.add(cId!!)
                    }

                    it?.cps_mini_game_list?.let { list ->
                       for (q in list){
                           // Duplicates are checked only within this page's list, not against
                           // earlier pages.
                           if(!data.contains(q.app_id))
                               data.add(q.app_id)
                       }
                    }

                    listLiveData.postValue(
                        PageResult(
                            data,
                            isRefrensh = page == 0
                        )
                    )
                },
                {
                    // A failed later page rolls pageNum back so that scrolling near the end
                    // retries that page; if a newer call has already moved pageNum, it is left
                    // alone.
                    if (page > 0 && pageNum == page) pageNum = page - 1
                    listLiveData.postValue(PageResult(isError = true))
                }
            )
        )

    }
}
