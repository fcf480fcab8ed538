/*
 * Shows a paged comment list that subclasses extend, with all data and actions routed through
 * TestCommentViewModel. connectMVP creates the view model and subscribes to its LiveData streams.
 * Those streams then drive the page state, the comment count, single-row refreshes and full
 * reloads. Row clicks first demand login, then call the view model directly or open a sheet
 * offering reply, delete, report or like. Replies and deletions come back through
 * commentPublishLiveData and deleteLiveData, and both reload the list.
 */
package com.tencent.mirora.home.discover.gametest.comment

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.TestCommentPublishBean
import com.tencent.mirora.model.bean.VideoCommentBaseBean
import com.tencent.mirora.model.bean.VideoCommentBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.Page
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.ReplyDialog
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog
import app.page.comment.CommentOperator
import app.game.score.comment.CommentBottomSheets
import d.g.d.u0.b0.widget.VideoHelper
import gamer.common.util.EventTracker
import app.base.state.PageViewDefaults
import app.text.span.GamerViewHolder
import ui.page.base.BaseListFragment2

abstract class TestBaseCommentFragment : BaseListFragment2<TestCommentDetailMultiItem, GamerViewHolder>() {

    lateinit var viewModel: TestCommentViewModel
    /**
     * Sent as ver_id in replies, as game_id in tracking, and to CommentOperator.openComment when
     * reporting.
     */
    var articleId = 0L
    var articleName = "回复"

    override fun connectMVP() {
        super.connectMVP()
        // viewModel is lateinit, so every click path below needs connectMVP to have run first.
        viewModel = createViewModel(TestCommentViewModel::class.java)
        viewModel.commentLoadLiveData.observe(this) { result ->
            if (result.isError && result.isFirst) {
                providePageStateManager()?.switchState(PageState.NetworkError)
                return@observe
            }
            val isRefrensh = result.isRefrensh
            if (isRefrensh) {
                finishRefresh(true)
            }
            val datas = result.bean as MutableList<TestCommentDetailMultiItem>
            // An empty result that is not a load-more steps the state manager through Init and
            // Loading before Empty.
            if (datas.isEmpty() && !result.loadMore) {
                providePageStateManager()?.switchState(PageState.Init)
                providePageStateManager()?.switchState(PageState.Loading)
                providePageStateManager()?.switchState(PageState.Empty)
            } else {
                // The last flag is true only when this page is empty and the adapter holds at most
                // five rows, e.g. an empty load-more after 3 rows.
                showData(
                    datas, result.loadMore, result.loadMoreEnd,
                    datas.isEmpty() && adapter.data.size <= 5
                )
                providePageStateManager()?.switchState(PageState.Loading)
                showPageNormal()
            }
        }

        viewModel.commentCountLiveData.observe(this) { t ->
            VH()
                .setText(R.id.comment_count, "" + t)
                .setVisible(R.id.comment_count, t > 0)
        }
        viewModel.heatLiveData.observe(this) { t ->
            if (t == 0) {
                onTopItemChange()
            }
            adapter?.notifyItemChanged(t)
        }
        viewModel.forcusUserLiveData.observe(this) { t -> adapter?.notifyItemChanged(t) }
        // Deleting or publishing reloads the whole list instead of editing adapter rows.
        viewModel.deleteLiveData.observe(this) { t -> onManualListRefresh() }
        viewModel.commentPublishLiveData.observe(this) { t -> onManualListRefresh() }
    }

    override fun enableManualListRefresh(): Boolean {
        return true
    }

    override fun createListAdapter(): BaseQuickAdapter<TestCommentDetailMultiItem, GamerViewHolder> {
        return TestCommentDetailAdapter()
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun enableListLoadMore(): Boolean {
        return true
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemChildClick(adapter, view, position)
        if (view == null)
            return
        val id = view.id
        val item = this.adapter.getItem(position) ?: return

        // Every action below needs a logged-in user, and a false result ends the click here.
        if (!VideoHelper.checkLoginOrGo(activity)) {
            return
        }

        val multiItem = item

        val commentBeforeBean: VideoCommentBaseBean? = multiItem.commentBaseBean
        val comment: VideoCommentBean? = commentBeforeBean?.baseComment
        // The click position is stored on the comment before any view-model call; the heat and
        // follow observers refresh rows by a position value.
        comment?.adapterPosition = position
        when (id) {
            R.id.comment_attention -> if (comment != null) {
                comment.adapterPosition = position
                viewModel.focusOrCancelFocusUser(comment)
            }
            R.id.more_operation ->
                //点赞和回复
                if (comment != null) {
                    popupCommentMenu(comment)
                }
            R.id.support_count, R.id.support_icon -> if (comment != null) {
                comment.adapterPosition = position
                viewModel.addLike(comment)
                trackComment(comment)
            }
            else
            -> {

            }
        }
    }

    fun popupCommentMenu(comment: VideoCommentBean) {
        // The like choice is offered only when hasHeart is 0.
        val showLike = comment.hasHeart == 0
        // The author's uid is turned into a string and compared with the signed-in account id; the
        // result decides what the sheet offers.
        val self = "" + comment.user.uid == GamerProvider.provideAuth().accountId
        // menu choices: 1 reply, 2 delete, 3 report, 6 like
        val options = CommentBottomSheets.showReplyLikeSheet(context, self, showLike) { choice ->
            when (choice) {
                6 -> {
                    viewModel.addLike(comment)
                    trackComment(comment)
                }

                1 -> replyToCommment(comment)
                3 -> CommentOperator.openComment(
                    articleId,
                    comment.commentID, context
                )
                // The sure-text button only dismisses. The cancel-text button calls deleteComment,
                // and the list reloads when deleteLiveData emits.
                2 -> GameButtonCommonDialog.Builder(context)
                    .setHideCloseButton(true)
                    .setTitle("确认删除该评论?")
                    .setSureText("手滑点错") { dialog, which -> dialog.dismiss() }
                    .setCancelText("删除评论") { dialog, which ->
                        viewModel.deleteComment(comment)
                        dialog.dismiss()
                    }
                    .build().show()
            }
        }
        options.show()
    }

    fun replyToCommment(comment: VideoCommentBean) {
        // Tracked when the dialog opens, so a cancelled reply is still counted.
        EventTracker("test_detailpage_sendcomment", "1").track()
        ReplyDialog.create(context, object : ReplyDialog.ReplyListener {
            override fun onCancelButtonClick(dialog: ReplyDialog) {
                dialog.dismiss()
            }

            override fun onSendButtonClick(dialog: ReplyDialog, replyContent: String) {
                dialog.dismiss()
                viewModel.publishComment(TestCommentPublishBean().apply {
                    this.content = replyContent
                    this.ver_id = articleId
                    // A top-level comment (pid 0) becomes the parent, while a reply keeps its own
                    // pid. Replying to comment 42 whose pid is 7 therefore sends pid 7, keeping
                    // replies one level deep.
                    this.pid = if (comment.pid == 0L) comment.commentID else comment.pid
                    // The answered user is the author of the tapped comment, even when that
                    // comment is itself a reply.
                    this.be_ans_uid = comment.user.uid
                })
            }
        }).show()
    }

    private fun goCommentEditPage(comment: VideoCommentBean) {
    }

    /**
     * page_source is 1 only where isDetailPage is overridden to true. extra_info is 2 when the
     * comment answers a user (beAnsUID non-zero), otherwise 1.
     */
    open fun trackComment(comment: VideoCommentBean) {
        EventTracker("test_detailpage_replycomment", "1")
            .addParam("action", "1")
            .addParam("page_source", if (isDetailPage) "1" else "0")
            .addParam("comment_id", "" + comment.commentID)
            .addParam("game_id", "" + articleId)
            .addParam("extra_info", if (comment.beAnsUID != 0) "2" else "1")
            .track()
    }

    open val isDetailPage: Boolean
        get() = false

    /** The write-a-comment entry of the page; the comment list opens the publish page. */
    open fun addComment() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Page(state = PageState.ServerLogicError)
    override fun serverLogicError() {
        PageViewDefaults.showServerLogicError(this)
    }

    @Page(state = PageState.NetworkError)
    override fun networkError() {
        PageViewDefaults.showNetworkError(this)
    }

    @LayoutRes
    open fun provideServerLogicErrorLayout(): Int {
        return PageViewDefaults.provideServerLogicErrorLayout(this)
    }

    open fun onServerLogicErrorWidgetInflate(view: View?) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, view)
    }

    @Page(state = PageState.Empty)
    open fun emptyPage() {
        PageViewDefaults.showEmpty(this)
    }

    override fun perfLoadingParams(): Array<String> {
        return PageViewDefaults.perfLoadingParams(this)
    }


    /**
     * Empty hook, called by the heat observer when position 0 changes.
     */
    open fun onTopItemChange() {

    }
}
