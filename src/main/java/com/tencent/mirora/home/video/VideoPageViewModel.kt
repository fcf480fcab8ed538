/*
 * Builds the video feed for a game video page and for a discover page, posting each batch of
 * articles to loadLiveData as a PageResult. In feed mode, getVideoList zips the recommendation
 * page with the game detail and the current article (both only on page 0). bindVideoBean then
 * orders and normalises the beans, and fetchVideoUrls resolves playable URLs for sourceType 4
 * items through VideoUrlSubscriber before posting. In discover mode, loadDiscoverInfo seeds
 * discoverBean from JSON, and getNextDiscoverVideoList pages through collections of 4 using its
 * playNum and hasNext. An empty first refresh calls reportTime, which reloads once after 1500 ms
 * with isRetry set, so a second empty result shows the empty state instead.
 */
package com.tencent.mirora.home.video

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.home.video.manager.detail.VideoLandDetailViewModel
import com.tencent.mirora.home.video.manager.detail.VideoUrlManager
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.mirora.model.bean.VideoBaseListBean
import com.tencent.mirora.model.bean.VideoBaseUnionBean
import com.tencent.mirora.model.bean.VideoDetailArticleBean
import com.tencent.mirora.model.bean.VideoGameStoreBean
import com.tencent.gamermm.comm.network.RetrofitManager
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert

import app.api.GamerApi
import app.game.model.PageCollBean
import app.game.model.VideoPlaylist
import com.tencent.mirora.model.bean.VideoTimeReportBean
import d.g.d.u0.b0.page.EmptyStatePage
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.videomanager.urlcallback.VideoUrlService
import d.g.d.u0.b0.widget.VideoHelper

import retrofit2.Response

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds paging state for two independent flows: pageNum and isLoading for getVideoList, and
 * discoverBean for the discover methods.
 */
class VideoPageViewModel : EmptyStatePage() {

    /**
     * Zero means the first page, the only page that also requests the game detail and the current
     * article; it is advanced before a request and stepped back when a later page fails.
     */
    var pageNum = 0
    /**
     * Set before the zipped request and cleared in both of its callbacks; while it is true,
     * getVideoList returns at once, so overlapping loads are dropped rather than queued.
     */
    var isLoading = false
    /**
     * Stays null until loadDiscoverInfo runs, and getNextDiscoverVideoList does nothing until
     * then.
     */
    var discoverBean: VideoPlaylist? = null

    /**
     * Receives every list result from both flows; postValue lets it be set from any thread.
     */
    val loadLiveData = MutableLiveData<PageResult>()

    /**
     * Takes the playPos of the playlist decoded in loadDiscoverInfo.
     */
    var totalNum: Int = 0

    val currentArticleLiveData = MutableLiveData<VideoBaseArticleBean>()

    /**
     * Ignores null, empty and "0" ids; any other id must be numeric text, because toLong throws on
     * anything else.
     */
    fun getCurrentArticle(articleId: String?) {

        if (articleId.isNullOrEmpty() || articleId == "0") {
            return
        }

        val currentResultObservable = req()
            .getVideoRecDetail(articleId.toLong())
            .map(ResponseConvert())


        // Posts only when both the result and its article are non-null, and the error handler is
        // empty, so on failure observers receive nothing.
        addSubscription(RequestHelper.subscribe(currentResultObservable,
            { result ->

                result?.apply {
                    article?.apply {
                        currentArticleLiveData.postValue(this)
                    }
                }
            },
            {}

        ))

    }

    /**
     * Only logged-in users query access; for others VideoHelper.enabled keeps whatever value it
     * already had.
     */
    fun getCommentAccess() {

        val monitor = GamerProvider.provideAuth()
        if (!monitor.isAlreadyLogin){
            return
        }

        val observable = req().getGameScoreAccess().map(ResponseConvert())

        addSubscription(
            RequestHelper.subscribe(observable,
                {
                    // A null result or a missing "allowReject" key yields false, while the request
                    // failing outright sets true.
                    VideoHelper.enabled = it?.get("allowReject") ?: false
                },
                {
                    VideoHelper.enabled = true
                })
        )
    }

    /**
     * 发现页加载相关信息
     */
    fun loadDiscoverInfo(discoverInfo: String) {

        // The playlist JSON supplies the initial items plus the playNum, hasNext and typeId that
        // later discover pages depend on.
        val discoverBean = GsonUtils.getGson().fromJson(discoverInfo, VideoPlaylist::class.java)

        val allList = java.util.ArrayList<VideoBaseArticleBean>()
        // Each item is normalised with fillArticleFields before it is posted, so the list reads
        // game, vid and headerUrl from the bean itself.
        discoverBean.list?.forEach {
            fillArticleFields(it)
            allList.add(it)
        }

        this.discoverBean = discoverBean

        totalNum = discoverBean.playPos
        //填充数据 not refresh
        loadLiveData.postValue(
            PageResult(
                bean = allList,
                isRefrensh = false,
                isFirst = true,
            )
        )

    }

    //填充文章字段
    fun fillArticleFields(bean: VideoBaseArticleBean) {
        // Lifts game and vid from baseArticle onto the bean, then overwrites the game's type,
        // name, icon, status and download flag with its gameStore values when a store is present.
        val baseArticle = bean.baseArticle
        if (baseArticle != null) {

            val game = bean.baseArticle.game
            bean.game = game
            bean.vid = bean.baseArticle.vid

            val gameStore = game?.gameStore
            if (gameStore != null && game != null) {
                game.iGameType = gameStore.iGameType
                game.szGameName = gameStore.szGameName
                game.szGameIcon = gameStore.szGameIcon
                game.iGameStatus = gameStore.iGameStatus
                game.iAllowDownload = gameStore.iAllowDownload
            }

            val user = baseArticle.user
            val baseInfo = user.baseInfo
            // The header URL is copied only when baseInfo exists; otherwise user.headerUrl keeps
            // its prior value.
            if (baseInfo != null) {
                user.headerUrl = baseInfo.headerUrl
            }

        }

    }

    /**
     * 发现页加载更多
     */
    fun getNextDiscoverVideoList() {

        // Without a seeded playlist there is nothing to page from.
        val dBean = discoverBean ?: return

        // Once hasNext is false, no request is made; an empty result with loadMoreEnd tells the
        // list that loading has finished.
        if (!dBean.hasNext) {

            val allList = java.util.ArrayList<VideoBaseArticleBean>()

            //填充数据 not refresh
            loadLiveData.postValue(
                PageResult(
                    bean = allList,
                    isFirst = true,
                    loadMoreEnd = true,
                    isRefrensh = false,
                )
            )
            return
        }

        // playNum is advanced before the request and rolled back on error, so a failed page is
        // asked for again on the next call.
        dBean.playNum++
        val observable = req().getCollListV3(
            GamerProvider.providerMonitor().mainChannel,
            dBean.playNum,
            4, dBean.typeId
        )
            .map(ResponseConvert())
        // The page size of 4 passed above is the same number the success handler compares against
        // to decide hasNext.
        addSubscription(RequestHelper.subscribe(observable,
            {
                val allList = java.util.ArrayList<VideoBaseArticleBean>()

                // A null response or a missing page_coll_list produces an empty batch and sets
                // hasNext to false.
                val articlePageColl: PageCollBean.CollList? = it?.page_coll_list
                val collList = articlePageColl?.collList
                collList?.forEach {

                    // Card type 17 wraps each live info in a new bean, and type 22 keeps its
                    // articles, while every other card type is dropped; these items skip
                    // fillArticleFields and URL resolution.
                    when (it.card_type) {

                        17 -> {

                            it.`object`.live_info_list.forEach {

                                val newBean = VideoBaseArticleBean()
                                newBean.liveInfo = it

                                allList.add(newBean)

                            }

                        }

                        22 -> {

                            it.`object`.articleList?.forEach {

                                // Articles with sourceType 5 are checked by getDouyuVid and all
                                // others by vid, so an article is kept only if the vid that
                                // applies to it is non-empty.
                                val isType5infoVid =
                                    (it?.baseArticle?.sourceType == 5)

                                val vid =
                                    if (isType5infoVid) it?.baseArticle?.getDouyuVid() else it?.baseArticle?.vid

                                if (it != null && !StringUtil.isEmpty(vid)) {
                                    allList.add(it)
                                }

                            }

                        }


                    }


                }

                // hasNext counts collections, not articles: 4 collections keeps paging, and 3
                // collections makes the next call post loadMoreEnd.
                discoverBean?.apply {
                    //更新是否有下一个列表数据
                    hasNext = (collList?.size ?: 0) == 4
                }

                //填充数据 not refresh
                loadLiveData.postValue(
                    PageResult(
                        bean = allList,
                    )
                )

            },
            {
                // Restores the playNum incremented before the request, so the same page is
                // requested again.
                dBean.playNum--

                //填充数据 not refresh
                loadLiveData.postValue(
                    PageResult(
                        isError = true,
                    )
                )

            }))

    }

    /**
     * 获取视频列表
     */
    fun getVideoList(gameId: Long, isRefresh: Boolean, articleId: String?, isRetry: Boolean) {

        if (isLoading) {
            return
        }

        // Example: pageNum 2 with isRefresh false requests page 3; if that request fails, the
        // error handler steps it back to 2.
        isLoading = true
        pageNum = if (isRefresh) 0 else {
            pageNum + 1
        }

        // A just(null) placeholder keeps zip at three sources; the game detail is fetched only for
        // a positive gameId on page 0.
        var articleObservable: Observable<VideoBaseArticleBean?> = Observable.just(null)
        if (gameId > 0 && pageNum == 0) {
            articleObservable = req()
                .getVideoRecDetailByGameId(gameId)
                .map(ResponseConvert())
        }

        var currentResultObservable: Observable<VideoDetailArticleBean?> = Observable.just(null)
        // The current article joins only the first page; a non-numeric articleId throws in toLong
        // here.
        if (!articleId.isNullOrEmpty() && pageNum == 0) {
            currentResultObservable = req()
                .getVideoRecDetail(articleId.toLong())
                .map(ResponseConvert())
        }

        // Recommendations are requested 10 per page.
        val videoObservable =
            req().getVideoRecList(pageNum, 10)
                .map(ResponseConvert())

        // zip emits once all three sources have emitted, so an error in any one of them fails the
        // whole load.
        val zipObservable = Observable.zip(
            videoObservable,
            articleObservable,
            currentResultObservable
        ) { result1, result2, result3 ->
            buildUnionBean(gameId, result1, result2, result3)
        }

        addSubscription(
            RequestHelper.subscribe(zipObservable,
                {
                    isLoading = false
                    bindVideoBean(it, isRefresh, isRetry)
                },
                {
                    isLoading = false
                    // Only a failed first page is shown as an error; a failed later page just
                    // rolls pageNum back without posting anything.
                    if (pageNum == 0) {
                        loadLiveData.postValue(
                            PageResult(
                                isError = true,
                                isFirst = true,
                            )
                        )
                    } else if (pageNum >= 1) {
                        pageNum--
                    }
                })
        )

    }

    fun bindVideoBean(
        result: VideoBaseUnionBean?,
        isRefresh: Boolean,
        isRetry: Boolean
    ) {

        // Builds the list in a fixed order: the game card first, then the guide article, then the
        // recommendations.
        result?.apply {

            val originVideList = java.util.ArrayList<VideoBaseArticleBean>()

            //游戏信息
            mGameDetailBean?.let { gameDetailBean ->

                gameDetailBean.game?.let { game ->

                    val gameStoreBean: VideoGameStoreBean? = game.gameStore
                    // The game card is added only when its gameStore exists; its vid comes from
                    // szGameVideo and its iGameID from the union bean.
                    gameStoreBean?.let { gameStore ->

                        game.iGameID = iGameId
                        game.iGameType = gameStore.iGameType
                        game.szGameName = gameStore.szGameName
                        game.szGameIcon = gameStore.szGameIcon
                        game.iAllowDownload = gameStore.iAllowDownload
                        gameDetailBean.vid = gameStore.szGameVideo

                        originVideList.add(gameDetailBean)

                    }

                }


            }

            //视频引导
            mVideoDetailBean?.apply {

                article?.apply {
                    fillArticleFields(this)
                    originVideList.add(this)
                }

            }

            //视频推荐
            mVideoGameBean?.videoRecList?.forEach {

                it?.apply {

                    article?.apply {
                        fillArticleFields(this)
                        originVideList.add(this)
                    }

                }

            }

            //填充视频URL信息 ->然后更新页面和刷新列表
            fetchVideoUrls(originVideList, {

                // An empty refresh with isRetry false reports and schedules one retry, and a
                // second empty refresh shows the empty state; an empty load-more still posts its
                // empty list.
                if (it.isEmpty() && isRefresh) {

                    if (!isRetry) {
                        // The game id and the simple article id are passed on so the delayed retry
                        // requests the same first page.
                        reportTime(iGameId, mVideoDetailBean?.article?.baseArticle?.simpleArticleID)
                    } else {
                        showEmpty()
                    }

                } else {

                    //填充数据
                    loadLiveData.postValue(
                        PageResult(
                            bean = it,
                            isRefrensh = isRefresh,
                        )
                    )

                }

            })

        }

    }

    /**
     * 填充视频URL信息
     */
    fun fetchVideoUrls(
        videoList: MutableList<VideoBaseArticleBean>,
        function0: ((MutableList<VideoBaseArticleBean>) -> Unit)?
    ) {
        // Only sourceType 4 articles need URL resolution; the map groups beans by video_id, so one
        // returned URL fills every bean that shares that id.
        val videBaseUrlBean = VideoUrlManager.VideBaseUrlBean()
        val videoUrlMap = linkedMapOf<String, MutableList<VideoBaseArticleBean>>()

        val validList = videoList.filter {
            it.baseArticle?.sourceType == 4
        }

        validList.forEach {
            val generatedUrlBean = it.baseArticle?.toVideoUrlBean()
            if (generatedUrlBean != null) {
                videBaseUrlBean.video_infos.add(generatedUrlBean)

                if (!videoUrlMap.containsKey(generatedUrlBean.video_id)) {
                    videoUrlMap[generatedUrlBean.video_id] = mutableListOf()
                }
                videoUrlMap[generatedUrlBean.video_id]?.add(it)
            }
        }

        // With nothing to resolve, beans lacking both vid and a Douyu vid are removed and the
        // callback runs synchronously.
        if (videBaseUrlBean.video_infos.isNullOrEmpty()) {
            //列表数据过滤
            val removeVideo = videoList.filter {
                (it.vid.isNullOrEmpty() && it.baseArticle.getDouyuVid() == null)
            }
            videoList.removeAll(removeVideo)
            function0?.invoke(videoList)
            return
        }

        // The serialised request is used only to build the request headers, while the bean itself
        // is sent as the body.
        val json = Gson().toJson(videBaseUrlBean)
        addSubscription(
            RetrofitManager.getInstance().newThirdServiceConvert(
                "https://video-proxy.example",
                VideoUrlService::class.java
            )
                .fetchVideoUrls(videBaseUrlBean, VideoUrlManager.getRequestHeader(json))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    VideoUrlSubscriber(
                        videBaseUrlBean,
                        videoUrlMap,
                        function0,
                        videoList
                    )
                )
        )
    }

    /**
     * Completes fetchVideoUrls by writing resolved URLs into the grouped beans, filtering
     * videoList in place and then handing it to function0.
     */
    class VideoUrlSubscriber(
        val videBaseUrlBean: VideoUrlManager.VideBaseUrlBean,
        val videoUrlMap: MutableMap<String, MutableList<VideoBaseArticleBean>>,
        val function0: ((MutableList<VideoBaseArticleBean>) -> Unit)?,
        val videoList: MutableList<VideoBaseArticleBean>
    ) : Subscriber<Response<VideoUrlManager.VideBaseUrlResultBean>?>() {

        override fun onCompleted() {

        }

        /**
         * On failure, every bean that needed a URL is removed and the rest are still delivered.
         */
        override fun onError(e: Throwable?) {
            GULog.i(
                VideoLandDetailViewModel.TAG,
                "getVideoUrl fail ${videBaseUrlBean.video_infos?.toString()}"
            )
            videoUrlMap.entries.forEach {
                videoList.removeAll(it.value)
            }
            function0?.invoke(videoList)
        }

        override fun onNext(response: Response<VideoUrlManager.VideBaseUrlResultBean>?) {
            // A null response or any code other than 200 is handled exactly like onError.
            val success = (response != null && response.code() == 200)
            if (success) {
                GULog.i(VideoLandDetailViewModel.TAG, "getVideoUrl success")
                response?.body()?.video_infos?.forEach { urlInfoBean ->
                    videoUrlMap[urlInfoBean.video_id]?.forEach {
                        // Turns the escaped ampersand sequence in the returned URL back into "&"
                        // so the query string stays usable.
                        it.videoUrl = urlInfoBean.video_url?.replace("\\u0026", "&")
                    }
                }

                //列表数据过滤
                val removeVideo = videoList.filter {
                    (it.vid.isNullOrEmpty() && it.videoUrl.isNullOrEmpty())
                }
                videoList.removeAll(removeVideo)
                function0?.invoke(videoList)
            } else {
                GULog.i(
                    VideoLandDetailViewModel.TAG,
                    "getVideoUrl fail ${videBaseUrlBean.video_infos?.toString()}"
                )
                videoUrlMap.entries.forEach {
                    videoList.removeAll(it.value)
                }
                function0?.invoke(videoList)
            }
        }
    }

    /**
     * 上报观看时间
     */
    fun reportTime(gameId: Long, articleId: String?) {
        // The report body is fixed at VideoTimeReportBean(2, null), so gameId and articleId are
        // used only for the retry.
        GULog.e("VideoPageViewModel", "reportTime")
        val observable = req().reportVideoRec(VideoTimeReportBean(2, null))
        addSubscription(RequestHelper.subscribe(observable,
            {
                // After a successful report, the page refreshes once after 1500 ms with isRetry
                // true; if the report fails, no retry happens.
                VideoHelper.scheduleDelayed(1500L) {
                    getVideoList(gameId, true, articleId, true)
                }
            },
            {

            }))
    }

    companion object {
        /**
         * Serves as the zip combiner; the argument order matches the recommendation list, game
         * detail and current article sources passed to zip.
         */
        fun buildUnionBean(
            gameId: Long,
            result1: VideoBaseListBean?,
            result2: VideoBaseArticleBean?,
            result3: VideoDetailArticleBean?
        ): VideoBaseUnionBean {
            return VideoBaseUnionBean(
                result1,
                result2,
                result3,
                gameId
            )
        }
    }
}
