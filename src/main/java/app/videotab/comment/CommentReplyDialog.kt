/*
 * Shows one top-level video comment and its replies in a bottom sheet list. The comment arrives as
 * a serialized argument and is read in setupContentView. That method then observes the view
 * model's load, like and delete LiveData and requests the first reply page. Each loaded page goes
 * through onCommentsLoaded, which puts the original comment at row 0 on a first load or refresh;
 * row 0 is treated as that comment throughout. Row taps route through onItemChildClick to likes,
 * or through handleMoreOperation to reply or delete, and results come back through the observers
 * to update or remove rows.
 */
package app.videotab.comment

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.video.comment.VideoCommentViewModel
import com.tencent.mirora.model.bean.VideoCommentBaseBean
import com.tencent.mirora.model.bean.VideoCommentBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog
import app.page.comment.CommentPublishEvent
import app.core.AppNavigation
import app.devsettings.DevSettingItem
import app.game.score.comment.CommentBottomSheets
import app.text.span.GamerViewHolder
import ui.page.base.BaseListFragment
import comment.detail.ArticleListAdapter
import comment.detail.CommentItem
import d.g.d.u0.b0.page.PageResult
import video.comment.publish.CommentPublishDialog
import video.comment.publish.VideoManagerLiveData
import d.g.d.u0.b0.widget.VideoHelper

class CommentReplyDialog : BaseListFragment<CommentItem, GamerViewHolder, VideoCommentViewModel>()
    , View.OnClickListener {

    /**
     * The top-level comment taken from commentBaseBean.baseComment; it supplies the ids for every
     * reply load.
     */
    private var commentBean: VideoCommentBean? = null
    private var recyclerView: RecyclerView? = null
    private var commentBaseBean: VideoCommentBaseBean? = null

    /**
     * Any action requires a login; without one the user is sent to the login page and nothing else
     * runs.
     */
    private fun handleMoreOperation(comment: VideoCommentBean, position: Int, event: Int) {
        if (!GamerProvider.provideAuth().isAlreadyLogin) {
            Router.build(AppNavigation.getUrlApi().loginPageUrl()).go(context)
            return
        }
        when (event) {
            1 -> {
                // Row 0 is the original comment, so replying to it passes level 0; a reply to any
                // later row passes that reply's uid.
                val level = if (position > 0) {
                    comment.uid
                } else {
                    0L
                }
                val subTitleId = commentBean?.commentID ?: 0L
                CommentPublishDialog.newInstance(comment, 1, level, subTitleId)
                    .show(childFragmentManager, "test")
            }
            // The button set through setCancelText does the deletion; the one set through
            // setSureText only closes the dialog.
            2 -> {
                GameButtonCommonDialog.Builder(context)
                    .setHideCloseButton(true)
                    .setTitle("确认删除该评论?")
                    .setSureText("手滑点错") { dialog, o ->
                        dialog.dismiss()
                    }
                    .setCancelText("删除评论") { dialog, o ->
                        viewModel.deleteComment(comment)
                        dialog.dismiss()
                    }
                    .build()
                    .show()
            }
        }
    }

    private fun onCommentsLoaded(page: PageResult) {
        val items: MutableList<CommentItem> = page.bean as MutableList<CommentItem>
        // 首次加载或刷新时, 在列表顶部插入原评论
        if (adapter.data.size == 0 || page.isRefrensh) {
            val item = CommentItem().apply {
                type = CommentItem.TYPE_COMMENT
                this.commentBean?.baseComment?.subComment = null
                this.isExpanded = true
                this.commentBean = commentBaseBean
            }
            items.add(0, item)
        }
        // The last flag is true when the page had no replies. For example, a first load with 0
        // replies gives a list of 1 item, the header alone.
        showData(items, page.loadMore, page.loadMoreEnd, items.size == 1)
    }

    private fun onHeatChanged(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    private fun onCommentDeleted(position: Int) {
        // Deleting row 0 removes the whole thread, so the dialog posts an event carrying the
        // comment id and closes instead of removing a row.
        if (position == 0) {
            VideoManagerLiveData.getInstance()
                .postValue(
                    CommentPublishEvent(
                        0,
                        commentBean?.id ?: 0,
                        commentBean?.id ?: 0
                    )
                )
            dismiss()
        } else if (position >= 0 && position < (adapter?.itemCount ?: 0)) {
            adapter?.data?.removeAt(position)
            adapter?.notifyItemRemoved(position)
        }
    }

    private fun onRefreshRequested(event: CommentPublishEvent) {
        // Only events with fromPage == 1 trigger a reload. Unlike the first and load-more calls,
        // this reload passes true as its third argument.
        if (event.fromPage == 1) {
            viewModel.loadCommentReplyData(
                commentBean?.id ?: 0, commentBean?.commentID ?: 0,
                true
            )
        }
    }

    private fun onBackClicked(view: View) {
        dismiss()
    }

    companion object Factory {
        fun newInstance(bean: VideoCommentBaseBean): CommentReplyDialog {
            val dialog = CommentReplyDialog()
            val args = Bundle()
            // The key must match the one read in setupContentView.
            args.putSerializable("commentBean", bean)
            dialog.arguments = args
            return dialog
        }
    }

    override fun getSheetHeight(): Int {
        // Integer math multiplies before dividing, so a 2400 px screen gives 1600 px.
        return DisplayUtil.getScreenHeight(context) * 2 / 3
    }

    override fun createListAdapter(): BaseQuickAdapter<CommentItem, GamerViewHolder> {
        return ArticleListAdapter(true)
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun enableManualListRefresh(): Boolean {
        return true
    }

    override fun onManualListRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.BottomDialogStyle)
    }

    override fun onClick(view: View?) {
        val id = view?.id ?: 0
        when (id) {
            R.id.comment_pub_layout -> {
                // The host window is set not to adjust for the soft keyboard before the publish
                // dialog opens.
                activity?.window!!.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                )
                // This relies on setupContentView having set commentBean; otherwise the dialog
                // would already have been dismissed.
                CommentPublishDialog.newInstance(commentBean!!, 1)
                    .show(childFragmentManager, "test")
            }
        }
    }

    override fun setupContentView() {
        super.setupContentView()
        commentBaseBean =
            arguments?.getSerializable("commentBean") as? VideoCommentBaseBean
        commentBean = commentBaseBean?.baseComment
        // Without a valid argument the sheet closes before any observer is registered or any load
        // is started.
        if (commentBean == null) {
            dismiss()
            return
        }

        // The replies held on the passed bean are cleared; the reply rows come only from
        // loadCommentReplyData.
        commentBean!!.subComment?.clear()
        recyclerView = VH().getView(R.id.bottom_recyclerview)
        VH().setOnClickListener(R.id.comment_pub_layout, this)

        // 加载数据获取成功
        viewModel.commentLoadLiveData.observe(this) {
            onCommentsLoaded(it)
        }
        viewModel.heatLiveData.observe(this) {
            onHeatChanged(it)
        }
        // 删除回调
        viewModel.deleteLiveData.observe(this) {
            onCommentDeleted(it)
        }
        VideoManagerLiveData.getInstance().observe(this) {
            onRefreshRequested(it)
        }
        VH().setOnClickListener(R.id.back_icon) {
            onBackClicked(it)
        }
        // 加载二级评论数据
        viewModel.loadCommentReplyData(commentBean?.id ?: 0, commentBean?.commentID ?: 0)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_videotab_comment_reply_layout
    }

    override fun provideRecyclerViewId(): Int {
        return R.id.bottom_recyclerview
    }

    override fun onListLoadMore() {
        viewModel.loadCommentReplyData(commentBean?.id ?: 0, commentBean?.commentID ?: 0)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        super.onItemChildClick(adapter, view, position)
        // A missing item, for example after a removal, ends the handler.
        val comment: CommentItem? = this.adapter.getItem(position)
        if (comment == null) {
            return
        }
        comment.commentBean?.baseComment?.let { bean ->
            bean.adapterPosition = position
            when (view.id) {
                R.id.more_operation -> {
                    val strings =
                        if (GamerProvider.provideAuth().accountId == bean.uid.toString() || VideoHelper.enabled) { // 自己的评论
                            CommentBottomSheets.showReplyDeleteTopSheet(
                                context,
                                true,
                                false,
                                bean.top
                            ) { o -> handleMoreOperation(bean, position, o) }
                        } else { // 别人的评论
                            CommentBottomSheets.showReplyDeleteTopSheet(
                                context,
                                false,
                                false,
                                bean.top
                            ) { o -> handleMoreOperation(bean, position, o) }
                        }
                    strings.show()
                }
                R.id.support_layout -> {
                    // A like is sent only when checkLoginOrGo returns true.
                    if (VideoHelper.checkLoginOrGo(context)) {
                        viewModel.addLike(bean)
                    }
                }
            }
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dim amount of 0 keeps the content behind the sheet from being darkened.
        dialog?.window?.let { it.setDimAmount(0.0f) }
    }

    val pendingItems = mutableListOf<DevSettingItem>()

}
