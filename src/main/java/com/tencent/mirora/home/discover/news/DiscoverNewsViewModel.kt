/*
 * Feeds a discover news screen through loadLiveData. loadHomeData fetches the home config and
 * keeps its find_type categories, while loadPage fetches a page of collections of listType and
 * turns them into DiscoverFeedItem rows. Each page request first passes through resolveDouyuVids,
 * which writes getVodUrl results onto Douyu articles before the items are built. pageNum and
 * hasMore hold the shared paging state: refresh resets them, each further call advances pageNum,
 * and a failed further call rolls it back.
 */
package com.tencent.mirora.home.discover.news

import androidx.lifecycle.MutableLiveData

import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert

import app.game.model.VodResponse
import app.game.model.VodVidRequest
import app.game.model.HomeFeedConfig
import app.game.model.PageCollBean
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.subscribeWithHandlers
import app.discover.feed.DiscoverFeedItem

import rx.Observable

class DiscoverNewsViewModel : BaseViewModel2() {

    /**
     * Zero-based page index; only loadPage changes it.
     */
    var pageNum = 0
        private set

    private val pageSize = 4
    var hasMore = true
    /**
     * Sent as the list type with every page request, so it must be set before loadPage to switch
     * feeds.
     */
    var listType: Int = 101

    val loadLiveData = MutableLiveData<PageResult>()
    /**
     * Replaced only when the home response carries find_type; otherwise the previous list stays.
     */
    var findTypeList: List<HomeFeedConfig.CategoryItem> = ArrayList()

    fun loadHomeData() {
        val mainChannel = GamerProvider.providerMonitor().mainChannel
        val observable = req().getFindHome(mainChannel).map(ResponseConvert())

        addSubscription(
            observable.subscribeWithHandlers({ v ->
                v?.find_type?.let {
                    findTypeList = it
                }
                // Posted even when v is null, so observers get a result for every successful
                // response.
                loadLiveData.postValue(PageResult(v))
            }, {
                loadLiveData.postValue(PageResult(isError = true))
            })
        )
    }

    /**
     * refresh=true restarts from page 0; false requests the next page, so with pageNum 2 the call
     * asks for page 3.
     */
    fun loadPage(refresh: Boolean) {
        if (refresh) {
            pageNum = 0
            hasMore = true
        } else {
            pageNum++
        }
        val channel = GamerProvider.providerMonitor().mainChannel
        val cObs = req().getCollListV3(channel, pageNum, pageSize, listType)
            .map(ResponseConvert())
        // flatMap waits for the Douyu lookup, so type-22 articles already carry douyuRealVid when
        // the items below are built.
        val douyuObs = cObs.flatMap { v -> resolveDouyuVids(this, v) }
        addSubscription(douyuObs.subscribeWithHandlers({
            val list = ArrayList<DiscoverFeedItem>()

            val moduleCount = it?.page_coll_list?.collList?.size ?: 0
            // Any collection module counts as more data; an empty or null page sets hasMore false,
            // which is posted as the last-page flag.
            val hasMore = moduleCount > 0

            it?.page_coll_list?.collList?.forEach { coll ->
                when (coll.card_type) {
                    17 -> {
                        // Each live entry of a type-17 card becomes its own news item marked as
                        // video.
                        coll.`object`.live_info_list.forEach { live ->
                            list.add(DiscoverFeedItem(DiscoverFeedItem.FACTORY.TYPE_NEWS).apply {
                                liveLine = live
                                video = true
                            })
                        }
                    }
                    22 -> {
                        coll.`object`.articleList?.forEach { article ->
                            if (!StringUtil.isEmpty(article.baseArticle?.coverUrl)) {
                                list.add(DiscoverFeedItem(DiscoverFeedItem.FACTORY.TYPE_VIDEO).apply {
                                    this.article = article
                                    // For sourceType 5 the douyuVid decides the video flag,
                                    // otherwise vid does; e.g. a sourceType 5 article with only
                                    // vid set is not a video.
                                    val isDouyu = this.article?.baseArticle?.sourceType == 5
                                    val isVideo = if (isDouyu) {
                                        !StringUtil.isEmpty(this.article?.baseArticle?.douyuVid)
                                    } else {
                                        !StringUtil.isEmpty(this.article?.baseArticle?.vid)
                                    }
                                    video = isVideo
                                })
                            }
                        }
                    }
                    23 -> {
                        coll.`object`.articleList?.forEach { article ->
                            list.add(DiscoverFeedItem.FACTORY.createDanmuItem(article))
                        }
                    }
                    25 -> {
                        coll.`object`.articleList?.forEach { article ->
                            list.add(DiscoverFeedItem.FACTORY.createAdItem(article))
                        }
                    }
                }
            }

            this.hasMore = hasMore
            // pageNum == 0 marks the first page after a refresh, pageNum > 0 an appended page.
            loadLiveData.postValue(PageResult(list, pageNum > 0, !hasMore, pageNum == 0, isFirst = pageNum == 0))
        }, {
            // Undoes the increment so the next non-refresh call asks for the same page again; a
            // failed refresh leaves pageNum at 0.
            if (!refresh) pageNum--
            loadLiveData.postValue(PageResult(isError = true))
        }))
    }

    companion object {
        // Collects Douyu video ids of video cards and, if any, requests their playable streams.
        fun resolveDouyuVids(model: DiscoverNewsViewModel, v: PageCollBean?): Observable<PageCollBean?> {
            // LinkedHashSet drops repeated vids and keeps first-seen order, so two articles
            // sharing a vid send it once.
            val vids: LinkedHashSet<String> = LinkedHashSet()
            v?.page_coll_list?.collList?.filter { it.card_type == 22 }?.forEach { c ->
                c.`object`.articleList?.forEach { a ->
                    val isDouyu = a.baseArticle?.sourceType == 5
                    if (isDouyu) {
                        a.baseArticle?.douyuVid?.let { vids.add(it) }
                    }
                }
            }
            // With no Douyu vids the page passes through without a network call.
            return if (vids.size == 0) {
                Observable.just(v)
            } else {
                val req = VodVidRequest(ArrayList(vids))
                model.req().getVodUrl(req).map(ResponseConvert<VodResponse>()).flatMap { g ->
                    applyDouyuStreams(v, g)
                }
            }
        }

        // Stores the resolved play URL of each Douyu video on its article.
        private fun applyDouyuStreams(v: PageCollBean?, g: VodResponse?): Observable<PageCollBean?> {
            // Maps each returned vid to the thumbUrl of its stream entry; a later duplicate vid
            // overwrites the earlier one.
            val idToUrl = HashMap<String, String>()
            g?.douyu_vod_stream?.forEach { liveBean ->
                idToUrl[liveBean.vid] = liveBean.thumbUrl
            }

            v?.page_coll_list?.collList?.filter { it.card_type == 22 }?.forEach { c ->
                c.`object`.articleList?.forEach { a ->
                    val isDouyu = a.baseArticle?.sourceType == 5
                    if (isDouyu) {
                        val vid2 = a.baseArticle?.douyuVid
                        if (vid2 != null) {
                            val base = a.baseArticle
                            // Vids absent from the response set douyuRealVid to null, replacing
                            // any earlier value.
                            base?.douyuRealVid = idToUrl[vid2]
                        }

                    }
                }
            }
            // Returns the same page object, changed in place.
            return Observable.just(v)
        }
    }
}
