/*
 * Loads the mini-game home feed page by page and posts each batch of HomeItem rows, or an error,
 * to loadLiveData as a PageResult. loadData zips the paged collection list with a banner response,
 * which is fetched on page 0 only. It then builds rows for recently played games, banners and each
 * collection. Once a collection page comes back empty, noMore is set and loading switches to
 * loadRecommend, which pages through a recommendation list. pageNum, gameIndex, recommendPage and
 * noMore are the shared paging state. A first call of loadData(false) would start at page 1, so
 * loadData(true) must come first.
 */
package com.tencent.mirora.home.minigame

import androidx.lifecycle.MutableLiveData
import app.core.AppUrls
import app.game.model.ActivityResponse
import app.game.model.HomeCardResponse
import app.game.model.GameCardInfo
import app.game.model.HomeDataBean
import app.game.model.PagedQueryRequest
import app.feed.model.CardInfo
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.home.card.HomeItem
import com.tencent.gamematrix.gubase.api.GUBaseApi
import com.tencent.gamematrix.gubase.util.util.MD5Util
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import rx.Observable

class MiniGameViewModel : BaseViewModel2() {

    /**
     * Collection page index; only page 0 also fetches banner data and builds banner rows.
     */
    var pageNum = 0
    /**
     * Running count of collections across pages, written as pageState, so positions continue from
     * page to page instead of restarting.
     */
    var gameIndex = 0
    /**
     * Next recommendation page, starting at 0.
     */
    var recommendPage = 0
    /**
     * Collections per request; recommendations use a fixed 10 instead.
     */
    val PAGE_SIZE = 4
    /**
     * Once true, loadData goes straight to recommendations until a reset.
     */
    var noMore = false

    val loadLiveData = MutableLiveData<PageResult>()

    /**
     * If szExtInfo contains "{", it is parsed into a CpsInfo and stored as tabState; a null parse
     * result leaves any earlier tabState. The card then becomes collectionInfo, and if tabState is
     * set, every game in mini_game_list gets its cpsValue.
     */
    fun fillCpsInfo(cardInfo: CardInfo, baseData: HomeItem) {
        if (cardInfo.szExtInfo?.contains("{") == true) {
            val cpsInfo = GsonUtils.getGson().fromJson(
                cardInfo.szExtInfo,
                GameCardInfo.CpsInfo::class.java
            )
            if (cpsInfo != null) {
                baseData.tabState = cpsInfo
            }
        }

        baseData.collectionInfo = cardInfo
        if (baseData.tabState != null && cardInfo.`object` != null && cardInfo.`object`.mini_game_list.size > 0) {
            cardInfo.`object`.mini_game_list.forEach {
                it.gameCps = baseData.tabState!!.cpsValue
            }
        }
    }

    fun loadData(reset: Boolean) {
        // A reset restarts all three counters and clears noMore, so the collections load again
        // from the first page.
        if (reset) {
            noMore = false
            pageNum = 0
            gameIndex = 0
            recommendPage = 0
        } else {
            // pageNum rises before the noMore check, so it keeps climbing while recommendations
            // load.
            pageNum += 1
        }
        if (noMore) {
            loadRecommend()
            return
        }

        // zip waits for both sources. On later pages the second is just(null), so attachBanner
        // sets bannerBaseBean to null.
        val observable = Observable.zip(
            req().getWxCollListV2(GamerProvider.providerMonitor().mainChannel, pageNum, PAGE_SIZE)
                .map(ResponseConvert()),
            if (pageNum == 0)
                req().getWxGamerList(GamerProvider.providerMonitor().mainChannel)
                    .map(ResponseConvert())
            else
                Observable.just(null)
        ) { data1, data2 -> data1.attachBanner(data2) }

        // A null result posts nothing and does not set noMore.
        RequestHelper.subscribe(observable, { data ->
            data ?: return@subscribe
            val baseDataList = ArrayList<HomeItem>()

            // Banner
            if (pageNum == 0) {
                // Rows on page 0 are added in this order: recently played (type 25), banners (type
                // 23), then the page collection list (type 33). Each is added only when its list
                // is non-empty.
                val hasBanner = (data.bannerBaseBean?.bannerList?.size ?: 0) > 0
                data.bannerBaseBean?.cps_mini_game_played_list?.let { playedList ->
                    val recentlyGames = ArrayList<GameCardInfo>()
                    playedList.rows.forEach { item ->
                        recentlyGames.add(item.cps_mini_game)
                    }
                    if (recentlyGames.size > 0) {
                        val baseData = HomeItem.ofTabs(
                            25,
                            recentlyGames,
                            true
                        )
                        // recommendIndex takes playedList.total rather than the number of games
                        // added.
                        baseData.recommendIndex = playedList.total
                        baseDataList.add(baseData)
                    }
                }
                if (hasBanner) {
                    data.bannerBaseBean?.let { bannerBaseBean ->
                        bannerBaseBean.bannerList?.let { bannerList ->
                            val gameBannerList = ArrayList<ActivityResponse.BannerLink>()
                            bannerList.forEach { item ->
                                gameBannerList.add(item.`object`)
                            }
                            baseDataList.add(
                                HomeItem(
                                    23,
                                    gameBannerList
                                )
                            )
                        }
                    }
                }
                data.bannerBaseBean?.page_coll_list?.let {
                    if (it.collList?.size ?: 0 > 0) {
                        val act = HomeItem.ofType(33)
                        act.bannerList = it.collList
                        baseDataList.add(act)
                    }
                }
            }

            // Taken before rows are built; zero marks the end of the collection pages.
            val size = data.homeColl?.collList?.size ?: 0
            // 分类列表数据
            data.homeColl?.collList?.forEach { item ->
                gameIndex += 1
                baseDataList.add(
                    HomeItem.ofLabeled(
                        item.szCollectionName,
                        item.szCollectionSubtitle,
                        "全部",
                        GamerProvider.provideComm().getUrlProvider(AppUrls::class.java)
                            .openMiniGameCategory(item.iCollectionID),
                        item.iCardType
                    ).apply {
                        collectionInfo = item
                    }
                )
                // Types 10 and 12 share row type 20, 11 uses 22 and 13 uses 21. Any other type
                // adds no game row.
                when(item.iCardType){
                    11 ->
                        baseDataList.add(HomeItem.ofTabs(22, item.`object`.mini_game_list, true).apply {
                            fillCpsInfo(item, this)
                        })
                    12 ,
                    10 ->
                        baseDataList.add(HomeItem.ofTabs(20,  item.`object`.mini_game_list, true).apply {
                            fillCpsInfo(item, this)
                        })
                    13->
                        baseDataList.add(HomeItem.ofTabs(21,  item.`object`.mini_game_list, true).apply {
                            fillCpsInfo(item, this)
                        })
                }
                // pageState and timestamp land on the last row added: the game row, or the header
                // when no game row was added. MiniGameUtil's report methods read them back.
                // Example: the third collection overall, with iCollectionID 57, gets pageState 3
                // and timestamp 57.
                baseDataList[baseDataList.size - 1].pageState = gameIndex
                baseDataList[baseDataList.size - 1].timestamp = item.iCollectionID
            }
            // Both blocks can run: a page with banner rows but no collections posts those rows and
            // then starts recommendations.
            if (baseDataList.size > 0) {
                loadLiveData.postValue(
                    PageResult(
                        baseDataList, pageNum != 0, false,
                        isRefrensh = pageNum == 0
                    )
                )
            }
            if (size == 0) {
                noMore = true
                loadRecommend()
            }
        }, {
            // pageNum stays incremented, so the next non-reset call asks for the page after the
            // failed one.
            loadLiveData.postValue(PageResult(isError = true))
        })
    }

    fun loadRecommend() {
        // The MD5 of the device OAID goes with each request for 10 recommendations.
        val hashFactor = MD5Util.stringMD5(GUBaseApi.getUnifyDeviceInfo().oaid)
        RequestHelper.subscribe(
            req().getWxRecList(
                PagedQueryRequest(recommendPage, 10, hashFactor, null)
            ).map(ResponseConvert()),
            {
                // Counts the raw list, including null entries that the loop below skips; zero is
                // passed as the third PageResult argument.
                val size = it?.cps_mini_game_list?.size ?: 0
                val baseDataList = ArrayList<HomeItem>()
                // The "更多推荐" header, with typeIndex 8, is added only above the first
                // recommendation page.
                if (recommendPage == 0) {
                    val base = HomeItem.ofLabeled("更多推荐", null, null, null, 0)
                    base.typeIndex = 8
                    baseDataList.add(base)
                }
                // Each non-null game becomes its own single-item row of type 19.
                it?.cps_mini_game_list?.let { data ->
                    data.forEach { item ->
                        item?.let { game ->
                            baseDataList.add(
                                HomeItem.ofTabs(19, arrayListOf(game), true)
                            )
                        }
                    }
                }
                loadLiveData.postValue(PageResult(baseDataList,
                    true,
                    size == 0,
                    isRefrensh = false))
                // The page advances only on success. On failure an error result is posted, and
                // the same page is retried next time.
                recommendPage++
            }, {
                loadLiveData.postValue(PageResult(isError = true))
            }
        )
    }

    companion object  {
        /**
         * Stores the banner response on the collection data and returns that same object, so zip
         * emits a single HomeDataBean; a null response clears bannerBaseBean.
         */
        private fun HomeDataBean.attachBanner(otherData: HomeCardResponse?): HomeDataBean {
            this.bannerBaseBean = otherData
            return this
        }
    }


}
