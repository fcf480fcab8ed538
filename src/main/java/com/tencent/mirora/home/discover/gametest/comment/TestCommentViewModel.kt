/*
 * Loads paged top-level comments and replies for an article or comment, and lets the user like,
 * delete, pin, publish and follow authors. On the first page, and only when logged in, the user's
 * own not-yet-audited comments are fetched alongside the public page and merged in ahead of it.
 * Each page is flattened into a list of multi-type items with a header or an empty placeholder and
 * delivered through LiveData. The single pageNum field is shared by both loaders: a refresh resets
 * it, and it advances only after a page arrives. Row actions change the bean only after the server
 * succeeds, then post the bean's adapter position so the view can rebind that row.
 */
package com.tencent.mirora.home.discover.gametest.comment

import androidx.lifecycle.MutableLiveData
import app.game.model.CommentTopInfo
import com.tencent.mirora.model.bean.TestCommentPublishBean
import com.tencent.mirora.model.bean.VideoCommentBaseBean
import com.tencent.mirora.model.bean.VideoCommentBean
import com.tencent.mirora.model.bean.VideoCommentListBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import comment.detail.BehaviorReporter
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import gamer.common.util.ErrorHandlingSubscriber
import gamer.common.util.EventTracker
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TestCommentViewModel : BaseViewModel2() {

    var commentBaseBean: VideoCommentBaseBean? = null
    /**
     * Receives one PageResult per successful page, or an error result when the first page fails.
     */
    var commentLoadLiveData = MutableLiveData<PageResult>()
    /**
     * Only a positive total is posted, so an empty first page leaves any earlier count in place.
     */
    var commentCountLiveData = MutableLiveData<Int>()
    /**
     * Like this field and the next three, it carries the adapterPosition of the bean whose state
     * just changed, not the new state itself.
     */
    var heatLiveData = MutableLiveData<Int>()
    var deleteLiveData = MutableLiveData<Int>()
    var commentTopLiveData = MutableLiveData<Int>()
    var forcusUserLiveData = MutableLiveData<Int>()
    /**
     * Null is posted as a plain success signal after publishing.
     */
    var commentPublishLiveData = MutableLiveData<String>()
    /**
     * Zero-based index of the next page to request, shared by loadCommentData and
     * loadCommentReplyData.
     */
    var pageNum = 0
    /**
     * Time of the last addLike call that passed the throttle.
     */
    var lastHeartTime = 0L

    /**
     * Copies nickname, avatar and the wrapper's heart and comment counts onto each baseComment, so
     * a row reads everything from one object. Items without a commentBaseBean, such as headers and
     * placeholders, are skipped.
     */
    private fun packComment(beans: ArrayList<TestCommentDetailMultiItem>) {
        for (bean in beans) {
            bean.commentBaseBean?.baseComment?.let {
                val baseInfo = it.user.baseInfo
                it.nickName = baseInfo.nickname
                it.headUrl = baseInfo.headerUrl
                it.heartCnt = bean.commentBaseBean.heartCnt
                it.commentCnt = bean.commentBaseBean.commentCnt
            }
        }
    }
    /**
     * Throttles taps to one per 600 ms. Ignored taps don't move the window: taps at 1000, 1400 and
     * 1700 ms send requests at 1000 and 1700. The timestamp is set before the commentID check, so
     * a tap on an id-0 comment still starts a window.
     */
    fun addLike(bean: VideoCommentBean) {
        if (System.currentTimeMillis() - lastHeartTime < 600) {
            return
        }
        lastHeartTime = System.currentTimeMillis()
        if (bean.commentID == 0L) {
            return
        }
        if (bean.hasHeart == 0) {
            // hasHeart 0 means not yet liked, so this sends a like. The count changes only after
            // the server confirms, never optimistically.
            val observable = queryModel().newReq().upComment(bean.id, 3, bean.commentID)
                .map(ResponseConvert())
            addSubscription(RequestHelper.subscribe(observable, {

                bean.heartCnt++
                bean.hasHeart = 1
                heatLiveData.postValue(bean.adapterPosition)
            }, {
                it?.message?.let {
                    LibraryHelper.showToast(it)
                }
            }))
        } else {
            // The bean is already liked, so the like is withdrawn, again only changing local state
            // on success.
            val observable = queryModel().newReq().cancelCommentUp(bean.id, 3, bean.commentID)
                .map(ResponseConvert())
            addSubscription(RequestHelper.subscribe(observable, {
                bean.heartCnt--
                bean.hasHeart = 0
                heatLiveData.postValue(bean.adapterPosition)

            }, {
                it?.message?.let {
                    LibraryHelper.showToast(it)
                }
            }))
        }
    }

    fun deleteComment(bean: VideoCommentBean) {
        if (bean.commentID == 0L) {
            return
        }
        // Only the server is told here. The bean is left as is, and the observer of deleteLiveData
        // is expected to remove the row at the posted position.
        val observable = queryModel().newReq().deleteComment(CommentTopInfo(bean.commentID, 0))
                .map(ResponseConvert())
        addSubscription(RequestHelper.subscribe(observable, {
            deleteLiveData.postValue(bean.adapterPosition)
        }, {
            it?.message?.let {
                LibraryHelper.showToast(it)
            }
        }))
    }

    /**
     * Sends follow or unfollow depending on the current flag, which flips only in onNext. No
     * onError is overridden here, so failures get ErrorHandlingSubscriber's default handling.
     */
    fun focusOrCancelFocusUser(bean: VideoCommentBean) {
        if (bean.user == null) {
            return
        }

        val ob = if (bean.user.is_followed_user) {
            req().unfollowUser(bean.user.uid.toString())
                    .subscribeOn(Schedulers.io())
                    .map(ResponseConvert())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandlingSubscriber<Void?>() {
                        override fun onNext(aVoid: Void?) {
                            bean.user.is_followed_user = false
                            forcusUserLiveData.postValue(bean.adapterPosition)
                        }
                    })

        } else {
            req().followUser(bean.user.uid.toString())
                    .subscribeOn(Schedulers.io())
                    .map(ResponseConvert())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ErrorHandlingSubscriber<Void?>() {
                        override fun onNext(aVoid: Void?) {
                            bean.user.is_followed_user = true
                            forcusUserLiveData.postValue(bean.adapterPosition)
                        }
                    })
        }
        addSubscription(ob)

        // Sent as soon as the request is subscribed, without waiting for the response, so
        // extra_info reflects the flag at that moment.
        EventTracker("mine_focus", "1")
                .addParam("page_source", "4")
                .addParam("extra_info", if (!bean.user.is_followed_user) "0" else "1")
                .track()
    }

    /**
     * Builds one page in two stages: merging the public page with the user's own pending comments,
     * then attaching up to two replies to the first comment of the result.
     */
    fun loadCommentData(articleId: Long, isRefrensh: Boolean = false) {
        if (isRefrensh) {
            pageNum = 0
        }
        // Requests 10 comments per page. The last argument carries a comment id in the reply
        // requests below, and here it is "0".
        val ob1 = queryModel().newReq().getCommentPage(articleId, pageNum, 10, "0")
                .map(ResponseConvert())
        val ob2: Observable<VideoCommentListBean?>
        // Outside the first page, or when logged out, just(null) stands in so the zip still emits
        // exactly once.
        if (pageNum == 0 && GamerProvider.provideAuth().isAlreadyLogin) {
            ob2 = queryModel().newReq().getSelfNotAuditComment(articleId, "0")
                    .map(ResponseConvert())
        } else {
            ob2 = Observable.just(null)
        }
        // The user's own rows go first and the totals are added. For example, a public total of 25
        // with 10 rows plus 2 own pending rows gives a total of 27 and 12 rows, own first.
        val ob = Observable.zip(ob1, ob2) { listBean, userBean ->
            if (userBean != null) {
                var combindBean = VideoCommentListBean()
                combindBean.total = (listBean?.total ?: 0) + userBean.total
                combindBean.rows = ArrayList<VideoCommentBaseBean>()
                if (userBean.rows != null) {
                    combindBean.rows.addAll(userBean.rows!!)
                }
                if (listBean?.rows != null) {
                    combindBean.rows.addAll(listBean.rows)
                }
                combindBean
            } else {
                listBean
            }
        }.
                flatMap {
                    // attach the first replies to the first comment of the list
                    val commentId = it?.rows?.getOrNull(0)?.baseComment?.commentID ?: 0L
                    // With no first comment id there are no replies to attach, so the page is
                    // passed on as it is (an empty list when there is none). An empty first page
                    // then shows only the empty placeholder.
                    if (commentId == 0L) {
                        Observable.just(it ?: VideoCommentListBean())
                    } else {
                        // Fetches only the first two replies (page 0, size 2) of the first
                        // comment.
                        val subOb1 = queryModel().newReq().getCommentPage(articleId, 0, 2, commentId.toString())
                                .map(ResponseConvert())
                        val subOb2: Observable<VideoCommentListBean?>
                        if (pageNum == 0 && GamerProvider.provideAuth().isAlreadyLogin) {
                            subOb2 = queryModel().newReq().getSelfNotAuditComment(articleId, commentId.toString())
                                    .map(ResponseConvert())
                        } else {
                            subOb2 = Observable.just(null)
                        }
                        // Zipping with just(it) carries the merged page through to combine it with
                        // the reply results.
                        Observable.zip(Observable.just(it), subOb1, subOb2) { it, listBean, userBean ->
                            listBean?.rows?.let { rows ->
                                rows.forEach { bean1 ->
                                    bean1.baseComment.apply {
                                        // Copies nickname and avatar from the nested user onto
                                        // each reply, as packComment does for top-level rows.
                                        this.headUrl = user?.baseInfo?.headerUrl
                                        this.nickName = user?.baseInfo?.nickname
                                    }

                                }
                                // The server's replies replace whatever subComment list the first
                                // comment had.
                                it?.rows?.getOrNull(0)?.baseComment?.subComment = rows
                            }
                            if (userBean?.rows != null) {
                                userBean.rows.forEach { bean2 ->
                                    bean2.baseComment.apply {
                                        this.headUrl = user?.baseInfo?.headerUrl
                                        this.nickName = user?.baseInfo?.nickname
                                    }
                                }
                            }
                            // Own pending replies fill the two preview slots first, and any left
                            // over are added to commentCnt. With 1 server reply and 3 own, one own
                            // reply fills the second slot, and the 2 remaining raise commentCnt by
                            // 2.
                            it?.rows?.getOrNull(0)?.baseComment?.let { topComment ->
                                if (topComment.subComment == null) {
                                    topComment.subComment = ArrayList()
                                }
                                userBean?.rows?.let { userList ->
                                    if (topComment.subComment.size < 2 && userList.size > 0) {
                                        (topComment.subComment as ArrayList).add(userList.removeAt(0))

                                    }
                                    if (topComment.subComment.size < 2 && userList.size > 0) {
                                        (topComment.subComment as ArrayList).add(userList.removeAt(0))
                                    }
                                    it?.rows?.getOrNull(0)?.commentCnt = ((it?.rows?.getOrNull(0)?.commentCnt
                                            ?: 0) + userList.size)
                                }
                            }
                            it
                        }


                    }
                }
        addSubscription(RequestHelper.subscribe(ob, { listBean ->
            val beans = ArrayList<TestCommentDetailMultiItem>()
            if (pageNum == 0 && listBean != null) {
                // Keeps total from being below the rows shown. For example, a total of 0 with 1
                // own pending row becomes 1.
                if (listBean.total < (listBean?.rows?.size ?: 0)) {
                    listBean.total = (listBean?.rows?.size ?: 0)
                }
                // Only the first page gets a header (type 1) or, when there is nothing to show, an
                // empty placeholder (type 3).
                if (listBean.total > 0) {
                    // header with the total count
                    val bean = TestCommentDetailMultiItem()
                    bean.totalCount = listBean.total
                    bean.showDivide = false
                    bean.mType = 1
                    beans.add(bean)
                } else {
                    // empty placeholder
                    val bean = TestCommentDetailMultiItem()
                    bean.mType = 3
                    beans.add(bean)
                }

            }
            // Each comment becomes a type-0 row.
            listBean?.rows?.let {
                for (i in it.indices) {
                    val bean = TestCommentDetailMultiItem()
                    bean.commentBaseBean = it[i]
                    bean.mType = 0
                    beans.add(bean)
                }
            }
            if(listBean != null && listBean.total > 0){
                commentCountLiveData.postValue(listBean.total)
            }
            packComment(beans)
            // The second argument is true for every page after the first. The third is true when
            // the page produced no items.
            val result = PageResult(beans, pageNum > 0, beans.size == 0, isRefrensh)
            commentLoadLiveData.postValue(result)
            // Advanced only on success, so after a failure the next call requests the same page
            // again.
            pageNum++
        }, {
            // Failures on later pages post nothing. Only a failed first page is reported.
            if (pageNum == 0) {
                commentLoadLiveData.postValue(PageResult(null, false, false, isRefrensh, true, true, false))
            }
        }))
    }

    /**
     * Shares pageNum with loadCommentData, so refresh before switching between top-level and reply
     * loading. commentBean.id is the parent id used for the requests.
     */
    fun loadCommentReplyData(commentBean: VideoCommentBaseBean, articleId: Long, isRefrensh: Boolean = false) {
        if (isRefrensh) {
            pageNum = 0
        }
        val commentId = commentBean.id
        val subOb1 = queryModel().newReq().getCommentPage(articleId, pageNum, 10, commentId.toString())
                .map(ResponseConvert())
        val subOb2: Observable<VideoCommentListBean?>
        if (pageNum == 0 && GamerProvider.provideAuth().isAlreadyLogin) {
            subOb2 = queryModel().newReq().getSelfNotAuditComment(articleId, commentId.toString())
                    .map(ResponseConvert())
        } else {
            subOb2 = Observable.just(null)
        }
        // Same merge as in loadCommentData: own pending replies first, totals added.
        val ob = Observable.zip(subOb1, subOb2
        ) { listBean, userBean ->
            if (userBean != null) {
                var combindBean = VideoCommentListBean()
                combindBean.total = (listBean?.total ?: 0) + userBean.total
                combindBean.rows = ArrayList<VideoCommentBaseBean>()
                if (userBean.rows != null) {
                    combindBean.rows.addAll(userBean.rows!!)
                }
                if (listBean?.rows != null) {
                    combindBean.rows.addAll(listBean.rows)
                }
                combindBean
            } else {
                listBean
            }
        }
        addSubscription(RequestHelper.subscribe(ob, { listBean ->
            val beans = ArrayList<TestCommentDetailMultiItem>()
            if (pageNum == 0) {
                // Raises commentCnt to at least the number of replies received, so the reply
                // header never shows fewer than the rows below it.
                commentBean.apply {
                    commentCnt = Math.max(commentCnt, (listBean?.rows?.size) ?: 0)
                }

                // The parent comment is shown as a type-0 row at the top of the first page.
                val typeBean = TestCommentDetailMultiItem()
                typeBean.commentBaseBean = commentBean

                typeBean.mType = 0

                beans.add(typeBean)

            }
            listBean?.rows?.let {
                for (i in it.indices) {
                    // On the first page the parent item makes the size 1, so a reply header (type
                    // 1) goes in before the first reply (type 2).
                    if (beans.size == 1) {
                        // reply header with the reply count
                        val bean = TestCommentDetailMultiItem()
                        bean.totalCount = commentBean.commentCnt
                        bean.mType = 1
                        beans.add(bean)
                    }
                    val bean = TestCommentDetailMultiItem()
                    bean.commentBaseBean = it[i]
                    bean.mType = 2
                    beans.add(bean)
                }
            }
            packComment(beans)
            val result = PageResult(beans, pageNum > 0, beans.size == 0, isRefrensh)
            commentLoadLiveData.postValue(result)
            pageNum++
        }, {
            if (pageNum == 0) {
                commentLoadLiveData.postValue(PageResult(null, false, false, isRefrensh, true, true, false))
            }
        }))
    }

    /**
     * On success observers are signalled and a behavior report is sent. On failure the error
     * message is shown as a toast.
     */
    fun publishComment(bean: TestCommentPublishBean) {
        val observable = queryModel().newReq().addTestComment(bean)
                .map(ResponseConvert())
        addSubscription(RequestHelper.subscribe(observable, {
            commentPublishLiveData.postValue(null)
            BehaviorReporter.reportBehavior(2)

        }, {
            LibraryHelper.showToast(it?.message)
        }))
    }

    /**
     * Pinning toggles between 0 and 1: Math.abs(top - 1) turns 0 into 1 and 1 into 0. The same
     * value is requested from the server and stored locally after success.
     */
    fun topComment(bean: VideoCommentBean) {
        if (bean.commentID == 0L) {
            return
        }
        val observable = queryModel().newReq().commentUpTop(CommentTopInfo(bean.commentID, Math.abs(bean.top - 1)))
                .map(ResponseConvert())
        addSubscription(RequestHelper.subscribe(observable, {
            bean.top = Math.abs(bean.top - 1)
            commentTopLiveData.postValue(bean.adapterPosition)
        }, {
            it?.message?.let {
                LibraryHelper.showToast(it)
            }
        }))
    }

    companion object {
        private const val TAG = "TestCommentViewModel"
    }
}
