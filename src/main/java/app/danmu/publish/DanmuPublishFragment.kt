/*
 * Drives a screen for posting a comment on a group article, with a topic or game, a text body,
 * emoji ratings, a played flag and a star score. connectMVP shows a loading page, asks the view
 * model for the article and adopts the article's game as the selected topic. It also observes
 * search results and the send result. The user picks a topic from GameSearchAdapter, enters text
 * through DanmuInputDialog and picks emoji labels from a touch strip, all kept in the shared
 * publishBean. onSendClick packs that bean and passes it with communityId to the view model, and
 * the submitting flag blocks repeat sends until the send result arrives.
 */
package app.danmu.publish

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.mvvm.BaseMvpFragment
import app.danmu.GroupCardTracker
import app.game.model.CommentPostBean
import app.gamer.main.danmu.publish.DanmuInputDialog
import app.game.model.GameBriefBean
import app.image.ImageLoader2
import app.text.span.GamerViewHolder
import app.ui.system.ThemeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.mirora.danmu.publish.DanmuPublishViewModel
import com.tencent.mirora.model.bean.DanmuInputTextBean
import com.tencent.mirora.widget.UfoPublishRatingBar
import com.tencent.gamermm.interfaze.GamerProvider

class DanmuPublishFragment : BaseMvpFragment<DanmuPublishViewModel>() {

    companion object FACTORY {
        /**
         * The argument key must match the one read back in initParam, or the fragment falls back
         * to an empty GroupParamBean.
         */
        fun newInstance(groupParamBean: GroupParamBean): DanmuPublishFragment {
            val args = Bundle()
            args.putSerializable("current_group", groupParamBean)
            val fgt = DanmuPublishFragment()
            fgt.arguments = args
            return fgt
        }
    }

    private lateinit var searchRv: RecyclerView

    /**
     * Set from a tapped search row or from the loaded article's game; null means no topic yet,
     * which blocks both the input dialog and sending.
     */
    var selectedGame: GameBriefBean? = null

    /**
     * True from the moment a request is sent until sendResult is observed, whatever its value, so
     * quick repeated taps on send make one request.
     */
    private var submitting = false

    /**
     * Parallel to emojiTexts: index i of the choose strip shows emojiResIds[i] with label
     * emojiTexts[i], and the touch handler maps a cell index into both.
     */
    private var emojiResIds = arrayOf(
        R.raw.app_danmu_comment_publish_emoj1,
        R.raw.app_danmu_comment_publish_emoj2,
        R.raw.app_danmu_comment_publish_emoj3,
        R.raw.app_danmu_comment_publish_emoj4)

    private var emojiTexts = arrayOf("牛的", "喜欢", "一般", "不行")

    /**
     * Stays empty until articleInfo arrives; it is passed unchanged to sendComment.
     */
    private var communityId: String = ""

    private var groupParam = GroupParamBean()
    private var publishBean = CommentPostBean()

    /**
     * Tracks which of the two heights the search panel has, toggled by onExpandToggleClick.
     */
    private var expanded = false

    /**
     * On ACTION_UP, maps the finger's raw x to a cell of the strip and stores that cell's label in
     * slot pos of publishBean.rateStr. The touch is always consumed. Other actions, and lifts
     * outside startX..endX, change nothing.
     */
    private fun onEmojiChooseTouch(startX: Int, endX: Int, ctx: Context, pos: Int, emojView: View, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {

            val choosePos: Int
            // Example with a 1080px-wide screen at density 3: startX is (1080 - 828) / 2 + 39 =
            // 165, endX is 993, and a lift at rawX 400 gives 235 / 186 = 1, the second emoji.
            if (event.rawX - startX > 0 && endX - event.rawX > 0) {
                // each emoji cell in the choose strip is 62dp wide
                choosePos = (event.rawX - startX).toInt() / DisplayUtil.dip2px(context, 62f)
            } else {
                return true
            }
            // The strip is 276dp wide but four 62dp cells cover only 248dp, so a lift in the last
            // 28dp gives index 4; this range check drops it.
            if (choosePos in 0 until emojiResIds.size) {
                ImageLoader2.getInstance().loadResourceImage(ctx, emojiResIds[choosePos], emojView as ImageView)
                publishBean.rateStr[pos] = emojiTexts[choosePos]
            }
        }
        return true
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showEmojiPanel(pos: Int, emojView: View) {
        VH().setVisible(R.id.close_layout, true)
        // Moves the tag marker under the tapped emoji: slot pos sits 45dp + 57dp * pos from the
        // start, so slot 2 is at 159dp.
        val margin = DisplayUtil.dip2px(context, 45f) + DisplayUtil.dip2px(context, 57f) * pos
        VH().getView<View>(R.id.emoj_tag_view)
        val cs = VH().getView(R.id.emoji_layout) as ConstraintLayout
        val csLayout = ConstraintSet()
        csLayout.clone(cs)
        csLayout.setMargin(R.id.emoj_tag_view, ConstraintSet.START, margin)
        csLayout.applyTo(cs)

        // startX and endX are the screen-absolute edges of the 276dp strip, assumed centred and
        // shifted by 13dp. They are captured in the listener so it compares them with event.rawX.
        context?.let { ctx: Context ->
            val startX = (DisplayUtil.getScreenWidth(ctx) - DisplayUtil.dip2px(ctx, 276f)) / 2 + DisplayUtil.dip2px(ctx, 13f)
            val endX = startX + DisplayUtil.dip2px(ctx, 276f)
            // Replaces the previous listener each time, so the touch handler always writes into
            // the slot of the most recently tapped emoji.
            VH().getView<View>(R.id.emoji_choose_view).setOnTouchListener { v, event ->
                onEmojiChooseTouch(startX, endX, ctx, pos, emojView, v, event)
            }
        }
        VH().setVisible(R.id.emoji_layout, true)
    }

    /**
     * Passes false for the close, emoji and search layouts; onGameIconClearClick passes true for
     * the search and close layouts.
     */
    private fun hideAllPanels() {
        VH().setGone(R.id.close_layout, false)
        VH().setGone(R.id.emoji_layout, false)
        VH().setGone(R.id.search_layout, false)
    }

    private fun hideTipLayout() {
        // INVISIBLE, not GONE, so the layout around the tip keeps its position when the tip
        // disappears.
        VH().getView<View>(R.id.tip_layout).visibility = View.INVISIBLE
    }

    /**
     * Binds search rows. A tap writes the row's item straight into the owning fragment's
     * selectedGame and refreshes its views.
     */
    class GameSearchAdapter(private val ctx: Context, val fragment: DanmuPublishFragment) :
            BaseQuickAdapter<GameBriefBean, GamerViewHolder>(R.layout.item_danmu_search) {

        override fun convert(helper: GamerViewHolder, item: GameBriefBean) {
            helper.setText(R.id.game_name_tv, item.gameName).setText(R.id.game_tip_tv, item.gameDesc)
            val gameId = item.iGameId
            // Ids below 1 are topics, not games: -1 and 0 get local icons instead of a loaded
            // image.
            if (gameId == -1L) {
                helper.setImageResource(R.id.game_icon, R.mipmap.app_danmu_publish_game_self_topic_last)
            } else if(gameId == 0L) {
                helper.setImageResource(R.id.game_icon, R.mipmap.app_danmu_publish_game_self_topic)
            } else {
                helper.loadImageCenterCrop(ctx, R.id.game_icon, item.gameIcon, DisplayUtil.dip2px(ctx, 8f))
            }
            helper.getItemView().setOnClickListener { v -> onItemClick(fragment, item, v) }
        }

        private fun onItemClick(ft: DanmuPublishFragment, item: GameBriefBean, v: View) {
            // Order matters: selectedGame must be set before the refresh and send-button calls,
            // since both read it.
            ft.selectedGame = item
            ft.hideAllPanels()
            ft.refreshSelectedGameView()
            ft.updateSendButton()
        }
    }

    override fun initParam() {
        super.initParam()
        // Falls back to a default bean when the argument is missing or of another type, so
        // groupParam is never null afterwards.
        groupParam = (arguments?.getSerializable("current_group") as? GroupParamBean)?: GroupParamBean()
    }

    /**
     * Shows the selected topic's name, and its icon only when iGameId is above 0; otherwise the
     * icon bitmap is cleared. Does nothing when no topic is selected or the fragment has no
     * context.
     */
    private fun refreshSelectedGameView() {
        context?.let { ctx ->

            VH().setGone(R.id.game_comment_layout, false)
            selectedGame?.let { item ->
                VH().setGone(R.id.game_comment_layout, item.iGameId > 0)
                VH().setText(R.id.game_name_tv, item.gameName)
                if(item.iGameId > 0) {
                    VH().loadImageCenterCrop(ctx, R.id.game_icon, item.gameIcon, 0)
                } else {
                    (VH().getView(R.id.game_icon) as ImageView).setImageBitmap(null)
                }
            }
        }
    }

    /**
     * is_played 1 highlights the yes label and 0 highlights the no label; any other value leaves
     * both grey.
     */
    private fun refreshPlayedToggle() {
        (VH().getView(R.id.played_yes_tv) as TextView).apply {
            setTextColor(if (publishBean.is_played == 1) {Color.WHITE} else {Color.parseColor("#ffc3c3c3") })
            setBackgroundColor(if (publishBean.is_played == 1) {Color.BLACK} else {Color.parseColor("#fff0f0f0") })
        }
        (VH().getView(R.id.played_no_tv) as TextView).apply {
            setTextColor(if (publishBean.is_played != 0) {Color.parseColor("#ffc3c3c3") } else { Color.WHITE })
            setBackgroundColor(if (publishBean.is_played != 0) {Color.parseColor("#fff0f0f0") } else { Color.BLACK })
        }
    }

    private fun onPlayedYesClick(v: View) {
        publishBean.is_played = 1
        refreshPlayedToggle()
    }

    private fun onPlayedNoClick(v: View) {
        publishBean.is_played = 0
        refreshPlayedToggle()
    }

    private fun onEmoji1Click(v: View) {
        showEmojiPanel(0, v)
    }

    private fun onEmoji2Click(v: View) {
        showEmojiPanel(1, v)
    }

    private fun onEmoji3Click(v: View) {
        showEmojiPanel(2, v)
    }

    private fun onEmoji4Click(v: View) {
        showEmojiPanel(3, v)
    }

    /**
     * Clears the query and calls searchGameList with null, so the list is reloaded without a
     * search term.
     */
    private fun onGameIconClearClick(v: View) {
        VH().setGone(R.id.search_layout, true)
        VH().setGone(R.id.close_layout, true)
        (VH().getView(R.id.search_input_et) as EditText).setText(null)
        viewModel.searchGameList(null)
    }

    private fun onCloseClick(v: View) {
        hideAllPanels()
    }

    /**
     * Creates the adapter and layout manager on the first result only; later results just replace
     * the adapter's data.
     */
    private fun updateSearchResults(list: List<GameBriefBean>) {
        context?.let { ctx ->
            if (searchRv.adapter == null) {
                val adapter = GameSearchAdapter(ctx, this)
                searchRv.layoutManager = LinearLayoutManager(ctx)
                searchRv.adapter = adapter
            }
            (searchRv.adapter as? BaseQuickAdapter<GameBriefBean, *>)?.setNewData(list)
        }
    }

    /**
     * Only colours the button: gu_color_660 when a topic is selected and the trimmed text is
     * non-empty, otherwise gu_color_602. onSendClick checks the same conditions on its own.
     */
    private fun updateSendButton() {
        context?.let { ctx ->
            val input = (VH().getView(R.id.danmu_content_tv) as TextView).text.toString().trim()
            if(selectedGame != null && input.isNotEmpty()) {
                VH().setBackgroundColor(R.id.send_btn, ThemeUtils.getColorCompat(ctx, R.color.gu_color_660))
            } else {
                VH().setBackgroundColor(R.id.send_btn, ThemeUtils.getColorCompat(ctx, R.color.gu_color_602))
            }
        }
    }

    /**
     * Returns false even after a search, so the editor action is not marked as consumed.
     */
    private fun onSearchEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val input = (VH().getView(R.id.search_input_et) as EditText)
            viewModel.searchGameList(input.text.toString().trim())
        }
        return false
    }

    private fun onSearchConfirmClick(v: View) {
        val input = (VH().getView(R.id.search_input_et) as EditText)
        viewModel.searchGameList(input.text.toString().trim())
    }

    /**
     * Opens the text editor seeded with the current topic name and trimmed content, capped at 500
     * characters.
     */
    private fun showInputDialog() {
        val ctx = activity
        if (ctx != null) {
            val bean = DanmuInputTextBean()
            bean.title = selectedGame?.gameName?: ""
            bean.maxlen = 500
            bean.tip = "请输入评论内容"
            bean.content = (VH().getView(R.id.danmu_content_tv) as TextView).text.toString().trim()
            // A null topic maps to -1, so the title is editable only for a topic whose id is
            // exactly 0.
            bean.editTitle = if ((selectedGame?.iGameId ?: -1L) == 0L) {
                true
            } else {
                false
            }
            val frag = DanmuInputDialog.FACTORY.newInstance(bean, object :DanmuInputDialog.OnInputConfirmListener{
                override fun onSubmit(content: String?, topic: String?) {
                    // A returned topic renames the selected item too, so the sent topic and the
                    // one shown stay the same.
                    if(topic != null) {
                        VH().setText(R.id.game_name_tv, topic)
                        selectedGame?.let { item ->
                            item.gameName = topic
                        }
                    }
                    if(content != null) {
                        VH().setText(R.id.danmu_content_tv, content)
                        // The placeholder view's gone state follows whether the returned content
                        // is empty.
                        VH().setGone(R.id.content_tip_view, StringUtil.isEmpty(content))
                        updateSendButton()
                    }
                }
            })
            frag.show(ctx.supportFragmentManager, "inputDlg")
        }
    }

    private fun onContentClick(v: View) {
        if(selectedGame == null) {
            // The dialog needs a topic title, so it is never opened without a selected topic.
            LibraryHelper.showToast("请先选择话题")
        } else {
            showInputDialog()
        }
    }

    private fun onExpandToggleClick(v: View) {
        // Collapsed height is 140dp and expanded is 221dp; the params are assigned back afterwards
        // so the view lays out again at the new height.
        val lp = VH().getView<View>(R.id.search_layout_cv).layoutParams as ConstraintLayout.LayoutParams
        if (expanded) {
            lp.height = DisplayUtil.dip2px(context, 140f)
            VH().setImageResource(R.id.expand_layout, R.mipmap.app_danmu_publish_search_down)
        } else {
            lp.height = DisplayUtil.dip2px(context, 221f)
            VH().setImageResource(R.id.expand_layout, R.mipmap.app_danmu_publish_search_up)
        }
        VH().getView<View>(R.id.search_layout_cv).layoutParams = lp
        expanded = !expanded
    }

    /**
     * Validates, fills publishBean from the views and starts the request. Score is required only
     * when the topic is a real game (id above 0).
     */
    private fun onSendClick(v: View) {
        if (submitting) {
            return
        }
        val content = (VH().getView(R.id.danmu_content_tv) as TextView).text.toString().trim()
        if(selectedGame != null && content.isNotEmpty()) {
            val ratingBar = VH().getView(R.id.score_rating_bar) as UfoPublishRatingBar
            publishBean.star = ratingBar.rating.toInt()
            if ((selectedGame?.iGameId ?: 0L) > 0L) {
                if (publishBean.star == 0) {
                    LibraryHelper.showToast("请给游戏打分")
                    return
                }
            }

            // Set only after validation passes, so a rejected tap never leaves the screen locked.
            submitting = true
            val title = (VH().getView(R.id.game_name_tv) as TextView).text.toString().trim()
            // The body is sent as JSON text with two keys, for example
            // {"title":"X","content":"Y"}, built from the shown title, not from selectedGame.
            val gameObj = mutableMapOf<String, String>("title" to title, "content" to content)
            publishBean.content = GsonUtils.toJson(gameObj)
            publishBean.id = groupParam.articleId.toLong()
            // Rebuilt on each send from the non-empty emoji labels, so a resend after a failure
            // does not repeat entries.
            publishBean.review_list.clear()
            publishBean.rateStr.forEach { item ->
                if(!item.isNullOrEmpty()) {
                    publishBean.review_list.add(item)
                }
            }
            // Topics with id 0 or -1 are sent as game 0, and their title is stored under
            // last_group_choose_key.
            if((selectedGame?.iGameId ?: 0L) <= 0L) {
                // remember the self-chosen topic title for next time
                GamerProvider.provideStorage().putStorage(null, "last_group_choose_key", title)
                publishBean.game_id = 0L
            } else {
                publishBean.game_id = selectedGame?.iGameId?: 0L
            }
            showLoadProgress(true)
            viewModel.sendComment(publishBean, communityId)
            GroupCardTracker.reportGroupChatClick(4, groupParam)
        } else {
            LibraryHelper.showToast("请填写标题和内容")
        }
    }

    /**
     * Wires every click handler, fills the emoji strip and applies the initial panel and toggle
     * state.
     */
    override fun setupContentView() {

        VH().setOnClickListener(R.id.emoj1_iv, this::onEmoji1Click)
        VH().setOnClickListener(R.id.emoj2_iv, this::onEmoji2Click)
        VH().setOnClickListener(R.id.emoj3_iv, this::onEmoji3Click)
        VH().setOnClickListener(R.id.emoj4_iv, this::onEmoji4Click)
        VH().setOnClickListener(R.id.game_icon_cv, this::onGameIconClearClick)
        VH().setOnClickListener(R.id.close_layout, this::onCloseClick)
        VH().setOnClickListener(R.id.danmu_content_tv, this::onContentClick)
        VH().setOnClickListener(R.id.search_confirm_iv, this::onSearchConfirmClick)
        VH().setOnClickListener(R.id.expand_layout, this::onExpandToggleClick)
        searchRv = VH().getView(R.id.search_game_rv) as RecyclerView
        VH().setVisible(R.id.emoji_layout, false)
        VH().setVisible(R.id.close_layout, false)

        val emojiChooseLayout = VH().getView(R.id.emoji_choose_view) as LinearLayout
        context?.let { ctx ->
            for((pos, resId) in emojiResIds.withIndex()) {
                val itemView = LayoutInflater.from(ctx).inflate(R.layout.fragment_danmu_publish_emoji_item, emojiChooseLayout, false)
                ImageLoader2.getInstance().loadResourceImage(ctx, resId, itemView.findViewById<ImageView>(R.id.emoji_iv))
                itemView.findViewById<TextView>(R.id.emoji_name_tv).text = emojiTexts[pos]
                emojiChooseLayout.addView(itemView)
            }
        }
        VH().setOnClickListener(R.id.send_btn, this::onSendClick)
        VH().setOnClickListener(R.id.played_yes_tv, this::onPlayedYesClick)
        VH().setOnClickListener(R.id.played_no_tv, this::onPlayedNoClick)
        // The tip removes itself 4 seconds after setup.
        VH().getView<View>(R.id.tip_layout).postDelayed(this::hideTipLayout, 4000)

        (VH().getView(R.id.search_input_et) as EditText).setOnEditorActionListener(this::onSearchEditorAction)
        // Draws the toggle from publishBean's starting is_played value before any tap.
        refreshPlayedToggle()
    }

    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_danmu_publish
    }

    override fun connectMVP() {
        super.connectMVP()

        // Observers are attached before loadArticleInfo, so the article result is not missed.
        viewModel.searchResults.observe(this) { list -> updateSearchResults(list) }
        viewModel.sendResult.observe(this) {
            showLoadProgress(false)
            submitting = false
            // Whatever the result, the progress view is hidden and the send lock is released; only
            // a success closes the activity and shows a toast.
            if (it) {
                activity?.finish()
                LibraryHelper.showToast("发布成功")
            }
        }
        viewModel.articleInfo.observe(this) {
            showPageNormal()
            // A game attached to the article replaces any selected topic with a bean built from
            // its store name, icon and id.
            it.article?.baseArticle?.game?.let { game ->
                selectedGame = GameBriefBean().apply {
                    gameName = game.gameStore?.szGameName
                    gameIcon = game.gameStore?.szGameIcon
                    iGameId = game.iGameID
                }
            }
            communityId = it?.article?.app_article?.community_id?: ""
            refreshSelectedGameView()
        }
        showPageLoading()
        // A null articleId is sent as an empty string.
        viewModel.loadArticleInfo(groupParam.articleId ?: "")
    }
}
