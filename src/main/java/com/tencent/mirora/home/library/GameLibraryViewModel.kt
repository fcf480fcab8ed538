/*
 * Loads the game library home page and flattens it into typed HomeItem rows for a list UI.
 * getCategory zips three requests, merges them with LibraryResultMerger, chains a game-list
 * request for the first category, then builds rows and posts them on loadLiveData, with the
 * category list on categoryLiveData. A successful page-0 load rewrites hasPlayed,
 * homeLibraryResponse and categories. getMoreVideo is a separate paging call that shares pageIndex
 * with getCategory.
 */
package com.tencent.mirora.home.library

import androidx.lifecycle.MutableLiveData
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.game.model.ArticleBanner
import app.game.model.ChannelInfo
import app.game.model.HomeBean
import app.game.model.NewUserGameBean
import d.g.d.u0.home.HomeItem
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.subscribeWithHandlers
import kotlin.math.max
import rx.Observable
import rx.functions.Func3

class GameLibraryViewModel : BaseViewModel2() {
    val pageSize = 20
    var pageIndex = 0

    /**
     * Written only by a successful page-0 load: true when the played-games list had at least one
     * row.
     */
    var hasPlayed = false

    /**
     * After a page-0 load this holds the banner response only if its bannerList was non-empty,
     * else null; the row builder reads it to decide whether to add a bare 104 row.
     */
    var homeLibraryResponse: ArticleBanner? = null
    val loadLiveData = MutableLiveData<PageResult>()

    val categoryLiveData = MutableLiveData<List<HomeBean.CategoryBean>>()
    /**
     * Cleared and refilled instead of replaced, so any holder of this list sees the latest
     * categories.
     */
    val categories = mutableListOf<HomeBean.CategoryBean>()

    /**
     * Combiner for the zip in getCategory: attaches the played games and banner to the library
     * bean and gives it an empty article list.
     */
    class LibraryResultMerger : Func3<NewUserGameBean, HomeBean, ArticleBanner, HomeBean> {
        override fun call(
            newUserGames: NewUserGameBean?,
            homeBean: HomeBean?,
            homeLibraryResponseBean: ArticleBanner?
        ): HomeBean? {
            homeBean?.playedGameList = newUserGames?.playedGameList
            homeBean?.homeLibraryResponseBean = homeLibraryResponseBean
            val listVideo = ArrayList<VideoBaseArticleBean>()
            homeBean?.articleList = listVideo
            // If the library source emitted null, a fresh HomeBean is returned without the played
            // list or banner attached.
            return homeBean ?: HomeBean()
        }
    }

    fun getCategory(isRefresh: Boolean, page: Int = 0, index: Int = 1, tag: String? = null) {
        pageIndex = 0

        var currentName = tag
        // zip emits only once all three sources have emitted. Sources skipped for page != 0 or a
        // logged-out user emit null or an empty HomeBean, so the merger still receives three
        // values.
        addSubscription(Observable.zip<NewUserGameBean, HomeBean, ArticleBanner, HomeBean>(
            if (GamerProvider.provideAuth().isAlreadyLogin() && page == 0) req().getPlayedGame(null).map(ResponseConvert()) else Observable.just(
                null
            ),
            if (page == 0) req().getHomeLibrary().map(ResponseConvert()) else Observable.just(HomeBean()),
            if (page == 0) req().getHomeBanner(
                ChannelInfo(
                    GamerProvider.providerMonitor().mainChannel
                )
            ).map(
                ResponseConvert()
            ) else Observable.just(null),
            LibraryResultMerger()
        )
            .flatMap { homeBean ->
                val currentCategory = homeBean.gameCategoryList?.rows?.firstOrNull()
                // An explicit tag wins; otherwise the first category's name becomes the tag
                // stamped on each game row. This flatMap runs before the subscriber, so the name
                // is set by the time the rows are built.
                if (currentName == null) {
                    currentName = currentCategory?.szCategoryName
                }
                // With no categories, the page number is used as the category ID.
                req().getCategoryGameListV3(currentCategory?.iCategoryID ?: page, 1, 1, 1)
                    .map(ResponseConvert()).flatMap { bean ->
                        homeBean.currentList = bean.gameList
                        Observable.just(homeBean)
                    }
            }.subscribeWithHandlers({ homeBean ->
                if (homeBean == null) {
                    return@subscribeWithHandlers
                }
                val list = mutableListOf<HomeItem>()
                // A missing list and an empty list both count as no played games.
                val hasPlayedGames = (homeBean.playedGameList?.rows?.size ?: 0) > 0
                var supplyBlankNum = 0
                // Page 0 builds the full header: banner or 104, played games or 104, the 102
                // category section, then game rows.
                if (page == 0) {
                    hasPlayed = hasPlayedGames
                    val listCategory = mutableListOf<HomeBean.CategoryBean>()
                    homeBean.gameCategoryList?.rows?.forEachIndexed { index, categoryBean ->
                        categoryBean.labelTypePosition = index + 1
                        listCategory.add(categoryBean)
                    }
                    // Cleared first so a banner from an earlier load cannot suppress the 104 row
                    // below.
                    this.homeLibraryResponse = null

                    homeBean.homeLibraryResponseBean?.apply banner@{
                        if ((bannerList?.size ?: 0) > 0) {
                            val item = HomeItem().apply {
                                this.itemType = 107
                                this.bannerItems = this@banner.bannerList
                            }
                            list.add(item)
                            this@GameLibraryViewModel.homeLibraryResponse = this
                        }
                    }
                    if (this.homeLibraryResponse == null) {
                        list.add(HomeItem().apply {
                            itemType = 104
                        })
                    }

                    if (hasPlayedGames) {
                        val itemPlayed = HomeItem().apply {
                            this.itemType = 103
                            this.playedItems = mutableListOf<NewUserGameBean.PlayedGameItem>().apply {
                                homeBean.playedGameList?.rows?.forEach {
                                    if (it.game != null) {
                                        // Each game takes the action time from its played row
                                        // before it is added; rows whose game is null are skipped.
                                        it.game.dtActionTime = it.dtActionTime
                                        this.add(it.game)
                                    }
                                }
                            }
                        }
                        list.add(itemPlayed)
                    } else {
                        list.add(HomeItem().apply { itemType = 104 })
                    }
                    list.add(HomeItem().apply {
                        sectionItems = listCategory
                        itemType = 102
                    })

                    // Marks the first category as selected, matching the category whose games were
                    // fetched in the flatMap.
                    listCategory.getOrNull(0)?.apply { isSelect = true }
                    categories.clear()
                    this.categories.addAll(listCategory)
                    // One 101 row per game in the first category's list.
                    homeBean.currentList?.forEach {
                        list.add(HomeItem().apply {
                            gameInfo = it
                            this.position = index
                            this.tag = currentName
                            itemType = 101
                        })
                    }
                    // Pads the game rows to at least six: with 4 games, 2 blank 101 rows are
                    // added; with 8, none.
                    supplyBlankNum = max(0, 6 - homeBean.currentList.size)
                    categoryLiveData.postValue(listCategory)
                } else {
                    if (homeBean.articleList.isNotEmpty()) {
                        homeBean.articleList?.forEach {
                            list.add(HomeItem().apply {
                                videoArticle = it
                                this.position = index
                                this.tag = currentName
                                itemType = 106
                            })
                        }
                        supplyBlankNum = max(0, 6 - (homeBean.articleList?.size ?: 0))
                    } else {
                        homeBean.currentList?.forEach {
                            list.add(HomeItem().apply {
                                gameInfo = it
                                this.position = index
                                this.tag = currentName
                                itemType = 101
                            })
                        }
                        supplyBlankNum = max(0, 6 - (homeBean.currentList?.size ?: 0))
                    }
                }
                // Blank rows use the same 101 type as game rows but carry no gameInfo.
                for (i in 0 until supplyBlankNum) {
                    list.add(HomeItem().apply {
                        itemType = 101
                    })
                }
                // The payload pairs the played-games flag with the rows, and loadMoreEnd is always
                // true, so this call never asks for further pages.
                loadLiveData.postValue(
                    PageResult(
                        hasPlayedGames to list,
                        loadMore = false,
                        isRefrensh = isRefresh,
                        loadMoreEnd = true,
                        isFirst = page == 0
                    )
                )
            }, {
                // On failure no rows are sent; isError and isFirst tell the observer which load
                // failed.
                loadLiveData.postValue(
                    PageResult(isRefrensh = isRefresh, loadMoreEnd = true, isError = true, isFirst = page == 0)
                )
            }))
    }

    fun getMoreVideo(type: Int = 0) {
        // A nonzero type makes no request and at once posts a null-data result with loadMoreEnd
        // set.
        if (type != 0) {
            loadLiveData.postValue(
                PageResult(null, loadMore = true, loadMoreEnd = true, isRefrensh = false, isFirst = false)
            )
            return
        }
        // Advances before the request and is rolled back on failure; getCategory resets it
        // to 0.
        pageIndex++
        addSubscription(req().getCloudColletionList(0, 4, GamerProvider.providerMonitor().mainChannel).map(ResponseConvert())
            .subscribeWithHandlers({ response ->
                val list = mutableListOf<VideoBaseArticleBean>()
                // Gathers the article lists of every collection item, skipping null items and null
                // objects.
                response?.page_coll_list?.collList?.forEach { collItem ->
                    collItem?.`object`?.articleList?.forEach { article ->
                        list.add(article)
                    }
                }
            }, {
                pageIndex--
                loadLiveData.postValue(
                    PageResult(loadMore = true, isRefrensh = false, isError = true, isFirst = false)
                )
            }))
    }
}
