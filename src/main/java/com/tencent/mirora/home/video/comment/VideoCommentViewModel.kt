/*
 * Drives a video comment list: it loads paged top-level comments and replies, merges the signed-in
 * user's not-yet-audited comments into the first page, and likes, deletes or pins single comments.
 * Results reach the UI through LiveData. Loads post a PageResult. Single-comment actions change
 * the bean in place only after the server succeeds, then post its adapterPosition so one row can
 * be rebound. Both loaders share pageNum: refresh resets it to 0 and each successful load advances
 * it, so calls for different lists must not overlap.
 */
package com.tencent.mirora.home.video.comment

import androidx.lifecycle.MutableLiveData
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.RequestHelper
import app.game.model.CommentTopInfo
import comment.detail.CommentItem
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.model.UfoModel
import com.tencent.mirora.model.bean.VideoCommentBaseBean
import com.tencent.mirora.model.bean.VideoCommentBean
import com.tencent.mirora.model.bean.VideoCommentListBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import rx.Observable
import kotlin.math.abs

/*
 * 视频评论viewModel
 */
class VideoCommentViewModel : BaseViewModel2() {
    companion object

    /**
     * Receives one PageResult per load from either loader, including the error result for a failed
     * first page of top-level comments.
     */
    val commentLoadLiveData = MutableLiveData<PageResult>()
    val commentCountLiveData = MutableLiveData<Int>()
    val heatLiveData = MutableLiveData<Int>()
    val deleteLiveData = MutableLiveData<Int>()
    val commentTopLiveData = MutableLiveData<Int>()

    /**
     * Zero-based page index used by both loaders; it only advances on success, so a failed load
     * asks for the same page again.
     */
    var pageNum = 0

    /**
     * 评论点赞
     */
    fun addLike(bean: VideoCommentBean) {
        // A commentID of 0 makes every action here return without a request.
        if (bean.commentID == 0L) {
            return
        }
        // hasHeart 0 sends a support request and any other value sends an unsupport request, so
        // the call acts as a toggle.
        if (bean.hasHeart == 0) {
            val obs = UfoModel.get().req().supportCommentOrReply(bean.id, 2, bean.commentID)
                .map(ResponseConvert<Void>())
            addSubscription(RequestHelper.request(obs, {
                // The count and flag change only after the server confirms, so a failed request
                // leaves the row unchanged and shows the error message as a toast.
                bean.heartCnt++
                bean.hasHeart = 1
                heatLiveData.postValue(bean.adapterPosition)
            }, { error ->
                error?.message?.let { msg -> LibraryHelper.showToast(msg) }
            }))
        } else {
            val obs = UfoModel.get().req().unsupportCommentOrReply(bean.id, 2, bean.commentID)
                .map(ResponseConvert<Void>())
            addSubscription(RequestHelper.request(obs, {
                bean.heartCnt--
                bean.hasHeart = 0
                heatLiveData.postValue(bean.adapterPosition)
            }, { error ->
                error?.message?.let { msg -> LibraryHelper.showToast(msg) }
            }))
        }
    }

    /**
     * On success only the bean's adapterPosition is posted; the bean itself is not modified here.
     */
    fun deleteComment(bean: VideoCommentBean) {
        if (bean.commentID == 0L) {
            return
        }
        val data = CommentTopInfo(bean.commentID, 0)
        val obs = req().deleteComment(data).map(ResponseConvert<Void>())
        addSubscription(RequestHelper.request(obs, {
            deleteLiveData.postValue(bean.adapterPosition)
        }, { error ->
            error?.message?.let { msg -> LibraryHelper.showToast(msg) }
        }))
    }

    /**
     * 加载评论回复数据
     * @param refresh 是否刷新, 重置页码从0开始
     */
    fun loadCommentReplyData(
        articleId: Long,
        parentId: Long = 0L,
        refresh: Boolean = false
    ) {
        // Must run before the requests are built, because pageNum chooses both the page and
        // whether the user's own comments are fetched.
        if (refresh) {
            pageNum = 0
        }
        val obsReq = req().getVideoComments(articleId, 2, pageNum, 10, parentId.toString())
            .map(ResponseConvert())
        //获取用户自己已评论的数据
        val oshMyComment = if (pageNum == 0) {
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                req().getVideoSelfNotAuditComment(articleId, 2, parentId.toString()).map(ResponseConvert())
            } else {
                Observable.just(null)
            }
        } else {
            Observable.just(null)
        }

        val obs = Observable.zip(
            obsReq,
            oshMyComment
        ) { bean, myComment ->
            if (myComment == null) {
                bean
            } else {
                // The user's rows come first, then the server rows, and the totals are summed:
                // server total 5 plus own total 2 gives 7.
                VideoCommentListBean().apply {
                    total = (bean?.total ?: 0) + myComment.total
                    rows = ArrayList<VideoCommentBaseBean>().apply {
                        myComment.rows?.let { this.addAll(it) }
                    }
                    bean?.rows?.let { rows.addAll(it) }
                }
            }
        }

        RequestHelper.request(obs, {
            val items = ArrayList<CommentItem>()
            val size = it?.rows?.size ?: 0
            // Only the first page, and only when it has rows, gets a TYPE_LOAD_MORE item ahead of
            // the replies.
            if (pageNum == 0) {
                if (size > 0) {
                    CommentItem().apply {
                        type = CommentItem.TYPE_LOAD_MORE
                    }.also {
                        items.add(it)
                    }
                }
            }
            it?.rows?.forEach { itemData ->
                CommentItem().apply {
                    commentBean = itemData
                    // Copies heartCnt onto the nested baseComment so code that reads the nested
                    // object sees the same like count.
                    itemData.baseComment?.heartCnt = itemData.heartCnt
                    type = CommentItem.TYPE_REPLY
                }.also { item ->
                    items.add(item)
                }
            }
            commentLoadLiveData.postValue(
                PageResult(items, pageNum > 0, items.size == 0, refresh)
            )
            // Advanced after posting, so the PageResult above was built with the index of the page
            // just loaded.
            pageNum++
        }, {

        })
    }

    /**
     * 加载评论数据
     * @param refresh 是否刷新, 重置页码从0开始
     */
    fun loadCommentData(
        articleId: Long,
        refresh: Boolean = false
    ) {
        if (refresh) {
            pageNum = 0
        }

        // Parent id "0" asks for top-level comments rather than the replies of a comment.
        val obsReq = req().getVideoComments(articleId, 2, pageNum, 10, "0")
            .map(ResponseConvert())
        //获取用户自己的评论
        val oshMyComment = if (pageNum == 0) {
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                req().getVideoSelfNotAuditComment(articleId, 2, "0").map(ResponseConvert())
            } else {
                Observable.just(null)
            }
        } else {
            Observable.just(null)
        }

        val obs = Observable.zip(
            obsReq,
            oshMyComment
        ) { bean, myComment ->
            if (myComment == null) {
                bean
            } else {
                VideoCommentListBean().apply {
                    total = (bean?.total ?: 0) + myComment.total
                    rows = ArrayList<VideoCommentBaseBean>().apply {
                        myComment.rows?.let { this.addAll(it) }
                    }
                    bean?.rows?.let { rows.addAll(it) }
                }
            }
        }.flatMap { bean ->
            //加载首条评论的两条子评论数据
            val commentId = bean?.rows?.getOrNull(0)?.baseComment?.commentID ?: 0L
            if (commentId == 0L) {
                return@flatMap Observable.just<VideoCommentListBean?>(bean)
            }
            // Requests page 0 with size 2: at most two replies to preview under the first comment.
            val obs = req().getVideoComments(articleId, 2, 0, 2, commentId.toString())
                .map(ResponseConvert())
            // pageNum is read when this flatMap runs, before the success callback increments it,
            // so this matches the page being loaded.
            val topDetail = if (pageNum == 0) {
                if (GamerProvider.provideAuth().isAlreadyLogin()) {
                    req().getVideoSelfNotAuditComment(articleId, 2, commentId.toString())
                        .map(ResponseConvert())
                } else {
                    Observable.just(null)
                }
            } else {
                Observable.just(null)
            }
            Observable.zip(Observable.just(bean), obs, topDetail) { bean, bean2, bean3 ->
                //合并子评论
                bean2?.rows?.let { subComment ->
                    subComment.forEach { it.baseComment.heartCnt = it.heartCnt }  //兼容数据
                    // Replaces the first comment's subComment with the fetched replies, after
                    // copying each reply's heartCnt onto its baseComment.
                    bean?.rows?.getOrNull(0)?.baseComment?.subComment = subComment
                }
                bean?.rows?.let { data ->
                    data.getOrNull(0)?.baseComment?.let itemBaseComment@{ itemBaseComment ->
                        if (itemBaseComment.subComment == null) {
                            // Guarantees a non-null list so the size checks below cannot fail when
                            // no replies came back.
                            itemBaseComment.subComment = ArrayList()
                        }
                        // 子评论不足两条时，用用户自己的回复补齐
                        bean3?.rows?.let { bean2 ->
                            if (itemBaseComment.subComment.size < 2 && bean2.size > 0) {
                                // Each check moves one of the user's own replies across while
                                // fewer than two are shown: with one server reply and three own
                                // replies, one is added and the preview holds two.
                                itemBaseComment.subComment.add(bean2.removeAt(0))
                            }
                            if (itemBaseComment.subComment.size < 2 && bean2.size > 0) {
                                itemBaseComment.subComment.add(bean2.removeAt(0))
                            }
                        }
                    }

                }
                bean
            }
        }

        RequestHelper.request(obs, {
            val items = ArrayList<CommentItem>()
            it?.rows?.forEach { itemData ->
                CommentItem().apply {
                    commentBean = itemData
                    itemData.baseComment?.heartCnt = itemData.heartCnt
                    type = CommentItem.TYPE_COMMENT
                }.also { item ->
                    items.add(item)
                }
            }
            //更新评论数
            it?.takeIf { data -> data.total > 0 }?.let {
                commentCountLiveData.postValue(it.total)
            }
            commentLoadLiveData.postValue(
                PageResult(items, pageNum > 0, items.size == 0, refresh)
            )
            pageNum++
        }, { err ->
            if (pageNum == 0) {
                commentLoadLiveData.postValue(
                    PageResult(
                        isRefrensh = refresh,
                        isError = true,
                        loadMoreViewGone = true
                    )
                )
            }
        })
    }

    /**
     * 精选评论
     */
    fun topComment(bean: VideoCommentBean) {
        if (bean.commentID == 0L) {
            return
        }
        // abs(top - 1) flips 0 to 1 and 1 to 0, so the same call pins or unpins.
        val data = CommentTopInfo(bean.commentID, abs(bean.top - 1))
        val obs = req().commentUpTop(data).map(ResponseConvert<Void>())
        addSubscription(RequestHelper.request(obs, {
            // Applies the same flip locally only after success, keeping the bean in step with what
            // was sent.
            bean.top = abs(bean.top - 1)
            commentTopLiveData.postValue(bean.adapterPosition)
        }, { error ->
            error?.message?.let { msg -> LibraryHelper.showToast(msg) }
        }))
    }

}
