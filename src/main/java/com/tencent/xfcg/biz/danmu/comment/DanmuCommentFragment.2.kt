/*
 * Hosts a comment list with a text input panel, loading pages, posting, replying to and deleting
 * comments through a fragment-scoped DanmuCommentViewModel, while the shared DanmuViewModel
 * supplies the video and comment ids, the reply position and the input hint. Results come back
 * only through LiveData observers registered in initData and initListener, so both run from
 * onBindViewModels. Paging starts from the top of the list: load-more is triggered by scrolling
 * up, not down. The reply position is shared state, set when an item is tapped and reset to -1
 * once a sent comment has been handled.
 */
package com.tencent.xfcg.biz.danmu.comment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

private const val CURRENT_GROUP = "current_group"

class DanmuCommentFragment : BaseViewModeFragment<DanmuViewModel>(),
    View.OnClickListener {

    companion object {

        /**
         * The group id goes into the arguments bundle, and initParams reads it back into the
         * comment view model; a null id is read back as an empty string.
         */
        fun newInstance(groupId: String?): DanmuCommentFragment {
            val args = Bundle()
            args.putString(CURRENT_GROUP, groupId)
            val fragment = DanmuCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val videoCommentAdapter = VideoCommentAdapter()

    /**
     * Built lazily with this fragment as owner, so it lasts as long as the fragment and not the
     * activity.
     */
    private val commentViewmodel: DanmuCommentViewModel by lazy {
        ViewModelProvider(this).get(DanmuCommentViewModel::class.java)
    }

    override fun initParams() {
        commentViewmodel.groupId = arguments?.getString(CURRENT_GROUP, "") ?: ""
    }

    override fun onBindViewModels(viewModel: DanmuViewModel) {
        initData()
        initListener()
    }

    private fun initData() {
        viewModel.comment = 1
        videoCommentAdapter.setUpStatueView(
            TextStatueView(context),
            CustomSwitchStatueView(context)
        )
        // The load-more hook set up here ties the list's scrolling to the refresh layout's
        // load-more callback registered in initListener.
        recycle_comment.apply {
            adapter = videoCommentAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = null
            setupLoadMoreListener(rl_refresh)
        }
        commentViewmodel.messageRemoveLiveData.observe(
            viewLifecycleOwner
        ) {
            handleNotifyItem(videoCommentAdapter, it)
        }

        commentViewmodel.commentLoadLiveData.observe(
            viewLifecycleOwner
        ) {
            // A failed load is passed on as the second flag, and isLast tells the refresh layout
            // whether more pages remain.
            rl_refresh.handleSuccessData(it.isLast, !it.isSuccess)
            videoCommentAdapter.handleComment(it)
            // Comments loaded after the first load are scrolled to the last index after 100 ms, so
            // the adapter has the new rows before the scroll.
            if (it.isRefresh && !it.isFirstLoad) {
                recycle_comment.postDelayed(
                    { recycle_comment?.scrollToPosition(videoCommentAdapter.data?.lastIndex ?: 0) },
                    100
                )
            }
            // Cleared after handling, so if the same bean reaches this observer again it is no
            // longer treated as the first load.
            it.isFirstLoad = false
        }

        commentViewmodel.sendLiveData.observe(
            viewLifecycleOwner
        ) {
            // The view model posts 0 when publishing fails, so only a real comment id clears the
            // input and scrolls.
            if (it != 0L) {
                comment_inputview.clearContentView()
                it.getCmtInfoList()
            }
        }

        commentViewmodel.commentDeleteLiveData.observe(
            viewLifecycleOwner
        ) {
            videoCommentAdapter.deleteComment(it)
        }
        viewModel.textHintLiveData.observe(viewLifecycleOwner) {
            comment_inputview.setEditHint(it)
        }
    }

    private fun initListener() {
        comment_inputview.setOnClickListener(this)
        // The tapped position is kept as the reply target, and getCmtInfoList reads it once the
        // reply has been sent.
        videoCommentAdapter.onDetailItemClickListener = {
            viewModel.replyPosition = it
            openInputPanel()
        }
        // Deletion runs only after the dialog is confirmed, and the stored reply position is
        // passed as the adapter row to remove.
        videoCommentAdapter.onItemClickDelListener = {
            XfCgDialog.showDialog(
                requireContext(),
                message = getString(R.string.txt_cancel_subscribe_confirm),
                onClick = { _: View, _: String ->
                    commentViewmodel.deleteComment(it, viewModel.replyPosition)
                }
            )
        }
        viewModel.commentLiveData.observe(
            viewLifecycleOwner
        ) {
            // A new value starts over at the first page for that id, with the parent id left at 0.
            commentViewmodel.loadCommentReplyData(it, isFirst = true)
        }

        viewModel.replyCommentLiveData.observe(
            viewLifecycleOwner
        ) {
            comment_inputview.setSelectImage(if (it != 0L) R.drawable.ic_user_subscribe_selected else R.drawable.ic_user_subscribe)
            commentViewmodel.publishComment(it)
        }

        rl_refresh.setOnRefreshListener {
            // Pull-to-refresh reloads page 0 for the current video and parent comment.
            commentViewmodel.loadCommentReplyData(viewModel.videoId, viewModel.commentId, isFirst = true)
        }

        // Load-more asks for the next page; the view model advances pageNum because isFirst stays
        // false.
        rl_refresh.setOnLoadMoreListener {
            commentViewmodel.loadCommentReplyData(viewModel.videoId, viewModel.commentId, isRefrensh = true)
        }
        videoCommentAdapter.onClickerListener = this
        viewModel.sendContentLiveData.observe(
            viewLifecycleOwner
        ) {
            commentViewmodel.publishComment(it)
        }
    }

    private fun RecyclerView.setupLoadMoreListener(layout: SmartRefreshLayout?) = apply {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Fires only when scrolling has stopped and row 0 is fully visible, meaning
                    // the user has reached the top of the list.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        layout?.autoLoadMore()
                    }
                }
            }
        })
    }

    /**
     * Runs with the new comment id: it publishes the id as an event, then chooses where to scroll.
     * With replyPosition -1 the comment was top-level, so the parent id resets to 0 and the list
     * goes to the top. For replyPosition 3 the list goes to row 4, just below the replied comment,
     * and the position is reset to -1.
     */
    private fun Long.getCmtInfoList() {
        RxBus.publish(ReplyCommentEvent(this))
        if (viewModel.replyPosition == -1) {
            viewModel.commentId = 0
            recycle_comment.scrollToPosition(0)
        } else {
            recycle_comment.scrollToPosition(viewModel.replyPosition + 1)
            viewModel.replyPosition = -1
        }
    }

    override fun getLayoutID(): Int = R.layout.fragment_danmu_comment

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.comment_inputview -> {
                openInputPanel()
            }
            // The img_comment button opens the input at once, but only for a logged-in user.
            R.id.img_comment -> if (viewModel.isLogin) {
                comment_inputview.showInputView(true, XfCgActivityManager.getInstance().currentActivity)
            }
        }
    }

    /**
     * Opens the panel after a 100 ms delay instead of at once.
     */
    private fun openInputPanel() {
        comment_inputview.postDelayed({
            comment_inputview.showInputView(
                true,
                XfCgActivityManager.getInstance().currentActivity
            )
        }, 100)
    }
}
