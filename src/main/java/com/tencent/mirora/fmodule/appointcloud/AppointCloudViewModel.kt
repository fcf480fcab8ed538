/*
 * Loads a game library list for the screen. loadCategory fetches categories, adds a synthetic
 * entry with ID -1 at the front, publishes the list, keeps a copy in categoryList and then
 * requests the first unfiltered page. loadGames pages through games 10 at a time and tracks the
 * page index and tag. searchGames uses that stored tag to limit a keyword search to one page. Both
 * loaders share one loading flag, so a call made while a request is in flight is dropped, not
 * queued.
 */
package com.tencent.mirora.fmodule.appointcloud

import androidx.lifecycle.MutableLiveData
import com.tencent.mirora.model.bean.AppointmentLibraryGameBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.api.GamerApi
import app.game.model.HomeBean
import app.feed.model.GameInfo
import app.radar.ListItem
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper

class AppointCloudViewModel: BaseViewModel2() {

    companion object

    /**
     * Set before each request and cleared in both callbacks; loadGames and searchGames both check
     * it.
     */
    private var loading = false
    /**
     * Zero-based page index sent to the server; incremented before a load-more request and rolled
     * back if that request fails.
     */
    private var page = 0

    val categoriesLiveData = MutableLiveData<List<HomeBean.CategoryBean>>()
    val loadLiveData = MutableLiveData<PageResult>()
    val pageLiveData = MutableLiveData<Pair<Int, Boolean>>()

    val searchLiveData = MutableLiveData<PageResult>()

    val categoryList: MutableList<HomeBean.CategoryBean> = mutableListOf()
    /**
     * Tag from the last refresh or local load; searchGames sends it so searches stay in that
     * category.
     */
    private var lastTag = ""

    fun loadCategory() {
        RequestHelper.subscribe(
            GamerApi.getInstance().newReq().getHomeLibrary().map(ResponseConvert()),
            { t: HomeBean? ->
                val newList = mutableListOf<HomeBean.CategoryBean>()
                // Leading "all" entry, selected by default
                val all = HomeBean.CategoryBean()
                all.iCategoryID = -1
                all.szCategoryName = "全部"
                all.isSelect = true
                newList.add(all)
                var seq = 0
                t?.gameCategoryList?.rows?.forEach {
                    // Server categories are numbered from 1 in server order; the prepended entry's
                    // field is left unset.
                    it.labelTypePosition = ++seq
                    newList.add(it)
                }
                categoriesLiveData.postValue(newList)

                categoryList.clear()
                categoryList.addAll(newList)
                // Requests the first unfiltered page; the call is dropped if a load is already
                // running.
                loadGames("", true)
            },
            { err ->
                loadLiveData.postValue(PageResult(null, false, false, false, true, true))
            }
        )
    }

    fun loadGames(tag: String, refresh: Boolean = false, isLocal: Boolean = false) {
        if (loading) {
            return
        }

        loading = true
        // Example: refresh with "rpg" sets lastTag to "rpg" and page to 0; a later call with
        // neither flag raises page to 1 and leaves lastTag unchanged.
        if (refresh || isLocal) {
            lastTag = tag
            page = 0
        } else {
            page++
        }

        RequestHelper.subscribe(
            GamerApi.getInstance().newReq().getLibraryGameList(tag, GamerProvider.providerMonitor().getMainChannel(), page, 10).map(ResponseConvert()),
            { t: AppointmentLibraryGameBean? ->
                loading = false
                val dataList = mutableListOf<ListItem<GameInfo>>()
                t?.gameList?.forEach {
                    dataList.add(ListItem<GameInfo>().also { cell ->
                        cell.data = it
                    })
                }
                val hasPre = page > 0
                // A page shorter than the requested 10 marks the end, so a full last page needs
                // one more request to find the end.
                val isLastPage = dataList.size < 10
                loadLiveData.postValue(PageResult(dataList, hasPre, isLastPage, isLocal, false, refresh))
            },
            { err ->
                loading = false
                // Undoes the increment so a retry asks for the same page; page never drops below
                // 0.
                if (page >= 1) page--
                loadLiveData.postValue(PageResult(null, false, false, isLocal, true, refresh))
            }
        )
    }

    fun searchGames(keyword: String){
        if (loading) {
            return
        }
        loading = true

        // Always requests page 0 with size 10, and the result is posted as a single, final page.
        RequestHelper.subscribe(
            GamerApi.getInstance().newReq().getLibraryGameSearch(keyword, lastTag, GamerProvider.providerMonitor().getMainChannel(), 0, 10).map(ResponseConvert()),
            { t: AppointmentLibraryGameBean? ->
                loading = false

                val dataList = mutableListOf<ListItem<GameInfo>>()
                t?.gameList?.forEach {
                    dataList.add(ListItem<GameInfo>().also { cell ->
                        cell.data = it
                    })
                }
                searchLiveData.postValue(PageResult(dataList, isFirst = true, loadMoreEnd = true))
            },
            { err ->
                loading = false

                searchLiveData.postValue(PageResult(isError = true, loadMoreEnd = true, isFirst = true))
            }
        )
    }

}
