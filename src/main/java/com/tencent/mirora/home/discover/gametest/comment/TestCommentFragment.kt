/*
 * Lists the top-level comments of one article, identified by the articleId read from the arguments
 * in connectMVP. The first load, load-more and manual refresh all call viewModel.loadCommentData
 * and differ only in the flag they pass. Tapping a row, or its comment_rv child, routes to the
 * detail page with the comment serialized to JSON. addComment routes to the publish page. Each of
 * these navigations sets needRefrensh, so the next onFragmentResume runs one manual refresh and
 * picks up replies or comments made elsewhere.
 */
package com.tencent.mirora.home.discover.gametest.comment

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.PublishCommentInfoBean
import com.tencent.gamermm.ui.page.Page
import com.tencent.gamermm.ui.page.PageState

import app.base.state.PageViewDefaults
import app.core.AppNavigation
import gamer.common.util.EventTracker

private const val ARTICLE_ID = "articleId"

private const val ARTICLE_NAME = "articleName"

/**
 * 测测详情页：展示一级评论
 */
class TestCommentFragment : TestBaseCommentFragment(), View.OnClickListener {
    var commentId = 0L
    /**
     * Set just before leaving for the detail or publish page, and consumed by onFragmentResume.
     */
    var needRefrensh = false

    override fun connectMVP() {
        super.connectMVP()
        articleId = arguments?.getLong(ARTICLE_ID, 0) ?: 0
        // The "回复" fallback applies only when arguments is null; a missing key yields the empty
        // default.
        articleName = arguments?.getString(ARTICLE_NAME, "") ?: "回复"
    }

    @Page(state = PageState.Empty)
    override fun emptyPage()
            = PageViewDefaults.showEmpty(this)

    override fun enableManualListRefresh(): Boolean
            = true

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
            = R.layout.activity_test_comment

    override fun loadPageData() {
        super.loadPageData()
        viewModel.loadCommentData(articleId, false)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
            }
        }
    }

    override fun setupContentView() {
        super.setupContentView()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        if (needRefrensh) {
            // Cleared before refreshing so that each return from another page triggers at most one
            // reload.
            needRefrensh = false
            onManualListRefresh()
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // Returns without action when the adapter has no item at the position.
        val multiItem = getAdapter().getItem(position) ?: return
        view?.let {
            when (view.id) {
                R.id.comment_rv -> {
                    multiItem?.commentBaseBean?.let {
                        // Set before navigating so that coming back reloads the list.
                        needRefrensh = true
                        // The detail page receives the comment as JSON together with articleId and
                        // articleName, which newInstance stored and connectMVP read.
                        Router.build(AppNavigation.getUrlApi().openTestCommentDetail(JsonUtil.toJson(it),
                                articleId, articleName))
                                .go(context)
                    }
                }
                else -> {}
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // Same lookup as onItemChildClick, so a whole-row tap opens the same detail page as a tap
        // on comment_rv.
        val multiItem = getAdapter().getItem(position) ?: return
        multiItem?.let {
            multiItem?.commentBaseBean?.let { bean ->
                needRefrensh = true
                Router.build(AppNavigation.getUrlApi().openTestCommentDetail(JsonUtil.toJson(bean), articleId, articleName))
                        .go(context)
            }
        }
    }

    override fun onListLoadMore() {
        // false is passed for paging, and true only from onManualListRefresh.
        viewModel.loadCommentData(articleId, false)
    }

    override fun onManualListRefresh() {
        viewModel.loadCommentData(articleId, true)
    }

    override fun addComment() {
        // Wraps the articleId in a PublishCommentInfoBean, which is sent to the publish page as
        // JSON.
        val publishBean = PublishCommentInfoBean(articleId, "")
        Router.build(AppNavigation.getUrlApi().openTestCommentPublish(JsonUtil.toJson(publishBean))).go(context)
        // Ensures the list reloads on resume so a newly published comment appears.
        needRefrensh = true
        // Records the send-comment action each time the publish page is opened.
        EventTracker("test_detailpage_sendcomment", "1").track()
    }

    companion object {
        fun newInstance(articleId: Long, articleName: String) = TestCommentFragment().apply {
            // Both values are read back in connectMVP under the same keys.
            arguments = Bundle().apply { putLong(ARTICLE_ID, articleId); putString(ARTICLE_NAME, articleName) }
        }
    }
}
