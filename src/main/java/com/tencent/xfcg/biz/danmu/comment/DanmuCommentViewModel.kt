/*
 * Fetches comment pages, deletes comments and publishes new ones through req() calls, handing each
 * result to a LiveData field that the fragment observes. Loading is the only stateful path:
 * pageNum and isLoadData are shared between calls and are kept in step on both success and
 * failure. The first page also fetches the user's own comments and puts them ahead of the rest
 * before the rows are turned into view items.
 */
package com.tencent.xfcg.biz.danmu.comment

import androidx.lifecycle.MutableLiveData
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.TimeUtil
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.danmu.base.BaseLoadBean
import com.tencent.xfcg.biz.danmu.base.BaseViewData
import com.tencent.xfcg.biz.danmu.bean.CommentTopBean
import com.tencent.xfcg.biz.danmu.bean.ImCommentDetailBean
import com.tencent.xfcg.biz.danmu.bean.VideoCommentListBean
import com.tencent.xfcg.biz.danmu.bean.VideoCommentPublishBean
import com.tencent.xfcg.biz.ui.config.setting.BaseViewModel
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.network.ResponseConvert
import rx.Observable

/**
 * Page size sent with every comment-list request.
 */
private const val COMMENT_SIZE = 10

class DanmuCommentViewModel : BaseViewModel() {
    var isLoadData = false
    /**
     * Set to true when a page comes back with no rows.
     */
    var isLastPage = false
    var pageNum = 0
    var aList: MutableList<BaseViewData<ImCommentDetailBean>> = ArrayList()
    var startTime = 0L
    var messageRemoveLiveData = MutableLiveData<BaseViewData<ImCommentDetailBean>?>()
    var groupId: String? = ""
    /**
     * Receives the new comment id after a successful publish, or 0 after a failure.
     */
    var sendLiveData = MutableLiveData<Long>()
    /**
     * Receives the adapter position that the caller passed to deleteComment, and only after the
     * server call succeeds.
     */
    var commentDeleteLiveData = MutableLiveData<Int>()
    var commentLoadLiveData = MutableLiveData<BaseLoadBean>()
    var commentPublishLiveData = MutableLiveData<String>()

    fun loadCommentReplyData(
        articleId: Long,
        pid: Long = 0,
        isFirst: Boolean = false,
        isRefrensh: Boolean = false
    ) {
        // Drops overlapping calls. The flag is cleared on success and on failure.
        if (isLoadData) return
        // The page index starts at 0. For example, after page 0 a later call asks for page 1; if
        // that call fails the index falls back to 0, so the next call asks for page 1 again.
        if (isFirst) {
            pageNum = 0
        } else {
            pageNum += 1
        }

        isLoadData = true
        // The second request is made only for page 0; on later pages Observable.just(null) keeps
        // zip working with nothing to merge.
        Observable.zip(
            req().getVideoComment(articleId, 2, pageNum, COMMENT_SIZE, pid.toString()).map(
                ResponseConvert()
            ),
            if (pageNum == 0) req().getSelfSimpleCommentList(
                articleId,
                2,
                pid.toString()
            ).map(ResponseConvert()) else Observable.just(null)
        ) { comments, ownComments ->
            // On the first page the user's own comments are merged in ahead of the others
            if (ownComments != null) {
                val listBean = VideoCommentListBean()
                // Totals are summed, so 25 other comments plus 3 own comments give 28, and the own
                // rows are added first.
                listBean.total = (comments?.total ?: 0) + ownComments.total
                listBean.rows = ArrayList()
                ownComments.rows?.let { listBean.rows?.addAll(it) }
                comments?.rows?.let { listBean.rows?.addAll(it) }
                listBean
            } else comments
        }?.getCommonResp({
            val aList = mutableListOf<BaseViewData<ImCommentDetailBean>>()
            val userId = XfCgAuthInfo.getUserId()
            isLastPage = it?.rows?.size?:0 == 0

            isLoadData = false
            it?.rows?.forEach {
                // Own comments get view type 1 and all others get 0, comparing the comment's uid
                // as a string with the logged-in user id.
                val isMe = it.baseComment.uid.toString() == userId
                aList.add(
                    BaseViewData<ImCommentDetailBean>(if (isMe) 1 else 0, ImCommentDetailBean().apply {
                        content = it.baseComment.comment
                        userName = it.baseComment.user.baseInfo.nickname
                        headerUrl = it.baseComment.user.baseInfo.headerUrl
                        this.isMe = isMe
                        commendId = it.baseComment.commentID
                        sendTimeStr = TimeUtil.calcTimeGapInStr(it.baseComment.createTime)
                        uid = it.baseComment.user.uid.toString()
                    })
                )
            }
            // The rows are reversed before posting, so the adapter gets them in the opposite order
            // to the response.
            aList.reverse()
            commentLoadLiveData.postValue(BaseLoadBean(aList, false, true, isRefrensh, isFirst = isFirst))
        }, fail = {
            isLoadData = false
            // A failed later page is asked for again on the next call.
            if (!isFirst) pageNum -= 1
        })?.also { addSubscription(it) }
    }

    /**
     * Sends a CommentTopBean with the id and 0. On failure only a toast with the error message is
     * shown, and no position is posted.
     */
    fun deleteComment(commentId: Long, position: Int) {
        CommentTopBean(commentId, 0).let { bean ->
            req().commentDelete(bean).map(ResponseConvert<Void>()).getCommonResp({
                commentDeleteLiveData.postValue(position)
            }, fail = {
                it?.message?.let { message ->
                    LibraryHelper.showToast(message)
                }
            }).also { addSubscription(it) }
        }
    }

    /**
     * Publishes the comment, then reports the result through sendLiveData.
     */
    fun publishComment(bean: VideoCommentPublishBean) {
        req().addArticleComment(bean).map(ResponseConvert()).getCommonResp({
            sendLiveData.postValue(it?.iCommentID)
        }, fail = {
            sendLiveData.postValue(0)
            it?.let { error ->
                error.message?.let { message ->
                    LibraryHelper.showToast(message)
                }
            }
        }).also { addSubscription(it) }
    }
}
