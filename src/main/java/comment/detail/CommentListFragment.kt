/*
 * Shows a paged list of comments for one article inside a dialog-styled fragment. setupContentView
 * reads articleId and authorId from the arguments written by newInstance, subscribes to the view
 * model's load, count, like, delete and pin LiveData plus the shared publish LiveData, then starts
 * the first load. Loaded pages pass through onCommentLoaded, which stamps authorId onto every
 * comment before handing rows to the adapter. Taps on comment rows open the reply dialog, and taps
 * on the like or more buttons lead to view model calls whose results return through the observers
 * to update or reload the list.
 */
package comment.detail

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devsettings.DevSettingItem
import app.game.score.comment.CommentBottomSheets
import app.core.AppNavigation.getUrlApi
import app.page.comment.CommentPublishEvent
import d.g.d.u0.b0.page.PageResult
import video.comment.publish.CommentPublishDialog
import video.comment.publish.VideoManagerLiveData
import app.videotab.comment.CommentReplyDialog
import d.g.d.u0.b0.widget.VideoHelper
import ui.page.base.BaseListFragment
import app.text.span.GamerViewHolder
import app.base.state.PageViewDefaults
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.home.video.comment.VideoCommentViewModel
import com.tencent.mirora.model.bean.VideoCommentBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.page.PageState
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog
import java.util.ArrayList

/**
 * 视频评论列表的页面
 */
class CommentListFragment :
    BaseListFragment<CommentItem, GamerViewHolder, VideoCommentViewModel>(),
    View.OnClickListener {

    val items: MutableList<DevSettingItem> =
        ArrayList()

    private var recyclerView: RecyclerView? = null
    /**
     * Zero means no article id was passed; setupContentView then stops before attaching observers
     * or loading.
     */
    private var articleId: Long = 0L
    private var authorId: Long = 0L

    override fun provideRecyclerViewId(): Int {
        return R.id.bottom_recyclerview
    }

    /**
     * Publish events for any article arrive here; only those for this article trigger a reload
     * with the flag true, as loadPageData uses.
     */
    private fun onCommentPublish(commentBean: CommentPublishEvent) {
        if (commentBean.articleId == articleId) {
            viewModel.loadCommentData(articleId, true)
        }
    }

    /**
     * Two thirds of the screen height in integer math: a 2340 px screen gives 1560.
     */
    override fun getSheetHeight(): Int {
        return DisplayUtil.getScreenHeight(context) * 2 / 3
    }

    override fun createListAdapter(): BaseQuickAdapter<CommentItem, GamerViewHolder> {
        return ArticleListAdapter(false)
    }

    override fun createListLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    // 加载页面数据
    override fun loadPageData() {
        super.loadPageData()
        this.pageStateManager?.switchState(PageState.Loading)
        viewModel.loadCommentData(articleId, true)
    }

    override fun onClick(v: View?) {
        when (v?.id ?: 0) {
            // Opens the publish dialog for a new top-level comment on this article; soft input is
            // set to adjust nothing first, so the keyboard does not resize or pan the window
            // behind it.
            R.id.comment_pub_layout -> {
                activity?.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                val bean = VideoCommentBean()
                bean.idType = 2
                bean.id = articleId
                val dialog = CommentPublishDialog.Factory.newInstance(bean)
                dialog.show(childFragmentManager, "test")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialogStyle)
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_videotab_comment_layout
    }



    override fun onEmptyWidgetInflate(emptyWidget: View) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget)

        run {
            val layoutParams = emptyWidget.layoutParams
            // The 52 dp bottom margin is applied only when the empty view sits in a
            // ConstraintLayout; the params are assigned back so the change takes effect.
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.bottomMargin = DisplayUtil.DP2PX(52f)
                emptyWidget.layoutParams = layoutParams
            }
        }
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View,
        position: Int
    ) {
        super.onItemChildClick(adapter, view, position)

        val item = this.adapter.getItem(position)
        if (null == item) {
            return
        }
        val bean = item.commentBean?.baseComment ?: return
        // The row position is stored on the bean before it goes to addLike or the options sheet,
        // so later view model calls carry it with the comment.
        bean.adapterPosition = position

        when (view.id) {
            R.id.support_layout -> {
                if (VideoHelper.checkLoginOrGo(context)) {
                    viewModel.addLike(bean)
                }
            }

            R.id.more_operation -> {
                // isAuthor compares the account with the commenter's uid and, like
                // VideoHelper.enabled, allows delete; isCommentOwner compares with authorId, the
                // value stamped in onCommentLoaded. The sheet's chosen code is passed to
                // onMoreOptionSelected.
                val isAuthor =
                    GamerProvider.provideAuth().getAccountId() == bean.uid.toString()
                val enableDelete = isAuthor || VideoHelper.enabled
                val isCommentOwner = GamerProvider.provideAuth()
                    .getAccountId() == bean.authorId.toString()
                val sheet = CommentBottomSheets.showReplyDeleteTopSheet(
                    context,
                    enableDelete,
                    isCommentOwner,
                    bean.top
                ) {
                    onMoreOptionSelected(bean, it)
                }
                sheet.show()
            }
            else -> {

            }
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?, position: Int
    ) {
        super.onItemClick(adapter, view, position)

        val item = this.adapter.getItem(position)
        if (null == item) {
            return
        }

        // Only comment rows open the reply dialog, and their commentBean is assumed non-null.
        if (item.type == CommentItem.getTypeComment()) {
            CommentReplyDialog.newInstance(item.commentBean!!)
                .show(childFragmentManager, "commentReplyDlg")
        }

    }

    override fun enableManualListRefresh(): Boolean {

        return true
    }

    override fun onManualListRefresh() {
    }

    override fun onListLoadMore() {
        // Called without the flag that the other loads pass as true, so it asks for the next page
        // instead of a fresh first page.
        viewModel.loadCommentData(articleId)
    }


    private fun onCommentDeleted(position: Int) {
        // Out-of-range positions are ignored: with 5 rows, position 5 or -1 removes nothing, and a
        // null adapter counts as 0 rows.
        if (position >= 0 && position < adapter?.itemCount ?: 0) {
            adapter?.data?.removeAt(position)
            adapter?.notifyItemRemoved(position)
        }
    }

    private fun onHeatChanged(position: Int) {
        // Rebinding the row makes the provider redraw the like count and icon level.
        adapter?.notifyItemChanged(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the dimming behind the dialog window.
        dialog?.window?.setDimAmount(0f)
    }

    fun onCommentCountChanged(count: Int) {
        // The count view is made visible only when count is above zero.
        VH()
            .setText(R.id.comment_count, count.toString())
            .setVisible(R.id.comment_count, count > 0)
    }

    override fun setupContentView() {
        super.setupContentView()
        val extras = this.arguments

        articleId = extras?.getLong("articleId") ?: 0
        authorId = extras?.getLong("authorId") ?: 0

        if (articleId == 0L) {
            return
        }
        recyclerView = VH().getView(R.id.bottom_recyclerview)
        VH().setOnClickListener(R.id.comment_pub_layout, this@CommentListFragment)

        // Every observer is attached before loadPageData runs, so the first page reaches
        // onCommentLoaded.
        viewModel.commentLoadLiveData.observe(this, this::onCommentLoaded)
        viewModel.commentCountLiveData.observe(this, this::onCommentCountChanged)
        viewModel.heatLiveData.observe(this, this::onHeatChanged)
        viewModel.deleteLiveData.observe(this, this::onCommentDeleted)
        viewModel.commentTopLiveData.observe(this, this::onCommentTopChanged)
        VideoManagerLiveData.getInstance()
            .observe(this, this@CommentListFragment::onCommentPublish)

        loadPageData()
    }

    /**
     * The value is ignored; any pin change reloads the list from the first page.
     */
    private fun onCommentTopChanged(integer: Int?) {
        viewModel.loadCommentData(articleId, true)
    }

    private fun onCommentLoaded(result: PageResult) {
        // A network error page is shown only when the result is an error with the load-more view
        // gone; other errors fall through to the item handling below.
        if (result.isError && result.loadMoreViewGone) {
            this.pageStateManager?.switchState(PageState.NetworkError)
            return
        }
        val items = result.bean as MutableList<CommentItem>
        // An empty first load steps the page state through Init and Loading to Empty; an empty
        // load-more page goes on to showData instead.
        if (items.size == 0 && !result.loadMore) {
            this.pageStateManager?.switchState(PageState.Init)
            this.pageStateManager?.switchState(PageState.Loading)
            this.pageStateManager?.switchState(PageState.Empty)
            return
        }

        // 设置作者ID
        for (item in items) {
            // The provider shows its author tag when a comment's uid equals this authorId.
            item.commentBean?.baseComment?.authorId = this.authorId
        }

        // The last argument is true only for an empty page while the adapter holds at most 5 rows:
        // 0 new items with 3 rows gives true, with 6 rows false.
        showData(
            items,
            result.loadMore,
            result.loadMoreEnd,
            items.size == 0 && this.adapter.data.size <= 5
        )

        this.pageStateManager?.switchState(PageState.Normal)
    }

    // 1: 回复, 2: 删除, 5: 置顶
    private fun onMoreOptionSelected(videoCommentBean: VideoCommentBean, type: Int) {
        // Logged-out users are sent to the login page and no option runs.
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            Router.build(getUrlApi().getLoginUrl())
                .go(context)
            return
        }
        // Codes other than 1, 2 and 5 match no branch and do nothing.
        when (type) {
            1 -> {
                val dialog = CommentPublishDialog.Factory.newInstance(videoCommentBean)
                dialog.show(childFragmentManager, "test")
            }
            2 -> {
                // The sure button, labeled as a mis-tap, only dismisses; the delete call sits on
                // the cancel button's callback.
                GameButtonCommonDialog.Builder(context)
                    .setHideCloseButton(true)
                    .setTitle("确认删除该评论?")
                    .setSureText("手滑点错") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setCancelText("删除评论") { dialog, _ ->
                        //删除评论
                        viewModel.deleteComment(videoCommentBean)
                        dialog.dismiss()
                    }
                    .build()
                    .show()
            }
            5 -> {
                viewModel.topComment(videoCommentBean)
            }
        }
    }

    companion object {
        /**
         * Stores both ids under the same keys that setupContentView reads back.
         */
        fun newInstance(articleId: Long, authorId: Long): CommentListFragment =
            CommentListFragment().apply {
                arguments = Bundle().apply {
                    putLong("articleId", articleId)
                    putLong("authorId", authorId)
                }
            }
    }
}
