/*
 * Shows one comment thread as a chat-style list, lets the user post replies, and offers delete or
 * copy on each message through a long-press popup. `initView` reads the `GroupParamBean` argument,
 * builds the `RecyclerView` adapter and wires the refresh, scroll and click handlers. `loadData`
 * then observes the view model's LiveData and starts the first load, so it depends on `viewModel`
 * and `commentRv` having been set in `initView`. Pages from the view model go into the adapter's
 * `dataList`: a first load replaces it, and a refresh puts older rows on top. A successful send
 * appends a locally built row.
 */
package com.tencent.xfcg.biz.danmu.comment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding.view.RxView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.gamematrix.gubase.imageloader.GUImageLoader
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.SystemUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.bean.WebInputTextBean
import com.tencent.xfcg.biz.danmu.GameButtonBuildUtil
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.xfcg.biz.danmu.TCloudImUtils
import com.tencent.xfcg.biz.danmu.base.BaseRecyclerAdapter
import com.tencent.xfcg.biz.danmu.base.BaseViewData
import com.tencent.xfcg.biz.danmu.base.FragmentBackInter
import com.tencent.xfcg.biz.danmu.bean.ImCommentDetailBean
import com.tencent.xfcg.biz.danmu.bean.VideoCommentPublishBean
import com.tencent.xfcg.biz.danmu.view.EllipsizeTextView
import com.tencent.xfcg.biz.danmu.view.HomeToolbarPopWindow
import com.tencent.xfcg.biz.danmu.view.UfoRatingBar
import com.tencent.xfcg.biz.ui.BaseFragment
import com.tencent.xfcg.biz.ui.web.LandInputDialogFragment
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.ui.ViewHolder
import java.util.concurrent.TimeUnit

/**
 * Is created through `newInstance` so that `initView` finds its `GroupParamBean` under the
 * "current_group" key.
 */
class DanmuCommentFragment : BaseFragment() {
    /**
     * Is assigned in `initView`. Every observer and load call in `loadData` reads it, so
     * `loadData` must run after `initView`.
     */
    lateinit var viewModel: DanmuCommentViewModel;
    /**
     * The empty default is replaced in `initView`. Ids come from its `articleId` and `commentId`
     * strings, and a value that does not parse as a number falls back to 0.
     */
    private var groupParamBean = GroupParamBean()

    /**
     * In this file it is only ever cleared, by `resetQuote` after a successful send.
     */
    private var quoteComment: ImCommentDetailBean? = null
    /**
     * Holds the text of the last send, because `sendLiveData` delivers only the new comment id and
     * the local row is rebuilt from this value.
     */
    private var sendContent: String? = null
    /**
     * Guards against concurrent sends. `onSendClick` sets it, and the `sendLiveData` observer
     * clears it whatever id comes back.
     */
    private var isSendMsg = false

    companion object {
        /**
         * The bean travels as a `Serializable` bundle extra, so every field it carries must be
         * serializable.
         */
        fun newInstance(groupParamBean: GroupParamBean): DanmuCommentFragment {
            val bundle = Bundle()
            bundle.putSerializable("current_group", groupParamBean)
            val fragment = DanmuCommentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with `attachToRoot` false, because the fragment framework attaches the returned
        // view to `container` itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_danmu_group, container, false)
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        viewModel = createViewModel(DanmuCommentViewModel::class.java)
        // A missing argument, or one of the wrong type, yields an empty bean instead of a crash.
        groupParamBean =
                (arguments?.getSerializable("current_group") as? GroupParamBean) ?: GroupParamBean()
        screenHeight = DisplayUtil.getScreenHeight(activity)
        // The manager list is kept as a single stored string. Row binding tests a uid against it
        // with `String.contains`.
        danmuGroupManagerList = GUStorageManager.getInstance().storageUtils.getString("danmu_group_manager_list", "")
        // Must be assigned before `bindCommentList`, which sets this view's layout manager and
        // adapter.
        commentRv = VH().getView(R.id.comment_rv)
        bindCommentList()
        TCloudImUtils.setUserInfo()

        VH().setText(R.id.toolbar_title_left, groupParamBean?.commentContent)

        // Back navigation is left to the parent; if the parent does not implement
        // `FragmentBackInter`, the tap does nothing.
        VH().setOnClickListener(
                R.id.toolbar_navigation_icon,
                View.OnClickListener {
                    (parentFragment as? FragmentBackInter)?.removeLastFragment()
                }
        )

        val msgRv = VH().getView<SmartRefreshLayout>(R.id.msg_rv)
        // Pull-down asks for the next older page. Once `isLastPage` is set, it only closes the
        // spinner and shows a toast, without making a request.
        msgRv.setOnRefreshListener {
            if (viewModel.isLastPage) {
                msgRv.finishRefresh()
                LibraryHelper.showToast("已全部加载")
                return@setOnRefreshListener
            }
            getGroupMsg(false, false)
        }
        // Only pull-down is used, so older pages always arrive from the top of the list.
        msgRv.setEnableLoadMore(false)
        msgRv.setDragRate(1.0f)

        VH().setOnClickListener(R.id.reply_tv, View.OnClickListener {
            // The content is stored before `onSendClick`, so the `sendLiveData` observer can use
            // it to build the new row.
            LandInputDialogFragment.create(WebInputTextBean(), { content ->
                sendContent = content
                onSendClick(content)
            }).show(childFragmentManager, "inputDlg")
        })

        // This layout is the overlay that `onMessageLongClick` shows behind the popup; tapping it
        // closes both the popup and the overlay.
        VH().setOnClickListener(
                R.id.group_empty_layout,
                View.OnClickListener {
                    popupWindow?.dismiss()
                    VH().setGone(R.id.group_empty_layout, false)
                    popupWindow = null
                }
        )

        VH().setOnClickListener(
                R.id.go_bottom_view,
                View.OnClickListener {
                    scrollToLast()
                }
        )

        VH().setVisible(R.id.go_bottom_view, false)
        commentRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The jump-to-bottom button is hidden on every scroll state change and shown again
                // only by the check below.
                VH().setVisible(R.id.go_bottom_view, false)

                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val manager = commentRv.layoutManager as? LinearLayoutManager
                    // Compares against the view model's `aList` size, not the adapter's list.
                    // Example: with a size of 40 and row 20 first visible, 40 − 20 = 20 > 15, so
                    // the button shows; with row 25 first visible, 15 is not > 15, so it stays
                    // hidden.
                    if (manager?.findFirstVisibleItemPosition()?.let { (viewModel.aList.size - it) > 15 } == true) {
                        VH().setVisible(R.id.go_bottom_view, true)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = commentRv.layoutManager as? LinearLayoutManager
                // Runs on each scroll callback while one of positions 0–3 is the first visible
                // row. Once `isLastPage` is true, `getGroupMsg` only closes the spinner.
                if (manager != null && manager.findFirstVisibleItemPosition() <= 3) {
                    getGroupMsg(false, false)
                }
            }
        })

        // Must run after `groupParamBean` is read, because it checks its `groupId`.
        changeViewState()
    }

    override fun loadData() {
        super.loadData()
        // 监听评论数据列表
        viewModel.commentLoadLiveData.observe(this, Observer { bean ->
            val list = bean.bean as? MutableList<BaseViewData<ImCommentDetailBean>>
            list?.let { dataList ->
                commentAdapter?.let { adapter ->
                    if (bean.isFirst) {
                        // 初始化数据
                        adapter.dataList.clear()
                        adapter.dataList.addAll(dataList)
                        adapter.notifyDataSetChanged()

                        // Jumps without animation to the newest row after the first page.
                        // `runCatching` covers the target of -1 that an empty list produces.
                        kotlin.runCatching {
                            commentRv.scrollToPosition((commentAdapter?.dataList?.size ?: 0) - 1)
                        }.onFailure {
                            it.printStackTrace()
                        }
                    } else if (bean.loadMore) {
                        // 更多数据
                        adapter.dataList.addAll(dataList)
                        adapter.notifyDataSetChanged()
                        scrollToLast()
                    } else if (bean.isRefrensh) {
                        // 刷新数据
                        adapter.dataList.addAll(0, dataList)
                        // Notifying only the inserted range keeps the rows already on screen in
                        // place. Example: 20 older rows pushed on top move a visible row from
                        // position 0 to position 20 without rebinding it, which is why the
                        // long-press handler recomputes the position.
                        adapter.notifyItemRangeInserted(0, dataList.size)
                    }
                    VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
                }
            }
        })

        // The removed item is looked up separately in the view model's `aList` and in the adapter
        // list, by equality, because its index can differ between the two.
        viewModel.messageRemoveLiveData.observe(this, Observer { data ->
            kotlin.runCatching {
                viewModel.aList.indexOf(data).let {
                    if (it >= 0) viewModel.aList.removeAt(it)
                }
                val index = commentAdapter?.dataList?.indexOf(data) ?: -1
                if (index >= 0) {
                    commentAdapter?.dataList?.removeAt(index)
                    commentAdapter?.notifyItemRemoved(index)
                }
            }.onFailure {
                it.printStackTrace()
            }
        })

        viewModel.sendLiveData.observe(this, Observer { cid ->
            // 发送评论完成
            isSendMsg = false

            if (cid > 0) {
                // 评论添加到列表变化
                commentAdapter?.dataList?.add(BaseViewData(1, ImCommentDetailBean().also {
                    it.content = sendContent
                    it.userName = XfCgAuthInfo.nickName
                    it.headerUrl = XfCgAuthInfo.headerUrl
                    it.sendTimeStr = "刚刚"
                    it.uid = XfCgAuthInfo.getUserId()
                    // Stored in seconds, not milliseconds.
                    it.sendTime = System.currentTimeMillis() / 1000
                    it.isMe = true
                    it.commendId = cid
                }))
                // After the add, the size is at least 1, so the index is the new last row. The
                // clamp only matters when the adapter is null and the size falls back to 0, which
                // would give -1.
                var index = (commentAdapter?.dataList?.size ?: 0) - 1
                if (index < 0) {
                    index = 0
                }
                commentAdapter?.notifyItemInserted(index)
                // The scroll target is fixed now and used after a 300 ms delay.
                commentRv.postDelayed({ commentRv.smoothScrollToPosition(index) }, 300)
                resetQuote()
            }
        })

        viewModel.commentDeleteLiveData.observe(this, Observer { position ->
            commentAdapter?.dataList?.removeAt(position)
            commentAdapter?.notifyItemRemoved(position)
            LibraryHelper.showToast("消息已撤回")
        })

        // 初始化加载评论信息
        getGroupMsg(true, false)
    }

    private fun changeViewState() {
        if (groupParamBean?.groupId == null) {
            // Without a group id, the like icon is hidden and the reply field shows a placeholder
            // prompt.
            VH().setGone(R.id.add_like_iv, false)
                    .setText(R.id.reply_tv, "请输入信息")
        }
    }

    // 获取评论/回复数据列表
    private fun getGroupMsg(isFirst: Boolean, isRefrensh: Boolean) {
        // A first load always requests data, even if isLastPage is already set. Later calls only
        // close the refresh spinner when the last page is reached. The last argument marks every
        // non-first load as a refresh, so its older rows are put on top.
        if (!isFirst && viewModel.isLastPage) VH().getView<SmartRefreshLayout>(R.id.msg_rv).finishRefresh()
        else viewModel.loadCommentReplyData(groupParamBean.articleId.toLongOrNull()
                ?: 0L,
                groupParamBean.commentId.toLongOrNull() ?: 0L, isFirst, !isFirst)
    }

    /**
     * Read while rows are bound to decide whether a sender's manager badge is shown.
     */
    internal var danmuGroupManagerList: String? = null

    private var fromPublish: Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        super.onPause()
        popupWindow?.dismiss()
    }

    /**
     * Empty text is ignored, and so is any send made while one is still pending. Example: a
     * `commentId` of "abc" does not parse, so `pid` is sent as 0.
     */
    private fun onSendClick(content: String) {
        if (content.isNotEmpty() && !isSendMsg) {
            isSendMsg = true
            val bean = VideoCommentPublishBean()
            bean.comment = content
            bean.id = groupParamBean.articleId.toLongOrNull() ?: 0L
            bean.pid = groupParamBean.commentId.toLongOrNull() ?: 0L
            bean.idType = groupParamBean.idType
            viewModel.publishComment(bean)
        }
    }

    private fun scrollToLast() {
        // Posted so that it runs after the pending adapter change, and targets the last row.
        // `runCatching` covers the -1 target of an empty list.
        commentRv.post {
            kotlin.runCatching {
                commentRv.smoothScrollToPosition((commentAdapter?.dataList?.size ?: 0) - 1)
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    private var isShowKeyBoard = false

    private var screenHeight = 0

    /**
     * Stays null if the fragment has no context when `bindCommentList` runs. Every use goes
     * through `?.`, so the list then simply shows nothing.
     */
    var commentAdapter: BaseRecyclerAdapter<ImCommentDetailBean>? = null
    lateinit var commentRv: RecyclerView

    private fun bindCommentList() {
        // The layout manager is set even when the adapter is not. The scroll listener casts it to
        // `LinearLayoutManager` to read the first visible position.
        commentRv.layoutManager = LinearLayoutManager(context)
        context?.let {
            // item types: 0 other, 1 me, 2 other (long), 3 me (long)
            commentAdapter = BaseRecyclerAdapter(
                    it,
                    mutableMapOf(
                            0 to R.layout.im_item_livehome_comment,
                            1 to R.layout.im_item_livehome_my_comment,
                            2 to R.layout.im_item_livehome_comment_long,
                            3 to R.layout.im_item_livehome_comment_long_me
                    ),
                    { helper, comment, position, itemType ->
                        context?.let { mContext ->
                            helper.setGone(
                                    R.id.manager_iv,
                                    !StringUtil.isEmpty(comment.uid) && danmuGroupManagerList?.contains(comment.uid) == true
                            )
                            // A long press anywhere on the row opens the message popup. Returning
                            // true consumes the event, so the press does not also count as a
                            // click.
                            helper.getView<View>(R.id.comment_base_layout).setOnLongClickListener {
                                onMessageLongClick(mContext, comment, helper, position)
                                return@setOnLongClickListener true
                            }

                            // Types 0 and 1 are the short layouts, and types 2 and 3 are the long
                            // layouts, which are bound by `bindLongComment`.
                            if (itemType < 2) {
                                helper.setText(R.id.comment_tv, comment.content)
                                        .also {
                                            // Example width: a 1080 px screen at density 3 gives
                                            // 1080 − 148 × 3 = 636 px for the text.
                                            helper.getView<TextView>(R.id.comment_tv)?.maxWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 148f)
                                        }
                                helper.getView<TextView>(R.id.send_user_name_tv)?.maxWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 175f)
                                helper.getView<TextView>(R.id.send_user_content)?.maxWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 170f)

                                // The quote block is shown only when the comment carries a quoted
                                // comment. A quote with a title is shown as "# title content".
                                helper.setGone(R.id.quote_layout, comment.quoteCommentBean != null)
                                comment.quoteCommentBean?.let {
                                    helper.setText(R.id.send_user_name_tv, it.userName + " " + it.sendTimeStr)
                                            .setText(
                                                    R.id.send_user_content,
                                                    if (StringUtil.isEmpty(it.title)) {
                                                        it.content
                                                    } else {
                                                        "# ${it.title} ${it.content}"
                                                    }
                                            )
                                    helper.setOnClickListener(R.id.quote_layout, View.OnClickListener {
                                    })
                                }
                            } else {
                                // A long row without `commentDetailSelfBean` returns here, before
                                // its avatar, name and avatar click are bound.
                                if (comment.commentDetailSelfBean == null) return@BaseRecyclerAdapter
                                //设置内容
                                bindLongComment(helper, comment, mContext, position)
                            }
                            // The avatar uses an 18 dp corner radius, with the default avatar
                            // shown as the placeholder.
                            helper.displayImageRoundAndPlaceholder(
                                    mContext,
                                    R.id.user_head_iv,
                                    comment.headerUrl,
                                    DisplayUtil.dip2px(mContext, 18f),
                                    R.mipmap.app_user_center_icon_default_avatar
                            )

                            // Name and time are set only for other users' layouts (0 and 2); the
                            // "me" layouts are not given them here.
                            if (itemType == 0 || itemType == 2) {
                                helper.setText(R.id.user_name_tv, comment.userName)
                                        .setText(R.id.send_time, comment.sendTimeStr)
                            }

                            helper.setOnClickListener(R.id.user_head_iv, View.OnClickListener {
                                // Tapping your own avatar does nothing. For anyone else, a new
                                // bean holding only that user's id, name and avatar goes to the
                                // parent's `openGroupDetailFragment`.
                                if (comment.uid != XfCgAuthInfo.getUserId()) {
                                    (parentFragment as? FragmentBackInter)?.openGroupDetailFragment(
                                            GroupParamBean().also { bean ->
                                                bean.userId = comment.uid
                                                bean.userName = comment.userName
                                                bean.headerUrl = comment.headerUrl
                                            })
                                }
                            })
                        }
                    }
            )
            commentRv.adapter = commentAdapter
        }
    }

    /**
     * Fills the long layout from `commentDetailSelfBean`. The callers check that it is not null
     * before calling this.
     */
    internal fun bindLongComment(helper: ViewHolder, comment: ImCommentDetailBean, mContext: Context, position: Int) {
        helper.getView<EllipsizeTextView>(R.id.comment_etv).apply {
            setText(comment.content) { }
            setOnLongClickListener {
                onMessageLongClick(mContext, comment, helper, position)
                return@setOnLongClickListener true
            }
        }
        //设置内容container的宽度
        helper.getView<View>(R.id.comment_base_layout).apply {
            (this.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Container width is the screen minus 128 dp. Writing the params back through
                // `layoutParams` makes the view lay itself out again.
                this.width = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 128f)
            }.let {
                this.layoutParams = it
            }
        }
        //设置状态
        helper.setGone(R.id.game_icon_cv, comment.commentDetailSelfBean.game_id > 0)
                .setGone(R.id.played_state_cv, comment.commentDetailSelfBean.game_id > 0)
                .setGone(R.id.game_score, comment.commentDetailSelfBean.game_id > 0)
                .setBackgroundResource(R.id.top_bg,
                        if (comment.isMe)
                            R.mipmap.app_danmu_group_icon_msg_topbg_my
                        else
                            R.mipmap.app_danmu_group_icon_msg_topbg)
                .setBackgroundColor(R.id.played_state_tv, if (comment.commentDetailSelfBean.is_played == 1) Color.parseColor("#ffc0ef4b") else Color.WHITE)
                .setText(R.id.comment_like_tv, "+" + comment.commentDetailSelfBean.heartCnt)
                .setText(R.id.played_state_tv, if (comment.commentDetailSelfBean.is_played == 1) "玩过" else "没玩过")
                .setText(R.id.game_tip_tv, if (comment.commentDetailSelfBean.game_id > 0) comment.commentDetailSelfBean.gameTags else "先锋社群")
        //评分
        helper.getView<UfoRatingBar>(R.id.game_score).setRating(comment.commentDetailSelfBean.star.toFloat())
        //评价表情，最多显示4个
        helper.getView<LinearLayout>(R.id.emoji_layout)?.let {
            // The row's views are recycled, so the emojis from an earlier binding are removed
            // first.
            it.removeAllViews()
            context?.apply {
                // Null and empty entries are dropped first, and only indexes 0–3 of what remains
                // are considered. An entry with no mapped id, or an id of 0 or less, is skipped
                // but still uses up one of the four slots.
                comment.commentDetailSelfBean.review_list
                        ?.filter { item -> !item.isNullOrEmpty() }
                        ?.forEachIndexed { index, s ->
                            if (index < 4) {
                                TCloudImUtils.EMOJI_IDS[s]?.let { emojiId ->
                                    if (emojiId > 0) {
                                        // Each emoji view is inflated into this layout without
                                        // being attached, then added explicitly once its image has
                                        // been requested.
                                        val itemView = LayoutInflater.from(this)
                                                .inflate(R.layout.fragment_danmu_group_emotion_layout, it, false)
                                        GUImageLoader.get().load(this, emojiId, itemView.findViewById<ImageView>(R.id.emoji_iv))
                                        it.addView(itemView)
                                    }
                                }
                            }
                        }
            }
        }


        //支持
        helper.displayRounderCenterImage(
                mContext,
                R.id.game_icon,
                comment.commentDetailSelfBean.gameIcon,
                DisplayUtil.dip2px(mContext, 8f)
        )
        // Within one second of an accepted tap, any further taps are dropped, so quick double taps
        // send a single request.
        RxView.clicks(helper.getView<View>(R.id.support_layout))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // The current `hasHeart` state is sent, and the callback reports whether the
                    // call succeeded (`support`) and the new state (`isSupport`).
                    GameButtonBuildUtil.supportArticle(
                            comment.commentDetailSelfBean.hasHeart,
                            comment.commentDetailSelfBean.articleId,
                            comment.commentDetailSelfBean.commentId,
                            { support, isSupport ->
                                if (support) {
                                    // Example: `heartCnt` 5 with a new state of 1 becomes 6; with
                                    // any other state it becomes 4. On failure, both fields stay
                                    // unchanged.
                                    comment.commentDetailSelfBean.hasHeart = isSupport
                                    comment.commentDetailSelfBean.heartCnt.let {
                                        if (comment.commentDetailSelfBean.hasHeart == 1) {
                                            comment.commentDetailSelfBean.heartCnt = it + 1
                                        } else {
                                            comment.commentDetailSelfBean.heartCnt = it - 1
                                        }
                                    }
                                    helper.setText(R.id.comment_like_tv, "+" + comment.commentDetailSelfBean.heartCnt)
                                }
                            }
                    )
                }
        // The game detail link is set only for comments that have a positive game id; the icon and
        // its score are hidden otherwise.
        if (comment.commentDetailSelfBean.game_id > 0) {
            helper.setOnClickListener(R.id.game_icon, View.OnClickListener {
                Router.build(RouterManager.buildGameDetail(comment.commentDetailSelfBean.game_id.toLong())).go(context)
            })
        }
        // The title is shown as the game name whatever the value of `game_id`.
        helper.setText(R.id.game_name_tv, comment.commentDetailSelfBean.title)
    }

    private var popupWindow: PopupWindow? = null

    private fun resetQuote() {
        quoteComment = null
        // Hides the `quote_layout` in the fragment's own root view, not the one inside a list row.
        VH().setGone(R.id.quote_layout, false)
    }

    internal fun onMessageLongClick(mContext: Context, comment: ImCommentDetailBean, helper: ViewHolder, position: Int) {
        // The overlay is shown before the popup, so that a tap outside the popup reaches the
        // overlay and closes it.
        VH().setGone(R.id.group_empty_layout, true)
        // Any earlier popup is closed first, so only one is tracked in `popupWindow` at a time.
        popupWindow?.dismiss()
        popupWindow = HomeToolbarPopWindow.showMsgDialog(mContext, comment.isMe, helper.getView(R.id.tip_start_layout), true,
                true, object : HomeToolbarPopWindow.GroupPopMsgListener {
            // The overlay is hidden on any menu choice. Type 1 deletes the message, type 2 copies
            // it, and any other value does nothing more.
            override fun onItemClick(msgType: Int) {
                VH().setGone(R.id.group_empty_layout, false)
                when (msgType) {
                    1 -> {
                        // 删除
                        // 请求服务端信息删除
                        val current = commentRv.findContainingViewHolder(helper.getView<View>(R.id.comment_base_layout))
                                ?.adapterPosition?.takeIf { it >= 0 } ?: position
                        // The row's live adapter position is used when it can be found, because
                        // the bound position goes stale once older rows are inserted on top. If no
                        // holder is found, or its position is negative, the bound position is used
                        // instead.
                        viewModel.deleteComment(comment.commendId, current)
                    }
                    2 -> {
                        // copy
                        SystemUtil.copyTextToClipboard("msg", comment.content)
                        // The copied text goes to the system clipboard under the "msg" label,
                        // followed by a confirmation toast.
                        LibraryHelper.showToast("消息已复制")
                    }
                }
            }
        })
    }
}
