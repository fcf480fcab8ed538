/*
 * Loads pages of replies under one video comment and also deletes and publishes comments,
 * reporting each outcome through LiveData instead of return values. A load zips the page request
 * with a request for the user's own unaudited replies, which is only sent on the first page. The
 * result is turned into list items, reversed and posted as a PageResult. The isLoading flag and
 * page counter are shared between calls, so only one load runs at a time.
 */
package com.tencent.mirora.danmu.comment

import androidx.lifecycle.MutableLiveData
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.mirora.model.bean.VideoCommentListBean
import com.tencent.mirora.model.bean.VideoCommentPublishBean
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import app.game.model.CommentItem
import app.game.model.CommentTopInfo
import d.g.d.u0.b0.page.PageResult
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import app.recycler.ListItem
import rx.Observable

class DanmuCommentViewModel : BaseViewModel2() {

    /**
     * Set before a load's request is sent and cleared in both of its callbacks, so it stays true
     * while a load is pending.
     */
    var isLoading = false
    /**
     * Zero-based page index: a refresh resets it to 0, and any other load increments it before the
     * request is built.
     */
    private var page = 0

    var comments: MutableList<ListItem<CommentItem>> = ArrayList()
    val commentItemLiveData = MutableLiveData<ListItem<CommentItem>>()
    var commentKey: String? = ""
    val commentIdLiveData = MutableLiveData<Long>()
    val deletedPositionLiveData = MutableLiveData<Int>()
    val commentLoadLiveData = MutableLiveData<PageResult>()
    /**
     * True when the last successful load had no rows, including when rows was null.
     */
    var isEmpty = false

    fun deleteComment(
        commentId: Long,
        position: Int,
    ) {
        val request = CommentTopInfo(commentId, 0)
        val observable = req().deleteComment(request).map(ResponseConvert())
        // On success the caller's list position is posted, not the id, so observers remove that
        // row; on failure a toast is shown only when the error carries a message.
        addSubscription(
            RequestHelper.subscribe(
                observable,
                {
                    deletedPositionLiveData.postValue(position)
                },
                {
                    it?.message?.let {
                        LibraryHelper.showToast(it)
                    }
                }
            )
        )
    }

    fun loadCommentReplyData(vid: Long, commentId: Long, isRefresh: Boolean, isFirst: Boolean) {
        // A call made while a load is pending is dropped, not queued, and the page counter is left
        // untouched.
        if (isLoading) return
        if (isRefresh) {
            page = 0
        } else {
            page++
        }
        isLoading = true
        val observableComment = req().getVideoComments(vid, 2, page, 10, commentId.toString())
            .map(ResponseConvert())
        //  仅第一页时请求
        val observableReplies =
            if (page == 0) {
                req().getVideoSelfNotAuditComment(vid, 2, commentId.toString()).map(ResponseConvert())
            } else {
                // A later page zips with a single null so zip still emits once and the merge step
                // just passes the page through.
                Observable.just(null)
            }
        Observable.zip(observableComment, observableReplies) { comment, replies ->
            if (replies != null) {
                val mergeDto = VideoCommentListBean()
                // The own replies come before the fetched rows; for example a page total of 25
                // plus 3 unaudited replies gives 28.
                mergeDto.total = (comment?.total ?: 0) + replies.total
                mergeDto.rows = ArrayList()
                if (replies.rows != null) {
                    mergeDto.rows.addAll(replies.rows)
                }
                if (comment?.rows != null) {
                    mergeDto.rows.addAll(comment.rows)
                }
                mergeDto
            } else {
                comment
            }
        }.let {
            addSubscription(RequestHelper.subscribe(
                it,
                {
                    val commentData = mutableListOf<ListItem<CommentItem>>()
                    val account = AccountDataStore.getInstance().account
                    isEmpty = it?.rows?.size ?: 0 == 0
                    // isLoading is reset here and in the error callback, so a later call can load
                    // again after either outcome.
                    isLoading = false
                    it?.rows?.forEach { baseBean ->
                        val isMe = baseBean.baseComment.uid.toString() == account
                        val comment = baseBean.baseComment
                        commentData.add(
                            ListItem(
                                if (isMe) 1 else 0,
                                CommentItem().apply {
                                    content = comment.comment
                                    userName = comment.user.baseInfo.nickname
                                    headerUrl = comment.user.baseInfo.headerUrl
                                    this.isMe = isMe
                                    commendId = comment.commentID
                                    sendTimeStr = TimeUtil.calcTimeGapInStr(comment.createTime)
                                    uid = baseBean.baseComment.user.uid.toString()
                                }
                            )
                        )
                    }
                    //  反转列表顺序
                    commentData.reverse()
                    // isFirst and isRefresh are passed through unchanged so the observer can tell
                    // a first or refreshed page from an appended one.
                    commentLoadLiveData.postValue(PageResult(commentData, false, true, isFirst = isFirst, isRefrensh = isRefresh))
                },
                {
                    // No LiveData is posted on failure, so observers get no signal for a failed
                    // load.
                    isLoading = false
                    // A failed later page is asked for again on the next call.
                    if (!isRefresh) page--
                }
            ))
        }
    }

    fun publishComment(publishBean: VideoCommentPublishBean) {
        val observable = req().addVideoComment(publishBean).map(ResponseConvert())
        addSubscription(
            RequestHelper.subscribe(observable,
                { responseBean ->
                    commentIdLiveData.postValue(responseBean?.iCommentID)
                },
                {
                    // Posting 0 on failure means observers always get a value, and success may
                    // still post a null id.
                    commentIdLiveData.postValue(0)
                    it?.message?.let {
                        LibraryHelper.showToast(it)
                    }
                })
        )
    }
}
