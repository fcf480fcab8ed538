/*
 * Turns user actions on a video detail page into network requests: liking, booking a game,
 * following an author, reading follow status, resolving a play URL and reporting a read. On
 * success, most methods change the passed bean in place and post an Int code to actionEvent or
 * playEvent, or a Boolean to followedState, for observers to react to. The like and booking
 * methods read the bean's current flag to choose between the do and undo request. Every request's
 * subscription is handed to addSubscription.
 */
package com.tencent.mirora.home.video.detail

import androidx.lifecycle.MutableLiveData
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.huya.HuyaUtils
import com.tencent.mirora.model.UfoModel
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.game.model.ArticleActionBean
import app.game.model.VodVidRequest
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import gamer.common.util.ErrorHandlingSubscriber
import gamer.common.util.EventTracker
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoDetailViewModel : BaseViewModel2() {
    val followedState = MutableLiveData<Boolean>()
    /**
     * Carries one of the EVENT_ constants, so one observer can tell which action finished. Because
     * postValue is used, two posts made before the main thread runs can reach observers as only
     * the last value.
     */
    val actionEvent = MutableLiveData<Int>()
    /**
     * Always posted as 0; it only signals readiness, and observers read the URL from the bean's
     * videoUrl.
     */
    val playEvent = MutableLiveData<Int>()

    companion object {
        const val EVENT_FOCUS = 101
        const val EVENT_LIKE = 102
        const val EVENT_APPOINTMENT = 103
    }

    /**
     * 赞
     */
    fun toggleLike(bean: VideoBaseArticleBean) {
        // A missing article or ID becomes 0, which returns before any request is sent.
        val articleId = bean.baseArticle?.simpleArticleID?.toLong() ?: 0L
        if (articleId == 0L) return
        // hasHeart 0 takes the like path; any other value takes the unlike path.
        if (bean.hasHeart == 0) {
            val observable =
                UfoModel.get().req().supportCommentOrReply(articleId, 2, 0).map(ResponseConvert())
            addSubscription(RequestHelper.request(observable, {
                bean.hasHeart = 1
                // The count is adjusted locally instead of reloaded, e.g. heartCnt 5 becomes 6.
                bean.cnt?.let { cnt -> cnt.heartCnt++ }
                actionEvent.postValue(EVENT_LIKE)
            }, {
                it?.message?.let { msg -> LibraryHelper.showToast(msg) }
            }))
        } else {
            val observable =
                UfoModel.get().req().unsupportCommentOrReply(articleId, 2, 0).map(ResponseConvert())
            addSubscription(RequestHelper.request(observable, {
                // Decrements only when hasHeart is exactly 1 (e.g. 5 becomes 4), so any other
                // nonzero value is reset to 0 without touching the count.
                if (bean.hasHeart == 1) bean.cnt?.let { cnt -> cnt.heartCnt-- }
                bean.hasHeart = 0
                actionEvent.postValue(EVENT_LIKE)
            }, {
                it?.message?.let { msg -> LibraryHelper.showToast(msg) }
            }))
        }

    }

    /**
     * 预约
     */
    fun toggleAppoint(mGameListBean: VideoGameBean) {
        val iGameID = mGameListBean.iGameID
        val subscription: Subscription
        // iSubscribed 0 sends subscribeGame; any other value sends unsubscribeGame.
        if (mGameListBean.iSubscribed == 0) {
            subscription =
                req().subscribeGame(iGameID, 0).subscribeOn(Schedulers.io())
                    .map(ResponseConvert()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        ErrorHandlingSubscriber<Void?>() {
                        override fun onNext(aVoid: Void?) {
                            GamerProvider.provideLib().showToastMessage("预约成功")
                            mGameListBean.iSubscribed = 1
                            actionEvent.postValue(EVENT_APPOINTMENT)
                        }
                    })
            // Tracked as soon as the request is built, not on success, so failed bookings are
            // counted too; extra_info is "0" here and "1" when cancelling.
            EventTracker("mine_reservation", "1")
                .addParam("page_source", "1")
                .addParam("game_id", iGameID.toString())
                .addParam("extra_info", "0")
                .track()
        } else {
            subscription =
                req().unsubscribeGame(iGameID, 0).subscribeOn(Schedulers.io())
                    .map(ResponseConvert()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        ErrorHandlingSubscriber<Void?>() {
                        override fun onNext(aVoid: Void?) {
                            mGameListBean.iSubscribed = 0
                            actionEvent.postValue(EVENT_APPOINTMENT)
                        }
                    })
            EventTracker("mine_reservation", "1")
                .addParam("page_source", "1")
                .addParam("game_id", iGameID.toString())
                .addParam("extra_info", "1")
                .track()
        }
        // Both branches assign subscription, so exactly one is registered per call.
        addSubscription(subscription)
    }

    /**
     * 关注
     */
    fun focusUser(bean: VideoBaseArticleBean) {
        val uid = bean.baseArticle?.uid ?: 0L
        if (uid == 0L) return
        val observable =
            req().followUser(uid.toString()).map(ResponseConvert())
        // Only a success callback is given, and followedState is not updated here; only
        // EVENT_FOCUS is posted.
        addSubscription(RequestHelper.request(observable, {
            actionEvent.postValue(EVENT_FOCUS)

        }))
        EventTracker("mine_focus", "1")
            .addParam("page_source", "4")
            .addParam("extra_info", if (bean.hasHeart == 1) "1" else "0")
            .track()
    }

    fun loadUserInfo(uid: Long) {
        // With uid 0 or no login, nothing is sent and followedState keeps its previous value.
        if (uid != 0L && GamerProvider.provideAuth().isAlreadyLogin()) {
            val observable =
                UfoModel.get().req().getAttentionStatus(uid.toString()).map(ResponseConvert())
            addSubscription(RequestHelper.request(observable, {
                // The response is a map keyed by the uid as a string; a null map or a missing key
                // posts false.
                followedState.postValue(it?.get(uid.toString()) ?: false)
            }, {

            }))
        }
    }

    /**
     * 准备播放视频
     */
    fun playVideo(articleBean: VideoBaseArticleBean) {
        // A live article gets its URL from the HuyaUtils callback; if detail or realUrl is null,
        // no playEvent is posted.
        articleBean.liveInfo?.let {
            HuyaUtils.playDefaultLine(it) { detail ->
                detail?.realUrl?.let { url ->
                    articleBean.videoUrl = url
                    playEvent.postValue(0)
                }
            }
        } ?: run {
            //视频点播
            val article = articleBean.baseArticle
            //斗鱼需要动态生成
            if (article != null && article.sourceType == 5) {
                val ids = article.douyuVid
                val observable = req().getVodUrl(VodVidRequest(arrayListOf(ids))).map(ResponseConvert())
                // This request is passed to addSubscription, like the others, so it is
                // tracked with this view model's subscriptions.
                addSubscription(RequestHelper.request(observable, {
                    // Takes the first stream's thumbUrl; an empty or null list writes null to
                    // videoUrl, and playEvent is still posted.
                    val url = it?.douyu_vod_stream?.getOrNull(0)?.thumbUrl
                    articleBean.videoUrl = url
                    playEvent.postValue(0)
                }, {
                }))
            } else {
                playEvent.postValue(0)
            }
        }
    }

    /**
     * 上报阅读文章
     */
    fun reportRead(simpleArticleID: String) {
        // An empty ID is skipped; a non-empty one must parse as a Long.
        if (simpleArticleID.isEmpty()) return
        val observable =
            req().readArticle(simpleArticleID.toLong())
        // Both callbacks are empty, so the outcome is ignored.
        addSubscription(RequestHelper.request(observable, {

        }, {

        }))
    }

    /**
     * Sends action type 1 for the article and discards the returned string in onNext.
     */
    fun queryArticle(simpleArticleID: String) {
        addSubscription(
            req().articleAction(
                ArticleActionBean(
                    1, simpleArticleID
                )
            ).subscribeOn(Schedulers.io())
                .map(ResponseConvert())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ErrorHandlingSubscriber<String?>() {
                    override fun onNext(s: String?) {
                    }
                })
        )
    }
}
