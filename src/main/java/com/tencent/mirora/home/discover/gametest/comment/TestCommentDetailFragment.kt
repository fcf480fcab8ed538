/*
 * Shows one top-level comment as a header with its replies listed below, working from a serialized
 * comment bean passed in the arguments. initParam reads the bean, and connectMVP depends on it: it
 * prepares the bean's base comment for detail display or closes the activity when there is no
 * bean. loadPageData, onListLoadMore and onManualListRefresh all request replies through
 * viewModel.loadCommentReplyData with the same bean and articleId. The header's like and reply
 * controls are routed through onClick.
 */
package com.tencent.mirora.home.discover.gametest.comment

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import com.tencent.mirora.R
import com.tencent.mirora.model.bean.VideoCommentBaseBean
import com.tencent.gamermm.ui.page.Page
import com.tencent.gamermm.ui.page.PageState

import app.base.state.PageViewDefaults

private const val ARTICLE_ID = "articleId"

private const val COMMENT_BEAN = "commentBean"

/**
 * 测测评论详情页：头部为一级评论，可以点赞、回复
 */
class TestCommentDetailFragment : TestBaseCommentFragment(), View.OnClickListener {

    var commentBean: VideoCommentBaseBean? = null
    var commentId = 0L

    override fun connectMVP() {
        super.connectMVP()
        // also returns the bean itself, so the run branch fires only when commentBean is null; a
        // bean whose baseComment is null still stays open.
        commentBean?.also {
            it.baseComment?.apply {
                subComment.clear()
                isInDetail = true
                // Clearing subComment leaves replies to come only from the reply load, and the
                // comment is pinned to adapter position 0.
                adapterPosition = 0
            }
        } ?: run {
            activity?.finish()
            // Returning here skips setting commentId and articleId.
            return
        }

        commentId = commentBean?.id ?: 0L
        articleId = arguments?.getLong(ARTICLE_ID, 0) ?: 0
    }

    override fun initParam() {
        super.initParam()
        // The safe cast yields null on a missing or mismatched value, which connectMVP turns into
        // finishing the activity.
        commentBean = arguments?.getSerializable(COMMENT_BEAN) as? VideoCommentBaseBean
    }

    @Page(state = PageState.Empty)
    override fun emptyPage()
            = PageViewDefaults.showEmpty(this)

    override fun perfLoadingParams(): Array<String>
            = PageViewDefaults.perfLoadingParams(this)

    @Page(state = PageState.NetworkError)
    override fun networkError()
            = PageViewDefaults.showNetworkError(this)

    @Page(state = PageState.ServerLogicError)
    override fun serverLogicError()
            = PageViewDefaults.showServerLogicError(this)

    @LayoutRes
    override fun provideServerLogicErrorLayout(): Int
            = PageViewDefaults.provideServerLogicErrorLayout(this)

    override fun onServerLogicErrorWidgetInflate(view: View?)
            = PageViewDefaults.onServerLogicErrorWidgetInflate(this, view)

    override fun provideContentLayoutId(): Int
            = R.layout.activity_test_comment_detail

    override fun loadPageData() {
        super.loadPageData()
        commentBean?.apply {
            // Copies the like count from baseComment onto the outer bean, or 0 without one, before
            // it is sent with the reply request.
            heartCnt = baseComment?.heartCnt ?: 0 //同步数据
            // The third argument is false here and in onListLoadMore, and true only in
            // onManualListRefresh.
            viewModel.loadCommentReplyData(this, articleId, false)
        }
    }

    override val isDetailPage: Boolean
            get() = true

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.reply_comment -> {
                    // Replies opened from the header target the top-level comment itself.
                    commentBean?.baseComment?.let(::replyToCommment)
                }

                R.id.commenter_support_layout -> {
                    commentBean?.baseComment?.let {
                        // Both the like and its tracking are skipped when the bean or its base
                        // comment is null.
                        viewModel.addLike(it)
                        trackComment(it)
                    }
                }
                else -> {}
            }
        }
    }

    override fun setupContentView() {
        super.setupContentView()
        VH().setOnClickListener(R.id.reply_comment, this)
                .setOnClickListener(R.id.commenter_support_layout, this)
        commentBean?.baseComment?.apply {
            // A non-zero hasHeart marks the support icon selected; for example, hasHeart 1 with
            // heartCnt 12 shows a selected icon and "12".
            VH().setSelected(R.id.icon_support, hasHeart != 0)
                    .setText(R.id.support_count, heartCnt.toString())
        }
    }

    override fun onListLoadMore() {
        commentBean?.let { viewModel.loadCommentReplyData(it, articleId, false) }
    }

    override fun onManualListRefresh() {
        commentBean?.let { viewModel.loadCommentReplyData(it, articleId, true) }
    }

    /**
     * Re-applies the same like state as setupContentView, so the header follows changes to the top
     * item.
     */
    override fun onTopItemChange() {
        commentBean?.baseComment?.apply {
            VH().setSelected(R.id.icon_support, hasHeart != 0)
                    .setText(R.id.support_count, heartCnt.toString())
        }
    }

    companion object {
        /**
         * The bean goes into the Bundle as Serializable under COMMENT_BEAN, and initParam reads it
         * back under the same key.
         */
        fun newInstance(bean: VideoCommentBaseBean, articleId: Long) = TestCommentDetailFragment().apply {
            arguments = Bundle().apply {
                putSerializable(COMMENT_BEAN, bean)
                putLong(ARTICLE_ID, articleId)
            }
        }
    }
}
