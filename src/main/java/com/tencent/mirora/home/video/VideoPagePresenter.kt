/*
 * Loads the paged video feed for the home video page and passes it to the view. getVideoList
 * rejects overlapping calls through isLoad and moves pageNum. On a refresh with a game it zips the
 * game detail request with the video page; otherwise it requests one page. bindVideoBean turns the
 * result into VideoBaseGameBean items, with any game entry first. An empty refreshed page goes to
 * reportTime, which after a successful report refreshes once more with fromReset set. connect must
 * run before any request because mMvpDelegate is lateinit.
 */
package com.tencent.mirora.home.video

import com.tencent.mirora.model.UfoModel
import com.tencent.mirora.model.bean.AccessTokenRequestBean
import com.tencent.mirora.model.bean.VideoArticleBean
import com.tencent.mirora.model.bean.VideoBaseGameBean
import com.tencent.mirora.model.bean.VideoBaseUnionBean
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.mirora.model.bean.VideoPlayInfoBean
import com.tencent.mirora.model.bean.VideoTimeReportBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate
import com.tencent.gamermm.ui.mvp.GamerPresenter
import rx.Observable

class VideoPagePresenter : GamerPresenter(), VideoPageContract.Presenter {
    companion object {
        private const val TAG = "VideoPagePresenter"
    }

    /**
     * Set while a request is in flight. The success and error callbacks clear it, so until then
     * further getVideoList calls return without doing anything.
     */
    var isLoad = false

    lateinit var mMvpDelegate: GamerMvpDelegate<UfoModel, VideoPageContract.View, VideoPageContract.Presenter>

    /**
     * Zero-based page index, sent with a page size of 10. A refresh resets it to 0, and a
     * load-more raises it before the request is made.
     */
    var pageNum = 0

    override fun connect(mvpDelegate: GamerMvpDelegate<*, *, *>) {
        // The cast is unchecked, so a delegate built with other type arguments only fails later,
        // when its model or view is used.
        mMvpDelegate =
            mvpDelegate as GamerMvpDelegate<UfoModel, VideoPageContract.View, VideoPageContract.Presenter>
    }

    override fun subscribe() {

    }

    override fun getVideoList(
        gameId: Long,
        isRefrensh: Boolean,
        playBean: VideoPlayInfoBean?,
        fromReset: Boolean
    ) {

        // A call made while loading is dropped, not queued.
        if (isLoad) {
            return
        }
        isLoad = true
        if (isRefrensh) {
            pageNum = 0
        } else {
            pageNum++
        }

        val accessTokenRequestBean = AccessTokenRequestBean(
            GamerProvider.provideAuth().appId, GamerProvider.provideAuth().accountId
        )

        // Game detail is fetched only for a positive gameId on a refresh, so it only ever comes
        // with page 0. zip emits once both requests succeed, and a failure in either one goes to
        // the error callback.
        val subscription = if (gameId > 0 && isRefrensh) {
            getCommonResp(
                Observable.zip(
                    mMvpDelegate.queryModel().req().getGameRecommendDetail(gameId, 1).map(ResponseConvert()),
                    mMvpDelegate.queryModel().req().getGameVideoList(pageNum, 10).map(ResponseConvert()),
                    { t1, t2 ->
                        VideoBaseUnionBean(t2, t1)
                    }),
                {
                    isLoad = false
                    bindVideoBean(it, isRefrensh, playBean, fromReset, gameId)
                }, {
                    isLoad = false
                    // Undoes the increment so the next load-more asks for the same page again. For
                    // example, if page 3 fails, pageNum goes back to 2 and the next call retries
                    // 3. A failed refresh leaves it at 0.
                    if (pageNum > 0) {
                        pageNum--
                    }
                })
        } else {
            getCommonResp(
                mMvpDelegate.queryModel().req().getGameVideoList(pageNum, 10)
                    .map(ResponseConvert()),
                {
                    isLoad = false
                    // Without a game request there is no game detail, so only the recommended
                    // videos are bound.
                    bindVideoBean(VideoBaseUnionBean(it, null), isRefrensh, playBean, fromReset, gameId)
                }, {
                    isLoad = false
                    if (pageNum > 0) {
                        pageNum--
                    }
                })
        }

        addSubscription(subscription)
    }

    fun bindVideoBean(
        baseUnionBean: VideoBaseUnionBean?,
        isRefrensh: Boolean,
        playBean: VideoPlayInfoBean?,
        fromReset: Boolean,
        gameId: Long
    ) {
        // isLoad has already been cleared by the caller, so a null result just shows nothing.
        if (baseUnionBean == null) {
            return
        }
        val videoTmpList = mutableListOf<VideoBaseGameBean>()
        val gameDetail = baseUnionBean.mGameDetailBean

        if (gameDetail != null) {
            val game = VideoGameBean()
            game.apply {
                iGameID = gameDetail.iGameID
                iFocused = gameDetail.iFocused
                iSubscribed = gameDetail.iSubscribed
                zennoRioInfo = gameDetail.zennoRioInfo
                iGameType = gameDetail.iGameType
                szGameName = gameDetail.szGameName
                szGameIcon = gameDetail.szGameIcon
                szGameDesc = gameDetail.szGameDesc
                szGameVideo = gameDetail.szGameVideo
                iAllowDownload = gameDetail.iAllowDownload
                iEnableLease = gameDetail.iEnableLease
                iEnableZennoRio = gameDetail.iEnableZennoRio
                leaseZennoRioInfo = gameDetail.leaseZennoRioInfo
            }
            val gameBaseBean = VideoBaseGameBean()
            // By default the entry plays the game's own video. A playBean with a non-empty vid
            // replaces it below.
            gameBaseBean.vid = gameDetail.szGameVideo

            playBean?.let { item ->
                val article = VideoArticleBean()
                article.simpleArticleID = item.articleId
                article.simpleArticleTitle = item.articleTitle
                gameBaseBean.article = article
                if (!item.vid.isNullOrEmpty()) {
                    gameBaseBean.vid = item.vid
                }
            }

            gameBaseBean.game = game
            videoTmpList.add(gameBaseBean)
        }

        val videoRecList = baseUnionBean.mVideoGameBean?.videoRecList
        if (videoRecList != null) {
            for (item in videoRecList) {
                // vid is always rebuilt from the article's szVID, and items without one are left
                // out of the list.
                item.vid = item.article?.szVID
                if (!item.vid.isNullOrEmpty()) {
                    videoTmpList.add(item)
                }
            }
        }

        // Empty first page: report once and reload; if the reload is still empty, show the empty page
        if (videoTmpList.isEmpty() && isRefrensh) {
            if (!fromReset) {
                reportTime(gameId)
            } else {
                mMvpDelegate.mView.emptyPage()
            }
        } else {
            // Also reached for an empty load-more page, so the view is given an empty list with
            // isRefrensh false.
            mMvpDelegate.mView.setGameLists(videoTmpList, isRefrensh)
        }
    }

    /**
     * After the report succeeds, the list is refreshed once 1500 ms later as a reset; if the
     * report fails nothing reloads and the empty page is shown.
     */
    fun reportTime(gameId: Long) {
        addSubscription(
            getCommonResp(
                mMvpDelegate.queryModel().req().reportVideoTime(
                    VideoTimeReportBean(
                        2, null
                    )
                ),
                {
                    VideoUtils.delay(1500) {
                        // Passing fromReset true means a second empty result shows the empty page
                        // instead of reporting again, which ends the cycle. If a load is in
                        // progress at that moment, the isLoad check drops this call.
                        getVideoList(gameId, true, null, true)
                    }
                },
                {
                    mMvpDelegate.mView.emptyPage()
                }
            )
        )
    }
}
