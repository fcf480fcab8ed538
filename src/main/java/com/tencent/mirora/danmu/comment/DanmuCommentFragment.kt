/*
 * Shows a group's comment thread as a chat-style list, and lets the user send, delete, copy and
 * like comments. The arguments give the group, which sets the article and comment ids used for
 * loading and publishing. The view model's LiveData results drive every list change: loaded pages,
 * published ids, deletions and recalls. Each result changes the view model's list or the adapter's
 * list and then notifies the adapter. A global layout listener on the window watches the keyboard
 * and swaps the reply bar with the edit bar. Scrolling near the top loads an earlier page, and
 * scrolling far from the end shows a jump-to-bottom button.
 */
package com.tencent.mirora.danmu.comment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.view.RxView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.KeyboardUtils
import com.tencent.mirora.R
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.model.bean.VideoCommentPublishBean
import com.tencent.mirora.widget.UfoRatingBar
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.widget.EllipsizeTextView
import app.base.mvvm.BaseMvpFragment
import app.game.model.CommentItem
import app.recycler.ListItem
import app.recycler.RecyclerAdapter
import app.text.span.GamerViewHolder
import app.image.ImageLoader2
import app.danmu.GroupCardTracker
import app.danmu2.QuoteDialog
import app.home.card.PopupMenus
import app.core.AppNavigation
import game.button.util.GameButtonBuildUtil2
import d.g.d.u0.b0.page.PageResult
import java.util.concurrent.TimeUnit

class DanmuCommentFragment : BaseMvpFragment<DanmuCommentViewModel>() {
    /**
     * Last keyboard state worked out by onGlobalLayout from the root view's height.
     */
    private var keyboardVisible: Boolean = false
    /**
     * Kept in a field so the same listener instance can be removed in onDestroyView.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }
    /**
     * Read once in initParam, so a later change of screen height is not reflected in keyboard
     * detection.
     */
    private var screenHeight: Int = 0
    /**
     * At most one message menu is kept here; it is dismissed before a new one is shown and when
     * the overlay is tapped.
     */
    private var popupWindow: PopupWindow? = null
    lateinit var commentRv: RecyclerView
    /**
     * Set true in publishComment and back to false in onCommentPublished, so only one send is in
     * flight at a time.
     */
    var isSending = false
        private set
    /**
     * Cleared by clearQuote whenever a send succeeds, the quote is removed, or the keyboard
     * closes.
     */
    var quoteComment: CommentItem? = null
        private set
    /**
     * Raw stored string of manager uids; the row binder tests it with a substring match, and it is
     * empty when nothing is stored.
     */
    private var groupManagerList: String? = null
    /**
     * Text of the comment being sent, used when the published id arrives to build the local row.
     */
    private var pendingComment: String? = null
    var adapter: RecyclerAdapter<CommentItem>? = null
        private set
    private var groupParamBean = GroupParamBean()

    override fun provideContentLayoutId(): Int = R.layout.fragment_danmu_group

    override fun initParam() {
        super.initParam()
        // A missing or non-GroupParamBean argument falls back to a default bean, so groupParamBean
        // is never null.
        groupParamBean = arguments?.getSerializable("current_group") as? GroupParamBean? ?: GroupParamBean()
        screenHeight = DisplayUtil.getScreenHeight(activity)
        groupManagerList = GamerProvider.provideStorage().getStringStorage(null, "danmu_group_manager_list", "")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupContentView() {
        // Paired with the removal in onDestroyView; without it the listener would keep running
        // onGlobalLayout after the view is gone.
        activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
        // commentRv must be assigned before setupCommentList and the scroll listener below,
        // because it is lateinit.
        commentRv = VH().getView(R.id.comment_rv)
        setupCommentList()
        TCloudImUtils.uploadSelfInfo()
        // Pull-to-refresh here loads an earlier page through onRefreshRequested; load-more by pull
        // is turned off.
        VH().getView<SmartRefreshLayout>(R.id.msg_rv).run {
            setOnRefreshListener { refreshLayout -> onRefreshRequested(refreshLayout) }
            setEnableLoadMore(false)
            setDragRate(1f)
        }
        VH().setOnClickListener(R.id.reply_tv) { view -> onReplyClick(view) }
            .setOnClickListener(R.id.send_btn) { view -> onSendClick(view) }
            .setOnClickListener(R.id.group_empty_layout) { view -> onEmptyLayoutClick(view) }
            .setOnClickListener(R.id.go_bottom_view) { view -> onGoBottomClick(view) }
            .setOnClickListener(R.id.quote_delete_view) { view -> onQuoteDeleteClick(view) }
            .setVisible(R.id.go_bottom_view, false)
            .setGone(R.id.publish_image_iv, false)
            .setGone(R.id.publish_video_iv, false)
        // The listener hides the jump button on every state change and shows it again only when
        // the list stops far from its end.
        commentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                VH().setVisible(R.id.go_bottom_view, false)
                // States 0 and 2 are RecyclerView's idle and settling states, so the check runs
                // when a drag ends or a fling is slowing down.
                if (newState == 0 || newState == 2) {
                    val linearLayoutManager = commentRv.layoutManager
                    if (linearLayoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                        // For example, 40 comments with the first visible row at 20 leaves 20 rows
                        // below, which is more than 15, so the button shows.
                        if (viewModel.comments.size - firstVisibleItemPosition > 15) {
                            VH().setVisible(R.id.go_bottom_view, true)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = commentRv.layoutManager
                if (linearLayoutManager is LinearLayoutManager) {
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                    // Every scroll event with one of the first four rows visible asks for an
                    // earlier page; loadComments returns early once the view model reports it is
                    // empty.
                    if (firstVisibleItemPosition <= 3) {
                        loadComments(false, false)
                    }
                }
            }
        })
        showNoGroupHint()
    }

    private fun showNoGroupHint() {
        // Without a group id the add-group layout and the like icon are hidden, and the reply bar
        // gets its own prompt text.
        if (groupParamBean.groupId == null) {
            VH()
                .setGone(R.id.add_group_layout, false)
                .setGone(R.id.add_like_iv, false)
                .setText(R.id.reply_tv, "请输入信息")
                .setHint(R.id.reply_comment, "请输入信息")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    override fun connectMVP() {
        super.connectMVP()
        // The non-null assertions assume the view model never posts null to these three LiveData
        // streams.
        viewModel.commentLoadLiveData.observe(this, Observer<PageResult> { pageResult -> onCommentLoaded(pageResult!!) })
        viewModel.commentItemLiveData.observe(this, Observer<ListItem<CommentItem>?> { commentItemListItem -> onCommentDeleted(commentItemListItem) })
        viewModel.commentIdLiveData.observe(this, Observer<Long> { commentId -> onCommentPublished(commentId!!) })
        viewModel.deletedPositionLiveData.observe(this, Observer<Int> { deletedPosition -> onMessageRecalled(deletedPosition!!) })
        // The first load is a refresh, which replaces the adapter's items and jumps to the last
        // row in onCommentLoaded.
        loadComments(true, false)
    }

    private fun setupCommentList() {
        // The adapter is only built when the fragment has a context; otherwise adapter stays null
        // and every adapter?. call below does nothing.
        commentRv.layoutManager = LinearLayoutManager(context)
        context?.let { context ->
            val adapter2 = RecyclerAdapter<CommentItem>(
                context,
                mutableMapOf(
                    0 to R.layout.im_item_livehome_comment,
                    1 to R.layout.im_item_livehome_my_comment,
                    2 to R.layout.im_item_livehome_comment_long,
                    3 to R.layout.im_item_livehome_comment_long_me
                )
            ) { gamerViewHolder, commentItem, i, itemType ->
                val context = this@DanmuCommentFragment.context ?: return@RecyclerAdapter

                // The uid is searched for as a substring of the stored manager string, and a null
                // uid searches for the empty string.
                val isManager = groupManagerList?.contains(commentItem.uid.orEmpty()) == true
                gamerViewHolder.setGone(
                    R.id.manager_iv,
                    !StringUtil.isEmpty(commentItem.uid) && isManager
                )
                // Long-press on the row opens the menu with the position bound here; long rows
                // also attach the same menu to their text view in the branch further down.
                gamerViewHolder.getView<View>(R.id.comment_base_layout)
                    .setOnLongClickListener {
                        buildMessageMenu(context, commentItem, gamerViewHolder, i)
                        true
                    }
                // Types 0 and 1 use the short layouts and bind plain text, while types 2 and 3 use
                // the long layouts, which need commentDetailSelfBean.
                if (itemType < 2) {
                    gamerViewHolder.setText(R.id.comment_tv, commentItem.content)
                    // Max widths are screen width minus fixed dp margins; on a 1080px-wide screen
                    // at density 3, 148dp is 444px, so the text caps at 636px.
                    gamerViewHolder.getView<TextView>(R.id.comment_tv)?.maxWidth =
                        DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 148f)
                    gamerViewHolder.getView<TextView>(R.id.send_user_name_tv)
                        ?.maxWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(
                        context, 175f
                    )
                    gamerViewHolder.getView<TextView>(R.id.send_user_content)
                        ?.maxWidth = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(
                        context, 170f
                    )
                    // The quote block is shown only when the comment carries a quoted comment.
                    gamerViewHolder.setGone(
                        R.id.quote_layout,
                        commentItem.quoteCommentBean != null
                    )
                    commentItem.quoteCommentBean?.run {
                        gamerViewHolder.setText(
                            R.id.send_user_name_tv,
                            "$userName $sendTimeStr"
                        ).setText(
                            R.id.send_user_content,
                            if (StringUtil.isEmpty(title)) content
                            else "# $title $content"
                        )
                            .setOnClickListener(R.id.quote_layout) { view ->
                                onQuoteClick(
                                    this,
                                    view
                                )
                            }
                    }

                } else if (commentItem.commentDetailSelfBean == null) {
                    // A long-layout row without detail data returns here, so its avatar, name and
                    // click handlers are left as the recycled view had them.
                    return@RecyclerAdapter
                } else {
                    gamerViewHolder.getView<EllipsizeTextView>(R.id.comment_etv).run {
                        setTextWithListener(commentItem.content, ::onExpandChanged)
                        setOnLongClickListener { onCommentLongClick(context, commentItem, gamerViewHolder, it) }
                    }
                    val commentBaseLayout = gamerViewHolder.getView<View>(R.id.comment_base_layout)
                    // The long layouts sit in a ConstraintLayout; the cast fails if that layout
                    // changes its parent type.
                    val layoutParams = commentBaseLayout.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width =
                        DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 128f)
                    commentBaseLayout.layoutParams = layoutParams
                    // Game icon, played state and score show only when the detail has a positive
                    // game id; otherwise the tip text falls back to a fixed label.
                    gamerViewHolder.setGone(
                        R.id.game_icon_cv,
                        commentItem.commentDetailSelfBean.game_id > 0
                    )
                        .setGone(
                            R.id.played_state_cv,
                            commentItem.commentDetailSelfBean.game_id > 0
                        )
                        .setGone(R.id.game_score, commentItem.commentDetailSelfBean.game_id > 0)
                        .setBackgroundRes(
                            R.id.top_bg,
                            if (commentItem.isMe) R.mipmap.app_danmu_group_icon_msg_topbg_my else R.mipmap.app_danmu_group_icon_msg_topbg
                        )
                        .setBackgroundColor(
                            R.id.played_state_tv,
                            if (commentItem.commentDetailSelfBean.is_played == 1) Color.parseColor("#ffc0ef4b") else -1
                        )
                        .setText(
                            R.id.comment_like_tv,
                            "+" + commentItem.commentDetailSelfBean.heartCnt
                        )
                        .setText(
                            R.id.played_state_tv,
                            if (commentItem.commentDetailSelfBean.is_played == 1) "玩过" else "没玩过"
                        )
                        .setText(
                            R.id.game_tip_tv,
                            if (commentItem.commentDetailSelfBean.game_id > 0) commentItem.commentDetailSelfBean.gameTags else "先锋社群"
                        )
                        .getView<UfoRatingBar>(R.id.game_score)
                        .setRating(commentItem.commentDetailSelfBean.star.toFloat())
                    // Old emoji views are removed first, because recycled rows would otherwise
                    // keep the previous comment's emojis.
                    gamerViewHolder.getView<LinearLayout>(R.id.emoji_layout)?.let { layout ->
                        layout.removeAllViews()
                        // At most four non-empty review emojis are shown
                        commentItem.commentDetailSelfBean.review_list
                            ?.asSequence()
                            ?.filter { it.isNullOrEmpty().not() }
                            ?.forEachIndexed { i, s ->
                                if (i < 4) {
                                    TCloudImUtils.getEmojiResources()[s]?.let { res ->
                                        if (res > 0) {
                                            val group = LayoutInflater.from(context)
                                                .inflate(R.layout.fragment_danmu_group_emotion_layout, layout, false)
                                            ImageLoader2.getInstance()
                                                .loadResourceImage(
                                                    context,
                                                    res,
                                                    group.findViewById(R.id.emoji_iv)
                                                )
                                            layout.addView(group)
                                        }
                                    }
                                }
                            }
                    }

                    gamerViewHolder.loadImageCenterCrop(
                        context,
                        R.id.game_icon,
                        commentItem.commentDetailSelfBean.gameIcon,
                        DisplayUtil.dip2px(context, 8f)
                    )
                    // throttleFirst lets only the first click in each one-second window reach
                    // onSupportClick, so a quick double tap sends one toggle.
                    RxView.clicks(gamerViewHolder.getView(R.id.support_layout))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe { aVoid -> onSupportClick(commentItem, gamerViewHolder, aVoid) }
                    if (commentItem.commentDetailSelfBean.game_id > 0) {
                        gamerViewHolder.setOnClickListener(
                            R.id.game_icon
                        ) { v -> onGameIconClick(commentItem, v) }
                    }
                    gamerViewHolder.setText(
                        R.id.game_name_tv,
                        commentItem.commentDetailSelfBean.title
                    )
                }
                gamerViewHolder.loadRoundImage(
                    context,
                    R.id.user_head_iv,
                    commentItem.headerUrl,
                    DisplayUtil.dip2px(context, 18f)
                )
                // Name and send time are bound only for the layouts mapped to types 0 and 2; types
                // 1 and 3 leave those views as they are.
                if (itemType == 0 || itemType == 2) {
                    gamerViewHolder.setText(R.id.user_name_tv, commentItem.userName)
                        .setText(R.id.send_time, commentItem.sendTimeStr)
                }
                gamerViewHolder.setOnClickListener(R.id.user_head_iv) { view ->
                    onHeadClick(
                        commentItem,
                        context,
                        view
                    )
                }
            }
            adapter = adapter2
            commentRv.adapter = adapter2
        }
    }

    private fun onExpandChanged(b: Boolean) {
    }

    /**
     * Uses the holder's current adapter position, unlike the row long-press, which passes the
     * position captured at bind time.
     */
    private fun onCommentLongClick(context: Context,
                                   commentItem: CommentItem,
                                   gamerViewHolder: GamerViewHolder,
                                   v: View): Boolean {
        buildMessageMenu(context, commentItem, gamerViewHolder, gamerViewHolder.adapterPosition)
        return true
    }

    private fun onSupportClick(commentItem: CommentItem,
                               gamerViewHolder: GamerViewHolder,
                               aVoid: Void?) {
        // The current hasHeart is passed so the call can flip it; the callback reports success and
        // the new state.
        GameButtonBuildUtil2.toggleGameLike(
            commentItem.commentDetailSelfBean.hasHeart,
            commentItem.commentDetailSelfBean.articleId,
            commentItem.commentDetailSelfBean.commentId
        ) { success, hasHeart ->
            onHeartResult(commentItem, gamerViewHolder, success, hasHeart)
        }
    }

    private fun onHeartResult(commentItem: CommentItem,
                              gamerViewHolder: GamerViewHolder,
                              success: Boolean,
                              hasHeart: Int) {
        // On failure nothing changes, so the shown count stays in step with the last confirmed
        // state.
        if (success) {
            GroupCardTracker.reportGroupChatClick(9, groupParamBean)
            commentItem.commentDetailSelfBean.hasHeart = hasHeart
            // A result of 1 counts as liked; for example a count of 5 becomes 6 and shows "+6",
            // and any other value lowers the count by one.
            if (hasHeart == 1) {
                commentItem.commentDetailSelfBean.heartCnt++
            } else {
                commentItem.commentDetailSelfBean.heartCnt--
            }
            gamerViewHolder.setText(
                R.id.comment_like_tv,
                "+" + commentItem.commentDetailSelfBean.heartCnt
            )
        }
    }

    private fun onGameIconClick(commentItem: CommentItem, v: View) {
        // The game id is widened to Long for the detail URL; the request code is derived from that
        // same URL.
        val url = AppNavigation.getUrlApi().getGameDetailUrl(commentItem.commentDetailSelfBean.game_id.toLong())
        Router.build(url)
            .requestCode(Router.getRequestCode(url))
            .singleTask()
            .pageSource("19")
            .go(getContext())
    }

    private fun buildMessageMenu(context: Context,
                                 commentItem: CommentItem,
                                 gamerViewHolder: GamerViewHolder,
                                 adapterPosition: Int) {
        // The empty layout is shown as a full overlay while the menu is open, so a tap outside
        // goes to onEmptyLayoutClick, which dismisses the menu.
        VH().setGone(R.id.group_empty_layout, true)
        // A menu still open from an earlier long-press is dismissed before the new one replaces
        // it.
        popupWindow?.dismiss()
        popupWindow = PopupMenus.showMessageMenu(
            context,
            commentItem.isMe,
            gamerViewHolder.getView(R.id.tip_start_layout),
            false,
            true,
            object : PopupMenus.MenuListener {
                // Any choice hides the overlay again; type 1 deletes, type 2 copies the text, and
                // other types only close the menu.
                override fun onItemClick(msgType: Int) {
                    VH().setGone(R.id.group_empty_layout, false)
                    when (msgType) {
                        // The row's current position is read when delete is chosen, so rows
                        // inserted or removed since binding do not shift it.
                        1 -> viewModel.deleteComment(commentItem.commendId,
                            commentRv.findContainingViewHolder(gamerViewHolder.getView<View>(R.id.comment_base_layout))
                                ?.adapterPosition?.takeIf { it >= 0 } ?: adapterPosition)
                        2 -> {
                            SystemUtil.copyTextToClipboard("msg", commentItem.content)
                            LibraryHelper.showToast("消息已复制")
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    /**
     * The item is removed from the view model's list and from the adapter's list on its own terms,
     * each only when found by equality, so a miss in one list does not block the other.
     */
    private fun onCommentDeleted(commentItemListItem: ListItem<CommentItem>?) {
        try {
            val i = viewModel.comments.indexOf(commentItemListItem)
            if (i >= 0) {
                viewModel.comments.removeAt(i)
            }
            val index = adapter?.items?.indexOf(commentItemListItem) ?: -1
            if (index >= 0) {
                adapter?.items?.removeAt(index)
                adapter?.notifyItemRemoved(index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onCommentPublished(commentId: Long) {
        // Sending is re-enabled whatever the result; an id of zero or below adds no row and leaves
        // the typed text in place.
        isSending = false
        if (commentId > 0) {
            val item = CommentItem()
            // The text is the one that was sent, so edits made while the send was pending are not
            // shown as part of it.
            val sentComment = pendingComment.orEmpty()
            item.content = sentComment
            val info = AccountDataStore.getInstance().accountInfo
            item.userName = info.mUserNickname
            item.headerUrl = info.headerUrl
            item.sendTimeStr = "刚刚"
            item.uid = info.mUserAccount
            item.sendTime = System.currentTimeMillis() / 1000
            item.isMe = true
            item.commendId = commentId
            // Published rows are added as item type 1 and appended at the end of the adapter list.
            val listItem = ListItem<CommentItem>(1, item)
            adapter?.items?.add(listItem)
            // The new row's index is size minus one; for example, ten items after the add give
            // index 9, and the guard keeps it at 0 or above.
            var index = (adapter?.items?.size ?: 0) - 1
            index = if (index >= 0) index else 0
            adapter?.notifyItemInserted(index)
            // The box is cleared only if it still holds exactly the sent text, so anything typed
            // during the send is kept.
            if (VH().getView<TextView>(R.id.reply_comment).text.trim().toString() == sentComment) {
                VH().getView<TextView>(R.id.reply_comment).text = ""
            }
            val finalIndex = index
            // The scroll is delayed 300ms, so it runs after the insert has been laid out.
            commentRv.postDelayed({ scrollToPosition(finalIndex) }, 300)
            clearQuote()
        }
    }

    private fun scrollToPosition(index: Int) {
        commentRv.smoothScrollToPosition(index)
    }

    /**
     * Removes the row at the position reported by the view model; unlike onCommentDeleted, it does
     * not touch viewModel.comments.
     */
    private fun onMessageRecalled(deletedPosition: Int) {
        adapter?.items?.removeAt(deletedPosition)
        adapter?.notifyItemRemoved(deletedPosition)
        LibraryHelper.showToast("消息已撤回")
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        // Once the view model reports no more pages, the spinner is stopped and a toast is shown
        // instead of loading.
        if (viewModel.isEmpty) {
            VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
            LibraryHelper.showToast("已全部加载")
        } else {
            loadComments(false, false)
        }
    }

    private fun onCommentLoaded(pageResult: PageResult) {
        // An unchecked cast; a bean of another type gives null, and then nothing is updated and
        // the refresh spinner is not finished.
        val data = pageResult.bean as? MutableList<ListItem<CommentItem>>
        if (data != null && adapter != null) {
            // Refresh replaces the list and jumps to the last row; load-more appends and
            // smooth-scrolls to the bottom; a first page is put before the current rows.
            if (pageResult.isRefrensh) {
                adapter!!.items.clear()
                adapter!!.items.addAll(data)
                adapter!!.notifyDataSetChanged()
                try {
                    val index = (adapter?.items?.size ?: 0) - 1
                    commentRv.scrollToPosition(index)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (pageResult.loadMore) {
                adapter!!.items.addAll(data)
                adapter!!.notifyDataSetChanged()
                scrollToBottom()
            } else if (pageResult.isFirst) {
                // Putting the page at index 0 with a range insert lets the visible rows keep their
                // place when earlier comments arrive.
                adapter!!.items.addAll(0, data)
                adapter!!.notifyItemRangeInserted(0, data.size)
            }
            VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
        }
    }

    private fun onReplyClick(view: View) {
        GroupCardTracker.reportGroupChatClick(1, groupParamBean)
        KeyboardUtils.showSoftInput(VH().getView<View>(R.id.reply_comment))
    }

    private fun onSendClick(view: View) {
        publishComment()
        GroupCardTracker.reportGroupChatClick(3, groupParamBean)
    }

    private fun onEmptyLayoutClick(view: View) {
        // The popup reference is dropped after dismissing it, so buildMessageMenu has nothing left
        // to dismiss.
        popupWindow?.dismiss()
        VH().setGone(R.id.group_empty_layout, false)
        popupWindow = null
    }

    private fun onGoBottomClick(view: View) {
        scrollToBottom()
    }

    private fun onQuoteDeleteClick(view: View) {
        clearQuote()
    }

    private fun onQuoteClick(quoteComment: CommentItem.QuoteComment, v: View) {
        val content = quoteComment.content
        QuoteDialog.newInstance(content).show(childFragmentManager, "quoteContent")
    }

    private fun onHeadClick(commentItem: CommentItem, context: Context, view: View) {
        Router.build(AppNavigation.getUrlApi().getUserPageUrl(commentItem.uid, "7"))
            .go(context)
    }

    // The keyboard counts as shown when the root view shrinks by more than 100dp
    private fun onGlobalLayout() {
        val context = getContext() ?: return
        // For example, a 2400px screen at density 3 gives a threshold of 2400 - 300 = 2100px, so a
        // root view 1400px tall counts as keyboard shown.
        keyboardVisible = mRootView.height < screenHeight - DisplayUtil.dip2px(context, 100f)
        if (keyboardVisible) {
            // Checking the current state makes the swap run once per keyboard change instead of on
            // every global layout pass.
            if (VH().getView<View>(R.id.reply_layout).visibility == View.VISIBLE) {
                // The count is captured now, and the scroll and focus are posted so they run after
                // this layout pass.
                val count = if (adapter != null) adapter!!.items.size else 0
                if (count > 0) {
                    commentRv.postDelayed({ scrollToPositionAndFocus(count) }, 0)
                }
                // The reply bar is hidden and the edit row and send button are shown while the
                // keyboard is up.
                VH().setGone(R.id.reply_layout, false)
                    .setGone(R.id.reply_edit_layout, true)
                    .setGone(R.id.send_btn, true)
            }
        } else if (VH().getView<View>(R.id.reply_layout).visibility == View.GONE) {
            VH().setGone(R.id.reply_layout, true)
                .setGone(R.id.reply_edit_layout, false)
                .setGone(R.id.send_btn, false)
            // Closing the keyboard restores the reply bar and drops any pending quote.
            clearQuote()
        }
    }

    private fun scrollToPositionAndFocus(count: Int) {
        commentRv.smoothScrollToPosition(count)
        VH().getView<EditText>(R.id.reply_comment).requestFocus()
    }

    fun loadComments(isRefresh: Boolean, isLoadMore: Boolean) {
        // Without a refresh, an empty view model only stops the spinner; the isLoadMore argument
        // is not read.
        if (!isRefresh && viewModel.isEmpty) {
            VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
        } else {
            // Ids that do not parse as numbers are sent as 0.
            val articleId = groupParamBean.articleId.toLongOrNull() ?: 0L
            val commentId = groupParamBean.commentId.toLongOrNull() ?: 0L
            // A refresh asks for a fresh list; any other call sets the last flag, which the view
            // model uses for paging.
            viewModel.loadCommentReplyData(articleId, commentId, isRefresh, !isRefresh)
        }
    }

    private fun publishComment() {
        // Only trimmed text is sent, so whitespace-only input is ignored.
        val comment = VH().getView<TextView>(R.id.reply_comment).text.trim().toString()
        if (comment.length > 0 && !isSending) {
            // isSending is set before the request so repeated taps on send cannot start a second
            // publish until onCommentPublished runs.
            isSending = true
            val bean = VideoCommentPublishBean()
            bean.comment = comment
            // Saved so onCommentPublished can show the text that was sent rather than what the box
            // holds later.
            pendingComment = comment
            // id and pid come from the group's article and comment ids, and each becomes 0 if it
            // does not parse.
            bean.id = groupParamBean.articleId.toLongOrNull() ?: 0L
            bean.pid = groupParamBean.commentId.toLongOrNull() ?: 0L
            bean.idType = groupParamBean.idType
            viewModel.publishComment(bean)
        }
    }

    fun clearQuote() {
        quoteComment = null
        VH().setText(R.id.quote_tv, null)
            .setGone(R.id.quote_layout, false)
    }

    private fun scrollToLastItem() {
        try {
            val index = (adapter?.items?.size ?: 0) - 1
            commentRv.smoothScrollToPosition(index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scrollToBottom() {
        // Posting defers the scroll until after the adapter change has been laid out.
        commentRv.post { scrollToLastItem() }
    }

    companion object {

        /**
         * The bundle key must match the one read in initParam, or the fragment falls back to a
         * default GroupParamBean.
         */
        fun newInstance(groupParamBean: GroupParamBean): DanmuCommentFragment {
            val args = Bundle()
            args.putSerializable("current_group", groupParamBean)
            val fragment = DanmuCommentFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
