/*
 * Shows a chat screen for a group or for a one-to-one conversation, described by a GroupParamBean
 * read from the fragment arguments. A RecyclerView of CommentItem rows uses the view type to pick
 * one of ten layouts, and long presses open a menu to revoke, copy or quote a message.
 * DanmuGroupViewModel feeds the screen through LiveData: commentPageData fills or extends the
 * adapter, revokedMessage removes rows, and checkedText starts the real send through
 * TCloudImUtils, whose success appends a local copy of the message. The observers read
 * commentAdapter and commentRv, so setupContentView must have set both before data arrives. Unread
 * counts are cleared on stop, and two flags force a reload on the next resume.
 */
package com.tencent.mirora.danmu.group

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.view.RxView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.image.ImageLoader2
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.gamermm.auth.account.AccountDataStore
import com.tencent.xfcg.biz.bean.WebInputTextBean
import game.button.util.GameButtonBuildUtil2
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.mirora.danmu.TCloudImUtils
import app.recycler.RecyclerAdapter
import app.recycler.ListItem
import app.core.AppNavigation
import app.game.model.CommentItem
import app.home.card.PopupMenus
import com.tencent.xfcg.biz.danmu.view.CircleProgressView
import com.tencent.xfcg.biz.danmu.view.EllipsizeTextView
import com.tencent.xfcg.biz.danmu.view.UfoRatingBar
import ui.page.base.BasePageFragment2
import com.tencent.xfcg.biz.ui.web.LandInputDialogFragment
import app.text.span.GamerViewHolder
import java.util.concurrent.TimeUnit

private const val CURRENT_GROUP = "current_group"

/**
 * The lifecycle splits the work: setupContentView wires views and listeners, connectMVP creates
 * the view model and its observers, onResume reloads after publishing or sharing, and onStop
 * clears the unread count.
 */
class DanmuGroupFragment : BasePageFragment2() {

    /**
     * Width used to cap bubble, card and image sizes. It starts as a fixed 325dp converted to
     * pixels and is replaced by commentRv's measured width when the first page arrives.
     */
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * Identifies the conversation. groupId marks a group chat, userId a one-to-one chat, and
     * articleId the linked article. It is replaced from the arguments in setupContentView, with an
     * empty bean when none is found.
     */
    private var groupParamBean = GroupParamBean()

    /**
     * The message menu that is open now. It is kept so that a new long press, a tap on the
     * group_empty_layout overlay, or hiding the fragment can dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    lateinit var viewModel: DanmuGroupViewModel
    var commentAdapter: RecyclerAdapter<CommentItem>? = null
    lateinit var commentRv: RecyclerView
    /**
     * Blocks double sends. onSendClick sets it, and it is cleared when checkedText yields empty
     * text or when the send callback returns, whether or not the send succeeded.
     */
    var isSendMsg = false
    /**
     * Raw stored string that is searched with a substring contains() for each message's uid to
     * decide whether the manager badge is shown. Its default is an empty string.
     */
    private var danmuGroupManagerList: String? = null
    private var isShowKeyBoard = false
    /**
     * The message being replied to. It is passed to sendGroupTextMessage and copied into the local
     * echo, and resetQuote clears it after a successful send.
     */
    var quoteComment: CommentItem? = null

    override fun provideContentLayoutId(): Int = R.layout.fragment_danmu_group

    /**
     * Runs the view setup. commentRv must be bound and given its adapter here, because the
     * observers in connectMVP return early or touch commentRv directly.
     */
    override fun setupContentView() {
        val view = mRootView
        // 64+244+17 = 325dp, for example 975px at density 3. This is only a provisional width
        // until the first page sets it to commentRv.width.
        screenWidth = DisplayUtil.dip2px(context, (64 + 244 + 17).toFloat())
        // The key must match the one newInstance writes. A missing or wrongly typed argument falls
        // back to an empty bean, so groupId and userId are null.
        groupParamBean = (arguments?.getSerializable("current_group") as? GroupParamBean)
            ?: GroupParamBean()
        screenHeight = DisplayUtil.getScreenHeight(activity)
        // Loaded once per view creation, so manager changes stored later are not seen until the
        // view is rebuilt.
        danmuGroupManagerList = GUStorageManager.getInstance().storageUtils.getString(
            "danmu_group_manager_list",
            ""
        )

        // Assigned before bindCommentList, which sets the layout manager and adapter on it.
        commentRv = VH().getView<RecyclerView>(R.id.comment_rv)
        bindCommentList()
        TCloudImUtils.uploadSelfInfo()
        // A click listener makes the root clickable, so taps on empty areas are consumed instead
        // of reaching views beneath the fragment.
        view.setOnClickListener {}

        // Pull-to-refresh at the top asks for the next page relative to viewModel.currentMessage.
        // When the view model reports empty, it only stops the spinner and shows a toast.
        VH().getView<SmartRefreshLayout>(R.id.msg_rv).setOnRefreshListener {
            if (viewModel.empty) {
                VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
                LibraryHelper.showToast("已全部加载")
                return@setOnRefreshListener
            } else {
                getGroupMsg(true, false)
            }
        }
        // Only the pull-down gesture is used. setDragRate(1f) makes the header follow the finger
        // one to one.
        VH().getView<SmartRefreshLayout>(R.id.msg_rv).setEnableLoadMore(false)
        VH().getView<SmartRefreshLayout>(R.id.msg_rv).setDragRate(1f)

        // Opens the publish page. fromPublish makes the next onResume reload the first page so the
        // new post appears.
        VH().setOnClickListener(R.id.add_like_iv) { v ->
            fromPublish = true
            // The bean is cloned so that clearing groupId for the publish page leaves this
            // fragment's bean untouched, because it still drives loading and onStop.
            val details = groupParamBean.clone() as GroupParamBean
            details.groupId = null
            Router.build(AppNavigation.getUrlApi().openDanmuPublish(GsonUtils.toJson(details))).go(activity)
        }
        VH().setOnClickListener(R.id.go_bottom_view) { v ->
            scrollToLast()
        }
        // Makes the same focusArticle call with flag 0 as code 5 in showMoreMenu.
        VH().setOnClickListener(R.id.right_button) { v ->
            viewModel.focusArticle(groupParamBean.articleId, 0)
        }

        // Text typed in the dialog goes through onSendClick, which checks it before sending.
        VH().setOnClickListener(R.id.reply_tv) { v ->
            LandInputDialogFragment.create(WebInputTextBean()) {
                onSendClick(it)
            }.show(childFragmentManager, "inputDlg")
        }

        VH().setOnClickListener(R.id.toolbar_navigation_icon) { v ->
            //close by close button
            activity?.finish()
        }

        // One-to-one chats (userId set) show the peer's name, and other chats show the article
        // name.
        VH().setText(
            R.id.toolbar_title_left,
            if (groupParamBean.userId != null) groupParamBean.userName else groupParamBean.articleName
        )
        VH().setVisible(R.id.go_bottom_view, false)
        // go_bottom_view is hidden on every state change. It is shown again only when scrolling
        // settles or stops with more than 15 messages after the first visible row. For example,
        // with 100 messages, first visible row 80 gives 20 and the button shows, while row 90
        // gives 10 and it stays hidden.
        commentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                VH().setVisible(R.id.go_bottom_view, false)
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager =
                        commentRv.layoutManager as? LinearLayoutManager ?: return
                    val lastItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Counts viewModel.messageList, not the adapter items, so rows added only to
                    // the adapter, such as a local send echo, are not included.
                    if (viewModel.messageList.size - lastItemPosition > 15) {
                        VH().setVisible(R.id.go_bottom_view, true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager =
                    commentRv.layoutManager as? LinearLayoutManager ?: return

                val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                // Positions 0 to 3 count as near the top. This fires on every onScrolled callback
                // while those rows are visible. getGroupMsg returns early only when currentMessage
                // is null.
                if (firstItemPosition <= 3) {
                    getGroupMsg(true, false)
                }
            }
        })
        // group_empty_layout is the overlay shown while a message menu is open. Tapping it
        // dismisses the menu, hides the overlay and drops the reference.
        VH().setOnClickListener(R.id.group_empty_layout) { v ->
            popupWindow?.dismiss()
            VH().setGone(R.id.group_empty_layout, false)
            popupWindow = null
        }
        // Runs after the listeners are set, so it can override the reply hint text for chats
        // without a group.
        changeViewState()
    }

    /**
     * Creates the view model, registers its message listener, and subscribes the observers that
     * drive the list. The first page load is requested at the end.
     */
    override fun connectMVP() {
        super.connectMVP()
        viewModel = createViewModel(DanmuGroupViewModel::class.java)
        viewModel.addMsgListener()
        viewModel.commentPageData.observe(this) {
            // Any payload that is not a list is ignored, and so is a page that arrives while
            // commentAdapter is null.
            val dataList = it.bean as? MutableList<ListItem<CommentItem>> ?: return@observe
            val adapter = commentAdapter ?: return@observe
            // The first page replaces all rows, takes the list's real width for later sizing, and
            // jumps to the bottom. An empty page gives position -1, which is inside the try.
            if (it.isFirst) {
                screenWidth = commentRv.width
                adapter.items.clear()
                adapter.items.addAll(dataList)
                adapter.notifyDataSetChanged()
                try {
                    val itemCount = commentAdapter?.items?.size ?: 0
                    commentRv.scrollToPosition(itemCount - 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // A loadMore page is appended and the list smooth-scrolls to the end. A refresh
                // page is inserted at index 0 with a range notification, so existing rows keep
                // their place instead of being rebound.
                if (it.loadMore) {
                    adapter.items.addAll(dataList)
                    adapter.notifyDataSetChanged()
                    scrollToLast()
                } else if (it.isRefrensh) {
                    adapter.items.addAll(0, dataList)
                    adapter.notifyItemRangeInserted(0, dataList.size)
                }
            }
            // Runs after every branch, so the pull-to-refresh spinner stops whichever kind of page
            // arrived.
            VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
        }
        // Removes the revoked message from both the view model's list and the adapter. Each lookup
        // uses equals against the emitted value, and an index of -1 in either list skips that
        // removal.
        viewModel.revokedMessage.observe(this) { data ->
            //先删除源列表
            try {
                val dataIndex = viewModel.messageList.indexOf(data)
                if (dataIndex >= 0) {
                    viewModel.messageList.removeAt(dataIndex)
                }
                val itemIndex = commentAdapter?.items?.indexOf(data) ?: -1
                if (itemIndex >= 0) {
                    commentAdapter?.items?.removeAt(itemIndex)
                    commentAdapter?.notifyItemRemoved(itemIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Receives the result of checkCommentText. Null or empty means the text was rejected, so
        // only the send lock is released.
        viewModel.checkedText.observe(this) {
            if (it.isNullOrEmpty()) {
                isSendMsg = false
                return@observe
            } else {
                // The callback clears isSendMsg whether the send succeeds or fails. Only on
                // success is a local copy of the message added, so a failed send leaves the list
                // unchanged.
                TCloudImUtils.sendGroupTextMessage(groupParamBean, it, quoteComment) { success, msg ->
                    isSendMsg = false
                    if (success) {
                        // Converted before resetQuote clears quoteComment, so the echo keeps the
                        // quote.
                        val quoteCommentBean = TCloudImUtils.toCustomData(quoteComment)
                        val sendBean = CommentItem().apply {
                            content = it
                            userName = AccountDataStore.getInstance().accountInfo.mUserNickname
                            headerUrl = AccountDataStore.getInstance().accountInfo.headerUrl
                            sendTimeStr = "刚刚"
                            uid = AccountDataStore.getInstance().account
                            // Seconds, not milliseconds.
                            sendTime = System.currentTimeMillis() / 1000
                            isMe = true
                            message = msg
                            this.quoteCommentBean = quoteCommentBean
                        }
                        // View type 1 is the own-message plain text layout.
                        val data = ListItem(1, sendBean)
                        commentAdapter?.items?.add(data)
                        // Index of the row just added. The clamp to 0 only matters when
                        // commentAdapter is null and the size falls back to 0.
                        var itemCount = (commentAdapter?.items?.size ?: 0) - 1
                        if (itemCount < 0) {
                            itemCount = 0
                        }
                        commentAdapter?.notifyItemInserted(itemCount)
                        // The scroll runs 300 ms later on the list's message queue, after the
                        // insertion notification has been handled.
                        commentRv.postDelayed({
                            commentRv.smoothScrollToPosition(itemCount)
                        }, 300)
                        resetQuote()
                    }
                }
            }

        }
        // One-to-one chats load at once. Article chats wait for articleFocused, which also shows
        // right_button while the article is not followed, and every emission reloads the first
        // page.
        if (groupParamBean.userId != null) {
            getGroupMsg(false, true)
        } else {
            viewModel.articleFocused.observe(this) {
                VH().setVisible(R.id.right_button, !it)
                    .setText(R.id.toolbar_button_name, "关注")
                getGroupMsg(false, true)
            }
        }
        // Any focusState emission hides the follow button, whatever value it carries.
        viewModel.focusState.observe(this) {
            VH().setGone(R.id.right_button, false)
        }
        // Article details are fetched only when an articleId is present. showMoreMenu and
        // showSummaryMenu read them later from viewModel.articleDetail.
        groupParamBean.articleId?.let {
            viewModel.getArticleInfo(it)
        }
    }

    /**
     * Without a groupId, the publish entry is hidden and the reply box gets its input hint.
     */
    private fun changeViewState() {
        if (groupParamBean.groupId == null) {
            VH().setGone(R.id.add_like_iv, false)
                .setText(R.id.reply_tv, "请输入信息")
        }
    }

    /**
     * A paging request with no currentMessage stops the spinner and returns without a request.
     * Other requests go to the view model with the current bean and false as the last argument.
     */
    private fun getGroupMsg(loadMore: Boolean, refresh: Boolean) {
        if (loadMore && viewModel.currentMessage == null) {
            //一条消息都没有，禁用上拉加载
            VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
            return
        }
        viewModel.getGroupMsg(groupParamBean, loadMore, refresh, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hiding the fragment dismisses an open menu but keeps the reference. The next long press
     * dismisses it again before replacing it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        GULog.i("linlog", "onHiddenChanged")
        if (hidden) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Empty text, or a send still in flight, is ignored. The lock is taken before
     * checkCommentText, and its answer comes back through the checkedText observer.
     */
    private fun onSendClick(text: String) {
        val contentText = "$text"
        if (text.isNotEmpty() && !isSendMsg) {
            isSendMsg = true
            viewModel.checkCommentText(contentText)
        }
    }

    /**
     * Posted so the scroll runs after pending adapter changes. An empty list passes position -1,
     * and any exception is caught and printed.
     */
    private fun scrollToLast() {
        commentRv.post {
            try {
                val itemCount = commentAdapter?.items?.size ?: 0
                commentRv.smoothScrollToPosition(itemCount - 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds the adapter. Row type maps to layout, and bindFunc fills the shared header, badge and
     * avatar parts plus the type-specific body.
     */
    private fun bindCommentList() {
        commentRv.layoutManager = LinearLayoutManager(context)
        // With no context the adapter stays null, commentRv gets no adapter, and the page
        // observers return early.
        commentAdapter = context?.run {
            RecyclerAdapter<CommentItem>(
                context = this,
                // view type -> layout; even types are other users' messages, odd types the user's own
                typeMap = mutableMapOf(
                    0 to R.layout.im_item_livehome_comment,
                    1 to R.layout.im_item_livehome_my_comment,
                    2 to R.layout.im_item_livehome_comment_long,
                    3 to R.layout.im_item_livehome_comment_long_me,
                    4 to R.layout.im_item_livehome_comment_image,
                    5 to R.layout.im_item_livehome_comment_image_my,
                    6 to R.layout.im_item_livehome_comment_image,
                    7 to R.layout.im_item_livehome_comment_image_my,
                    8 to R.layout.im_item_livehome_comment_share,
                    9 to R.layout.im_item_livehome_comment_share_my
                ),
                bindFunc = { helper, data, position, itemViewType ->
                    context?.let { context ->
                        helper.setGone(
                            R.id.manager_iv,
                            !StringUtil.isEmpty(data.uid) && danmuGroupManagerList?.contains(data.uid) == true
                        )
                        // A long press on any bubble opens the message menu. onMessageLongClick
                        // decides whether the message qualifies.
                        helper.getView<View>(R.id.comment_base_layout).setOnLongClickListener {
                            onMessageLongClick(context, data, helper)
                            true
                        }
                        // Types come in pairs: the even type is other users' layout and the odd
                        // type is the user's own, so each branch handles both.
                        when (itemViewType) {
                            0, 1 -> {
                                // Widths are capped from screenWidth. At 975px and density 3, the
                                // text gets 975-444=531px, the quoted name 975-525=450px, and the
                                // quoted content 975-510=465px.
                                helper.setText(R.id.comment_tv, data.content)
                                (helper.getView(R.id.comment_tv) as? TextView)?.maxWidth =
                                    screenWidth - DisplayUtil.dip2px(context, 148f)
                                (helper.getView(R.id.send_user_name_tv) as? TextView)?.maxWidth =
                                    screenWidth - DisplayUtil.dip2px(context, (128f + 18f + 17f + 12f))
                                (helper.getView(R.id.send_user_content) as? TextView)?.maxWidth =
                                    screenWidth - DisplayUtil.dip2px(context, 170f)
                                // The quote strip is shown only when the message carries a quote.
                                // Binding it on every call clears leftovers from recycled rows.
                                helper.setGone(R.id.quote_layout, data.quoteCommentBean != null)
                                data.quoteCommentBean?.let { comment ->
                                    helper.setText(
                                        R.id.send_user_name_tv,
                                        comment.userName + " " + comment.sendTimeStr
                                    )
                                        .setText(
                                            R.id.send_user_content,
                                            if (StringUtil.isEmpty(comment.title)) comment.content else "# ${comment.title} " + comment.content
                                        )
                                    helper.setOnClickListener(R.id.quote_layout) {
                                    }
                                }
                            }

                            // Long comments bind only when commentDetailSelfBean exists. Otherwise
                            // the lambda returns, which also skips the avatar, name and avatar-tap
                            // bindings below.
                            2, 3 -> data.commentDetailSelfBean?.let {
                                bindLongComment(
                                    helper,
                                    data,
                                    context,
                                    position
                                )
                            } ?: return@RecyclerAdapter

                            // Image rows hide the play icon and size the cell from the snapshot. A
                            // tap with no message object yet shows a review toast instead of
                            // opening the preview.
                            4, 5 -> {
                                helper.setVisible(R.id.video_iv, false)
                                calculateImageCell(context, data, helper)
                                data.mDanmuSendSelfBean?.let { bean ->
                                    helper.getView<View>(R.id.comment_base_layout).setOnClickListener {
                                        if (data.message == null) {
                                            LibraryHelper.showToast("图片审核中")
                                            return@setOnClickListener
                                        }
                                        goPicPreviewPage(arrayListOf(bean.snapUrl), false)
                                    }
                                    helper.setVisible(R.id.progressView, false)
                                    // Code 0 means under review, code 2 means rejected, and any
                                    // other code shows no state text.
                                    val checkMsg = when (data.checkResultCode) {
                                        0 -> "图片审核中"
                                        2 -> "审核未通过"
                                        else -> null
                                    }
                                    // The dim overlay and state badge appear only with a state
                                    // message. The error icon appears only for code 2.
                                    helper.setVisible(R.id.progressBgView, checkMsg != null)
                                        .setVisible(R.id.video_iv, false)
                                        .setGone(R.id.msg_check_state, checkMsg != null)
                                        .setText(R.id.msg_check_state_tv, checkMsg)
                                        .setGone(R.id.msg_check_state_iv, data.checkResultCode == 2)
                                }
                            }

                            // Video rows open the player on tap. Before a message object exists,
                            // the toast reads under review for code 0, and otherwise it says the
                            // message is still sending.
                            6, 7 -> {
                                helper.setVisible(R.id.video_iv, true)
                                calculateImageCell(context, data, helper)
                                data.mDanmuSendSelfBean?.let { bean ->
                                    helper.getView<View>(R.id.comment_base_layout).setOnClickListener {
                                        if (data.message == null) {
                                            if (data.checkResultCode == 0) {
                                                LibraryHelper.showToast("视频审核中")
                                            } else {
                                                LibraryHelper.showToast("消息发送中")
                                            }
                                            return@setOnClickListener
                                        }
                                        Router.build(AppNavigation.getUrlApi().openVideoPlayer(bean.videoUrl))
                                            .go(context)
                                    }
                                    // The progress ring shows only for 1 to 99, so 0 (not started)
                                    // and 100 (finished) hide it.
                                    helper.setVisible(
                                        R.id.progressView,
                                        bean.sendProgress in 1..99
                                    )
                                    (helper.getView(R.id.progressView) as CircleProgressView).setCurrentProgress(
                                        bean.sendProgress
                                    )
                                    val checkMsg = when (data.checkResultCode) {
                                        0 -> "视频审核中"
                                        2 -> "审核未通过"
                                        else -> null
                                    }
                                    // The state badge waits until the upload reaches 100 or a
                                    // videoUrl exists. For example, progress 50 under review shows
                                    // the overlay and ring but no badge, and the play icon is
                                    // hidden.
                                    helper.setVisible(
                                        R.id.progressBgView,
                                        bean.sendProgress in 1..99 || checkMsg != null
                                    )
                                        .setVisible(R.id.video_iv, checkMsg == null)
                                        .setGone(
                                            R.id.msg_check_state,
                                            checkMsg != null && (bean.sendProgress == 100 || bean.videoUrl != null)
                                        )
                                        .setText(R.id.msg_check_state_tv, checkMsg)
                                        .setGone(
                                            R.id.msg_check_state_iv,
                                            data.checkResultCode == 2
                                        )
                                }
                            }

                            // Share cards use the same 148dp margin as text bubbles.
                            8, 9 -> {
                                helper.getView<View>(R.id.share_base_layout)?.let {
                                    it.layoutParams.width = (screenWidth - DisplayUtil.dip2px(
                                        context,
                                        148f
                                    ))
                                }
                                // One of three cards is shown, chosen by shareType. Any other
                                // value hides all three, but the card remains tappable.
                                data.mDanmuSendSelfBean?.let { bean ->
                                    helper.setGone(
                                        R.id.share_user_cv,
                                        bean.shareType == "user"
                                    )
                                        .setGone(
                                            R.id.share_test_cv,
                                            bean.shareType == "test"
                                        )
                                        .setGone(
                                            R.id.share_activity_cv,
                                            bean.shareType == "activity"
                                        )
                                    if (bean.shareType == "user") {
                                        helper.setText(R.id.share_name_tv, bean.shareTitle)
                                            .loadImageCenterCrop(
                                                context,
                                                R.id.share_icon_iv,
                                                bean.shareIcon,
                                                DisplayUtil.dip2px(context, 28f)
                                            )
                                    } else if (bean.shareType == "test") {
                                        helper.setText(R.id.share_test_tv, bean.shareTitle)
                                            .setText(R.id.test_content_tv, bean.shareContent)
                                            .loadImageCenterCrop(
                                                context,
                                                R.id.share_test_iv,
                                                bean.shareIcon,
                                                DisplayUtil.dip2px(context, 28f)
                                            )
                                    } else if (bean.shareType == "activity") {
                                        helper.setText(R.id.share_activity_tv, bean.shareTitle)
                                            .setText(R.id.share_activity_title_tv, bean.shareTitle)
                                            .setText(
                                                R.id.share_activity_content_tv,
                                                bean.shareContent
                                            )
                                        (helper.getView(R.id.share_activity_tv) as TextView).paint.setFlags(
                                            Paint.UNDERLINE_TEXT_FLAG
                                        )
                                        (helper.getView(R.id.share_activity_tv) as TextView).paint.isAntiAlias =
                                            true
                                        helper.loadImageCenterCrop(
                                            context, R.id.share_activity_iv,
                                            bean.shareIcon, DisplayUtil.dip2px(context, 6f)
                                        )
                                    }
                                    // A tap routes to shareLink whatever the share type.
                                    helper.setOnClickListener(R.id.comment_base_layout) {
                                        Router.build(bean.shareLink).go(context)
                                    }
                                }
                            }
                        }
                        // The avatar is bound for every type that reaches this point, with an 18dp
                        // corner radius.
                        helper.loadRoundImage(
                            context,
                            R.id.user_head_iv,
                            data.headerUrl,
                            DisplayUtil.dip2px(context, 18f)
                        )
                        // Name and send time are set only for types 0 and 2, the other users'
                        // plain and long layouts.
                        if (itemViewType == 2 || itemViewType == 0) {
                            helper.setText(R.id.user_name_tv, data.userName)
                                .setText(R.id.send_time, data.sendTimeStr)
                        }
                        // A tap on an avatar opens a one-to-one chat with that user, except on the
                        // user's own avatar.
                        helper.setOnClickListener(R.id.user_head_iv) {
                            if (data.uid != AccountDataStore.getInstance().account) {
                                TCloudImUtils.openUserChat(context, data.uid, data.userName, data.headerUrl)
                            }
                        }
                    }
                }
            )
        }
        commentRv.adapter = commentAdapter
    }

    /**
     * Binds a long comment card with text, optional game info, up to four emoji tags, like and
     * comment counts, and navigation to the comment page. The caller guarantees
     * commentDetailSelfBean is set.
     */
    private fun bindLongComment(
        helper: GamerViewHolder,
        data: CommentItem,
        mContext: Context,
        position: Int,
    ) {
        (helper.getView(R.id.comment_etv) as EllipsizeTextView).setText(data.content) {}
        (helper.getView(R.id.comment_etv) as EllipsizeTextView).setOnLongClickListener {
            onMessageLongClick(mContext, data, helper)
            true
        }
        val baseLayout = helper.getView<View>(R.id.comment_base_layout)
        val params = baseLayout.layoutParams as ConstraintLayout.LayoutParams
        // Card width is screenWidth minus 128dp, for example 975-384=591px at density 3.
        params.width = screenWidth - DisplayUtil.dip2px(mContext, 128f)
        baseLayout.layoutParams = params
        // Game icon, played tag and score appear only when the comment refers to a game (game_id >
        // 0).
        helper.setGone(R.id.game_icon_cv, data.commentDetailSelfBean.game_id > 0)
        helper.setGone(R.id.played_state_cv, data.commentDetailSelfBean.game_id > 0)
        helper.setGone(R.id.game_score, data.commentDetailSelfBean.game_id > 0)
        helper.setBackgroundRes(
            R.id.top_bg,
            if (data.isMe) R.mipmap.app_danmu_group_icon_msg_topbg_my else R.mipmap.app_danmu_group_icon_msg_topbg
        )
        helper.setBackgroundColor(
            R.id.played_state_tv,
            if (data.commentDetailSelfBean.is_played == 1) Color.parseColor("#ffc0ef4b") else Color.WHITE
        )
        helper.setText(R.id.comment_like_tv, "+" + data.commentDetailSelfBean.heartCnt)
        helper.setText(R.id.comment_comment_tv, "+" + data.commentDetailSelfBean.commentCnt)
        helper.setText(
            R.id.played_state_tv,
            if (data.commentDetailSelfBean.is_played == 1) "玩过" else "没玩过"
        )
        // Shows the game tags for game comments and a fixed label otherwise.
        helper.setText(
            R.id.game_tip_tv,
            if (data.commentDetailSelfBean.game_id > 0) data.commentDetailSelfBean.gameTags else "先锋社群"
        )
        (helper.getView(R.id.game_score) as UfoRatingBar).setRating(data.commentDetailSelfBean.star.toFloat())
        (helper.getView(R.id.emoji_layout) as LinearLayout?)?.run {
            // Views are cleared first because holders are reused, so emoji from a previous row do
            // not pile up.
            this.removeAllViews()
            this@DanmuGroupFragment.context?.let { fragmentContext ->
                data.commentDetailSelfBean.review_list
                    ?.filter { !it.isNullOrEmpty() }
                    ?.forEachIndexed { index, it ->
                        if (index < 4) {
                            // index counts after empty tags are filtered, so up to four non-empty
                            // tags are drawn. Tags missing from the emoji map, or mapped to an id
                            // of 0 or less, are skipped but still use one of the four slots.
                            TCloudImUtils.getEmojiResources()[it]?.let { id ->
                                if (id > 0) {
                                    val layout = LayoutInflater.from(fragmentContext)
                                        .inflate(
                                            R.layout.fragment_danmu_group_emotion_layout,
                                            this,
                                            false
                                        )
                                    ImageLoader2.getInstance()
                                        .loadResourceImage(fragmentContext, id, layout.findViewById<ImageView>(R.id.emoji_iv))
                                    this.addView(layout)
                                }
                            }
                        }
                    }
            }
        }
        helper.loadImageCenterCrop(
            mContext,
            R.id.game_icon,
            data.commentDetailSelfBean.gameIcon,
            DisplayUtil.dip2px(mContext, 8f)
        )
        helper.setOnClickListener(R.id.comment_layout) {
            Router.build(AppNavigation.getUrlApi().openDanmuComment(GsonUtils.toJson(
                GroupParamBean().apply {
                    articleId = data.commentDetailSelfBean.articleId.toString()
                    idType = data.commentDetailSelfBean.idType
                    commentId = data.commentDetailSelfBean.commentId.toString()
                    // Content is cut to its first 50 characters, so 120 characters become 50. Null
                    // content stays null.
                    commentContent = if (data.content != null && data.content.length > 50) {
                        data.content.substring(0, 50)
                    } else data.content
                }
            ))).go(context)
        }
        // throttleFirst passes the first tap in each one-second window, so rapid taps send at most
        // one like toggle per second.
        RxView.clicks(helper.getView(R.id.support_layout))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                GameButtonBuildUtil2.toggleGameLike(
                    data.commentDetailSelfBean.hasHeart,
                    data.commentDetailSelfBean.articleId,
                    data.commentDetailSelfBean.commentId
                ) { result, hasHeart ->
                    if (result) {
                        // The new like state comes from the callback, and the count is moved by
                        // one locally to match, then redrawn without a reload.
                        data.commentDetailSelfBean.hasHeart = hasHeart
                        data.commentDetailSelfBean.apply {
                            if (data.commentDetailSelfBean.hasHeart == 1) {
                                heartCnt++
                            } else {
                                heartCnt--
                            }
                        }
                        helper.setText(
                            R.id.comment_like_tv,
                            "+" + data.commentDetailSelfBean.heartCnt
                        )
                    }
                }
            }
        // The game icon becomes a link only for game comments.
        if (data.commentDetailSelfBean.game_id > 0) {
            helper.setOnClickListener(R.id.game_icon) {
                Router.build(
                    AppNavigation.getUrlApi().getGameDetailUrl(
                        data.commentDetailSelfBean.game_id.toLong()
                    )
                ).go(context)
            }
        }
        helper.setText(R.id.game_name_tv, data.commentDetailSelfBean.title)
    }


    override fun onResume() {
        super.onResume()
        // fromPublish is set when the publish page is opened, so the first resume after it returns
        // reloads the first page and shows the new post.
        // needRefresh is set after a share was sent to a chat (ChatShareDialog), with the same
        // reload.
        if (fromPublish || needRefresh) {
            // Both flags are cleared before reloading, so later resumes do not reload again.
            fromPublish = false
            needRefresh = false
            getGroupMsg(false, true)
        }
    }

    /**
     * Set when the publish page is opened and read once by onResume.
     */
    private var fromPublish = false

    companion object {
        /**
         * Puts the bean in the arguments under the key that setupContentView reads.
         */
        fun newInstance(groupParamBean: GroupParamBean): DanmuGroupFragment {
            val arguments = Bundle()
            arguments.putSerializable("current_group", groupParamBean)
            return DanmuGroupFragment().apply { this.arguments = arguments }
        }

        /**
         * Lives in the companion, so it is shared by all instances, and the first one to resume
         * after it is set consumes it.
         */
        private var needRefresh = false

        fun setNeedRefresh(needRefresh: Boolean) {
            this.needRefresh = needRefresh
        }

    }

    /**
     * Drops the pending quote and hides the quote strip, so the next send is a plain message.
     */
    internal fun resetQuote() {
        quoteComment = null
        VH().setGone(R.id.quote_layout, false)
    }

    /**
     * Opens the message menu for a bubble. Only messages with msgType below 2, or the user's own
     * messages, get a menu, and the rest return at once.
     */
    private fun onMessageLongClick(
        mContext: Context,
        data: CommentItem,
        helper: GamerViewHolder,
    ) {
        if (data.msgType < 2 || data.isMe) {

        } else return
        // Shows the overlay that catches taps outside the menu and closes it.
        VH().setGone(R.id.group_empty_layout, true)
        val reCall = data.msgType < 2
        val reply = data.msgType < 2
        // Any open menu is dismissed before the reference is replaced, so only one is on screen.
        popupWindow?.dismiss()
        popupWindow = PopupMenus.showMessageMenu(
            mContext,
            data.isMe,
            helper.getView(R.id.tip_start_layout),
            reCall,
            reply,
            object : PopupMenus.MenuListener {
                // Hides the overlay before acting, whatever item was chosen.
                override fun onItemClick(type: Int) {
                    val bean = commentAdapter?.items?.filter { it.data == data }?.firstOrNull()
                    val position =
                        commentAdapter?.items?.indexOfFirst { it == bean } ?: -1
                    VH().setGone(R.id.group_empty_layout, false)
                    when (type) {
                        // Revoke runs only when the row has a message object. On success, the
                        // first adapter row whose data equals this message is removed and a toast
                        // confirms it.
                        1 -> {
                            val viewMessage = data.message
                            if (viewMessage != null)
                                TCloudImUtils.revokeMessage(viewMessage) { result ->
                                    if (result) {
                                        val removeIndex =
                                            commentAdapter?.items?.indexOfFirst { it.data == data } ?: -1
                                        if (removeIndex >= 0) {
                                            commentAdapter?.items?.removeAt(removeIndex)
                                            commentAdapter?.notifyItemRemoved(removeIndex)
                                        }
                                        LibraryHelper.showToast("消息已撤回")
                                    }
                                }
                        }

                        // Copies the message text to the clipboard and confirms with a toast.
                        2 -> {
                            SystemUtil.copyTextToClipboard("msg", data.content)
                            LibraryHelper.showToast("消息已复制")

                        }

                        // Reply stores the quote, shows the quote strip and opens the input dialog
                        // with a reply tip. The text is then sent with the quote through
                        // onSendClick.
                        7 -> {
                            quoteComment = data
                            VH().setGone(R.id.quote_layout, true)
                            quoteComment?.let { comment ->

                                LandInputDialogFragment.create(WebInputTextBean().apply {
                                    tip = "回复 ${comment.userName}:${comment.content}"
                                }) {
                                    onSendClick(it)
                                }.show(childFragmentManager, "inputDlg")
                            }
                        }

                    }
                }
            }
        )
    }

    // The top bar's more menu of a group: follow or unfollow the group's article (codes 5 and 4).
    fun showMoreMenu(view: View) {
        // Returns quietly when the fragment is detached.
        val context = context ?: return
        // has_focus == 1 tells the menu which follow state to offer. A missing articleDetail
        // counts as not followed.
        PopupMenus.showToolMenu(context, viewModel.articleDetail?.has_focus == 1, view,
            object : PopupMenus.MenuListener {
                override fun onItemClick(msgType: Int) {
                    when (msgType) {
                        4 -> viewModel.focusArticle(groupParamBean.articleId, 1)
                        5 -> viewModel.focusArticle(groupParamBean.articleId, 0)
                    }
                }
            })
    }

    /**
     * Shows the article summary menu only when the whole chain from articleDetail down to the
     * summary is non-null.
     */
    fun showSummaryMenu(view: View) {
        context?.run {
            (viewModel.articleDetail
                ?.article?.baseArticle?.simpleArtilceSummary?.let {
                    PopupMenus.showTitleMenu(this, it, view)
                })
        } ?: return
    }

    /**
     * Clears the unread count for this conversation. The id is "group_" plus groupId when one is
     * set, otherwise "c2c_" plus userId, and nothing is cleared when both are null.
     */
    override fun onStop() {
        super.onStop()
        if (groupParamBean.groupId != null) {
            TCloudImUtils.clearConversationUnreadCount("group_" + groupParamBean.groupId)
        } else if (groupParamBean.userId != null) {
            TCloudImUtils.clearConversationUnreadCount("c2c_" + groupParamBean.userId)
        }

    }

    /**
     * Sizes an image or video cell to fit inside a square of side screenWidth minus 148dp, keeping
     * the aspect ratio, then loads the picture. With maxWidth 531, a 400x300 snapshot keeps its
     * size, 1200x800 becomes 531x354, and 600x900 becomes 354x531. All of this uses integer
     * division.
     */
    fun calculateImageCell(
        mContext: Context,
        comment: CommentItem,
        helper: GamerViewHolder,
    ) {
        comment.mDanmuSendSelfBean?.let { mine ->
            val maxWidth =
                screenWidth - DisplayUtil.dip2px(mContext, 148f)
            val imageView = (helper.getView(R.id.msg_image_iv) as ImageView)
            // When both sides fit, the snapshot keeps its natural size. Otherwise the longer side
            // is scaled to maxWidth. A side of 0 never reaches a divisor, because the divisor is
            // the longer side and it exceeds maxWidth.
            if (mine.snapWidth <= maxWidth && mine.snapHeight <= maxWidth) {
                imageView.layoutParams.width = mine.snapWidth
                imageView.layoutParams.height = mine.snapHeight
            } else {
                if (mine.snapWidth > mine.snapHeight) {
                    imageView.layoutParams.width = maxWidth
                    imageView.layoutParams.height = maxWidth * mine.snapHeight / mine.snapWidth
                } else {
                    imageView.layoutParams.width = maxWidth * mine.snapWidth / mine.snapHeight
                    imageView.layoutParams.height = maxWidth
                }
            }
            // Assigning the changed params back makes the view request a new layout with the new
            // size.
            imageView.layoutParams = imageView.layoutParams
            // The local snapPath is used when it is non-empty, and snapUrl otherwise, both with a
            // 12dp corner radius.
            if (!StringUtil.isEmpty(mine.snapPath)) {
                helper.loadImageCenterCrop(
                    mContext, R.id.msg_image_iv,
                    mine.snapPath, DisplayUtil.dip2px(mContext, 12f)
                )
            } else {
                helper.loadImageCenterCrop(
                    mContext, R.id.msg_image_iv,
                    mine.snapUrl, DisplayUtil.dip2px(mContext, 12f)
                )
            }
        }
    }


    /**
     * Builds the imageList query for the preview page. It starts from the first image, or an empty
     * value for an empty list, and appends each image after a comma when there is more than one.
     * The only shown caller passes a single snapshot URL.
     */
    fun goPicPreviewPage(images: List<String>, isVideo: Boolean) {
        var path = images.getOrNull(0) ?: ""
        if (images.size > 1) {
            images.forEach {
                path += ",$it"
            }
        }
        Router.build("mirora://native.page.ImageChosenPreview?.ImageChooser.Param.imageList=$path").go(activity)
    }

}
