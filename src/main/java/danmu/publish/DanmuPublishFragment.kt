/*
 * Runs a publish screen where the user picks a topic or game from a search list, writes text
 * through an input dialog, attaches images in a draggable grid and sends the result through
 * DailyPublishViewModel. setupContentView wires the click handlers, and connectMVP routes three
 * view-model streams back into the screen: search results, the send outcome and article details
 * used to prefill the topic. Choosing a search row sets selectedGame, then closes the panels and
 * refreshes the header and the send button. The images list is shared state read and changed by
 * refreshImageGrid, openImageChooser, onActivityResult and the grid adapter. The grid keeps one
 * add tile of type 1 while fewer than nine entries exist.
 */
package danmu.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.daily.publish.DailyPublishViewModel
import com.tencent.mirora.danmu.GroupParamBean
import com.tencent.mirora.gamedetail.comment.publish.PublishImageBean
import com.tencent.mirora.model.bean.DanmuInputTextBean
import com.tencent.mirora.model.bean.VideoGameStoreBean
import com.tencent.gamermm.interfaze.GamerProvider

import app.image.GlideHelper
import app.game.model.CommentPostBean
import app.game.model.GameBriefBean
import app.core.AppUrls
import app.gamer.main.danmu.publish.DanmuInputDialog
import app.base.mvvm.BaseMvpFragment
import app.comment.publish.GridSpacingDecoration
import app.media.LocalMediaItem
import app.ui.system.ThemeUtils
import app.text.span.GamerViewHolder
import app.ui.list.adapter.DraggableListAdapter
import ui.recycler.drag.DragSortCallback

import java.io.File

/**
 * Keeps draft state across interactions. communityId comes from articleDetail and is passed to
 * sendComment together with publishBean.
 */
class DanmuPublishFragment : BaseMvpFragment<DailyPublishViewModel>() {
    private lateinit var searchRv: RecyclerView //搜索列表
    /**
     * Public so GameSearchAdapter can assign it. Null blocks both content editing and sending. An
     * iGameId above 0 is a real game, 0 is a custom topic, and the search list draws -1 with its
     * own icon.
     */
    var selectedGame: GameBriefBean? = null //选择的游戏
    /**
     * False means the search card is at the collapsed 140dp height.
     */
    private var isExpanded = false
    /**
     * Set just before sendComment and cleared by the sendResult observer, so repeated taps on send
     * are dropped in between.
     */
    private var isPublishing = false
    private val emojiResIds: Array<Int> = arrayOf( //表情资源
        R.raw.app_danmu_comment_publish_emoj1,
        R.raw.app_danmu_comment_publish_emoj2,
        R.raw.app_danmu_comment_publish_emoj3,
        R.raw.app_danmu_comment_publish_emoj4
    )
    private val rateOptions = arrayOf("牛的", "喜欢", "一般", "不行")
    private var communityId = ""
    /**
     * Reused for every send. content, review_list and game_id are rewritten each time, and star
     * must be nonzero when a real game is selected.
     */
    private var publishBean = CommentPostBean()
    /**
     * Type 1 is the add tile, type 2 is drawn from remoteUrl, and any other type is drawn from
     * localPath.
     */
    private val images: ArrayList<PublishImageBean> = ArrayList()

    companion object {
        // Puts the group parameter into the arguments as a Serializable under "current_group".
        fun newInstance(groupParamBean: GroupParamBean): DanmuPublishFragment {
            val bundle = Bundle();
            bundle.putSerializable("current_group", groupParamBean)
            val fragment = DanmuPublishFragment()
            fragment.arguments = bundle;
            return fragment
        }
    }


    /**
     * Bound to the game icon tap. Clears the keyword and calls searchGroups(null), leaving to the
     * view model what an empty query lists. Going by the image grid, where the delete icon gets
     * true for non-add tiles, setGone(..., true) shows a view, so this opens the search and close
     * layouts.
     */
    private fun resetSearchPanel(view: View) {
        VH().setGone(R.id.search_layout, true)
        VH().setGone(R.id.close_layout, true)
        VH().getView<EditText>(R.id.search_input_et).setText(null);
        viewModel.searchGroups(null)
    }

    private fun onCloseLayoutClick(view: View) {
        showInputPanels()
    }

    /**
     * Content can only be edited once a topic exists, because the dialog title and the editTitle
     * flag come from selectedGame.
     */
    private fun onDanmuContentClick(view: View) {
        if (this.selectedGame == null) {
            LibraryHelper.showToast("请先选择话题");
            return
        }
        showDanmuInputDialog()
    }

    private fun onSearchConfirmClick(view: View) {
        val searchKeyword = VH().getView<EditText>(R.id.search_input_et).text.toString().trim()
        viewModel.searchGroups(searchKeyword)
    }

    /**
     * Switches the card between 140dp and 221dp and swaps the arrow icon. For example, while
     * collapsed (isExpanded false) it sets 221dp with the up arrow, then flips isExpanded to true.
     * The cast requires the card's parent to be a ConstraintLayout.
     */
    private fun onExpandClick(view: View) {
        val layoutParams = VH().getView<View>(R.id.search_layout_cv).layoutParams
        val constraintLayoutParams: ConstraintLayout.LayoutParams =
            layoutParams as ConstraintLayout.LayoutParams
        if (isExpanded) {
            constraintLayoutParams.height = DisplayUtil.dip2px(context, 140f)
            VH().setImageResource(R.id.expand_layout, R.mipmap.app_danmu_publish_search_down)
        } else {
            constraintLayoutParams.height = DisplayUtil.dip2px(context, 221f)
            VH().setImageResource(R.id.expand_layout, R.mipmap.app_danmu_publish_search_up)
        }
        VH().getView<View>(R.id.search_layout_cv).layoutParams = constraintLayoutParams
        isExpanded = !isExpanded
    }

    /**
     * Checks run in order: a send already in flight, then a missing topic or empty content, then a
     * missing star for a real game. A custom topic with iGameId 0 skips the star check.
     */
    private fun onSendClick(view: View) {
        if (isPublishing) return;
        val content = VH().getView<TextView>(R.id.danmu_content_tv).text.toString().trim()
        if (this.selectedGame == null || content.isEmpty()) {
            LibraryHelper.showToast("请填写标题和内容");
            return
        }
        if ((this.selectedGame?.iGameId ?: 0L) > 0L && publishBean.star == 0) {
            LibraryHelper.showToast("请给游戏打分");
            return
        }
        isPublishing = true
        val title = VH().getView<TextView>(R.id.game_name_tv).text.toString().trim()
        // The title and text are packed together as JSON under the keys "title" and "content".
        publishBean.content = GsonUtils.toJson(mutableMapOf("title" to title, "content" to content))
        // Cleared first so a retry after a failed send does not repeat entries. Only non-null,
        // non-empty rateStr values are copied.
        publishBean.review_list.clear()
        publishBean.rateStr.forEach {
            if (it != null && it.isNotEmpty()) {
                publishBean.review_list.add(it)
            }
        }
        // Any id of 0 or below, including -1, is sent as game_id 0. The typed title is stored
        // under "last_group_choose_key".
        if ((this.selectedGame?.iGameId ?: 0L) <= 0L) {
            GamerProvider.provideStorage().putStorage(null, "last_group_choose_key", title)
            publishBean.game_id = 0
        } else {
            publishBean.game_id = selectedGame?.iGameId ?: 0L
        }
        // The progress indicator is hidden again by the sendResult observer.
        showLoadProgress(true)
        viewModel.sendComment(publishBean, communityId)
    }

    private fun hideTipLayout() {
        VH().getView<View>(R.id.tip_layout).visibility = View.INVISIBLE
    }

    /**
     * 3 is EditorInfo.IME_ACTION_SEARCH. Returning false leaves the editor's default handling in
     * place.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == 3) {
            val searchKeyword = VH().getView<EditText>(R.id.search_input_et).text.toString().trim()
            viewModel.searchGroups(searchKeyword)
        }
        return false
    }

    override fun connectMVP() {
        super.connectMVP()
        viewModel.gameList.observe(this, {
            updateSearchList(it)
        })
        // The progress indicator and isPublishing are reset on either outcome. Only success closes
        // the host activity; on failure the draft stays so the user can retry.
        viewModel.sendResult.observe(this, {
            showLoadProgress(false)
            isPublishing = false
            if (it) {
                activity?.finish()
                LibraryHelper.showToast("发布成功")
            }
        })
        // The game and communityId are prefilled only when the article carries a game.
        // updateGameHeader does nothing while selectedGame is still null.
        viewModel.articleDetail.observe(this, {
            showPageNormal()
            it.article?.baseArticle?.game?.let { game ->
                val gameBriefBean = GameBriefBean()
                val gameStoreBean: VideoGameStoreBean? = game.gameStore
                gameBriefBean.gameName = gameStoreBean?.szGameName
                gameBriefBean.gameIcon = gameStoreBean?.szGameIcon
                gameBriefBean.iGameId = game.iGameID
                selectedGame = gameBriefBean;
                communityId = it.article?.app_article?.community_id ?: ""
            }
            updateGameHeader()
        })
    }

    override fun initParam() {
        super.initParam()
    }


    override fun provideContentLayoutId(): Int {
        return R.layout.fragment_daily_publish
    }


    /**
     * Only wires listeners and the initial grid. Data arrives later through the observers set up
     * in connectMVP.
     */
    override fun setupContentView() {
        VH().setOnClickListener(R.id.game_icon_cv,
            View.OnClickListener { view: View ->
                this@DanmuPublishFragment.resetSearchPanel(view)
            })
        VH().setOnClickListener(R.id.close_layout,
            View.OnClickListener { view: View ->
                this@DanmuPublishFragment.onCloseLayoutClick(view)
            })
        VH().setOnClickListener(R.id.danmu_content_tv,
            View.OnClickListener { view: View ->
                this@DanmuPublishFragment.onDanmuContentClick(view)
            })
        VH().setOnClickListener(R.id.search_confirm_iv,
            View.OnClickListener { view: View ->
                this@DanmuPublishFragment.onSearchConfirmClick(view)
            })
        VH().setOnClickListener(R.id.expand_layout,
            View.OnClickListener { view: View ->
                this@DanmuPublishFragment.onExpandClick(view)
            })
        // searchRv is lateinit, so updateSearchList fails unless this assignment has already run.
        this.searchRv = VH().getView<View>(R.id.search_game_rv) as RecyclerView
        VH().setVisible(R.id.close_layout, false)
        VH().setOnClickListener(R.id.send_btn,
            View.OnClickListener { view: View ->
                this@DanmuPublishFragment.onSendClick(view)
            })
        // After 4000 ms the tip becomes INVISIBLE rather than GONE, so its space in the layout is
        // kept.
        VH().getView<View>(R.id.tip_layout).postDelayed({ this@DanmuPublishFragment.hideTipLayout() }, 4000)
        VH().getView<EditText>(R.id.search_input_et)
            .setOnEditorActionListener(
                TextView.OnEditorActionListener { textView: TextView?, i: Int, keyEvent: KeyEvent? ->
                    this@DanmuPublishFragment.onSearchEditorAction(
                        textView,
                        i,
                        keyEvent
                    )
                })
        // The first call creates the adapter and adds the add tile to the empty list.
        refreshImageGrid();
    }

    /**
     * Appends an add tile only when there are fewer than nine entries and none exists yet. For
     * example, eight photos and no tile become nine entries, while nine photos get no tile. The
     * adapter is built once, with 3 columns, 8dp spacing and drag sorting, and every call resets
     * its data to images.
     */
    fun refreshImageGrid() {
        if (images.size < 9) {
            var hasAdd = false
            for (i in 0 until images.size) {
                if (images[i].type == 1) {
                    hasAdd = true;
                    break;
                }
            }
            if (!hasAdd) {
                images.add(PublishImageBean(1));
            }
        }
        for (image in images) {
            image.failed
        }
        val recyclerView = VH().getView<RecyclerView>(R.id.publish_image_rv);

        // A later call reuses the existing adapter through a cast, so no extra decoration or touch
        // helper is added.
        val adapter = if (recyclerView.adapter == null) {
            recyclerView.addItemDecoration(GridSpacingDecoration(DisplayUtil.dip2px(context, 8f)))
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            val adapter = object : DraggableListAdapter<PublishImageBean, GamerViewHolder>(
                R.layout.app_publish_image_item
            ) {
                // The add tile cannot be dragged. The bounds check covers positions outside
                // images.
                override fun canDrag(position: Int): Boolean {
                    return position >= 0 && position < images.size && images[position].type != 1;
                }

                // The move is applied to images directly, so the order used by later rebuilds
                // matches what the user sees.
                override fun onMove(fromPosition: Int, toPosition: Int) {
                    val item = images.removeAt(fromPosition);
                    images.add(toPosition, item);
                    notifyItemMoved(fromPosition, toPosition);
                }

                override fun convert(helper: GamerViewHolder, item: PublishImageBean) {
                    super.convert(helper, item)
                    val image = helper.getView<ImageView>(R.id.publish_image_item_iv)
                    // The delete icon appears on every tile except the add tile, and the failure
                    // marker follows item.failed.
                    helper.setGone(R.id.publish_image_del_iv, item.type != 1)
                        .setGone(R.id.publish_image_faile, item.failed)
                    if (item.type == 1) {
                        image.setImageResource(R.mipmap.app_publish_add_image_icon)
                        image.setOnClickListener { view -> openImageChooser() }
                    } else {
                        // View holders are recycled, so a tile that earlier showed the add icon
                        // must lose its chooser listener.
                        image.setOnClickListener { }
                        if (item.type == 2) {
                            GlideHelper.getRequestManager(this@DanmuPublishFragment.context!!).load(item.remoteUrl)
                                .into(image)
                        } else {
                            GlideHelper.getRequestManager(this@DanmuPublishFragment.context!!)
                                .load(File(item.localPath))
                                .into(image)
                        }
                    }
                    // Rebuilding after removal brings the add tile back if the list drops below
                    // nine entries.
                    helper.setOnClickListener(R.id.publish_image_del_iv) { view ->
                        images.remove(item);
                        refreshImageGrid();
                    }
                }
            };
            adapter.apply {
                recyclerView.adapter = this;
                val callback = DragSortCallback();
                callback.setListener(this);
                ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
            }
        } else {
            recyclerView.adapter as DraggableListAdapter<PublishImageBean, GamerViewHolder>
        }
        adapter.setNewData(images);
        adapter.notifyDataSetChanged()
    }

    /**
     * Joins all local paths with "|" and counts them in i, so the chooser can show them as already
     * picked. The quota is 5 - size + 1 + i. With [localA, localB, add] that is 5-3+1+2 = 5, and
     * with [remote, add] it is 5-2+1+0 = 4.
     */
    private fun openImageChooser() {
        val localPath = StringBuffer()
        var i = 0
        if (images.size > 0) {
            for (image in images) {
                if (image.localPath != null) {
                    localPath.append(image.localPath).append("|");
                    i++
                }
            }
        }
        if (localPath.length > 0) {
            // Removes the trailing "|" left by the loop.
            localPath.delete(localPath.length - 1, localPath.length);
        }
        val url = GamerProvider.provideComm().getUrlProvider(AppUrls::class.java).openImageChooser(true, 5 - images.size + 1 + i, 0, false, false, if (localPath.length > 0) localPath.toString() else null)
        // The request code comes from the URL, and onActivityResult matches it against the
        // ImageChooser page.
        Router.build(url).requestCode(Router.getRequestCode(url)).go(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns early when the fragment is detached from its activity. The title can be edited only
     * when iGameId is exactly 0; a null game maps to -1, which disables editing. On submit, a
     * non-null topic renames the header and selectedGame, and non-null content updates the text,
     * its tip view and the send button color.
     */
    fun showDanmuInputDialog() {
        val act = activity ?: return
        val bean = DanmuInputTextBean().apply {
            title = selectedGame?.gameName ?: ""
            maxlen = 500
            tip = "请输入评论内容"
            content = VH().getView<TextView>(R.id.danmu_content_tv).text.toString().trim()
            editTitle = (selectedGame?.iGameId ?: -1L) == 0L
        }
        DanmuInputDialog.FACTORY.newInstance(
            bean,
            object : DanmuInputDialog.OnInputConfirmListener {
                override fun onSubmit(content: String?, topic: String?) {
                    if (topic != null) {
                        VH().setText(R.id.game_name_tv, topic)
                        selectedGame?.gameName = topic
                    }
                    if (content != null) {
                        VH().setText(R.id.danmu_content_tv, content)
                        VH().setGone(R.id.content_tip_view, StringUtil.isEmpty(content))
                        updateSendButtonColor()
                    }
                }

            })
            .show(act.supportFragmentManager, "inputDlg")
    }

    /**
     * Does nothing while detached. The adapter is created on the first result, and later results
     * replace its data.
     */
    fun updateSearchList(list: List<GameBriefBean>) {
        val ctx = context ?: return
        if (searchRv.adapter == null) {
            searchRv.layoutManager = LinearLayoutManager(context)
            searchRv.adapter = GameSearchAdapter(ctx, this)
        }
        searchRv.adapter.let {
            if (it is BaseQuickAdapter<*, *>) {
                (it as BaseQuickAdapter<GameBriefBean, *>).setNewData(list)
            }
        }
    }

    /**
     * Loads an icon only for a real game. For a custom topic the icon is cleared so the previous
     * game's image does not remain.
     */
    fun updateGameHeader() {
        val ctx = context ?: return
        selectedGame?.let {
            VH().setText(R.id.game_name_tv, it.gameName)
            if (it.iGameId > 0L) {
                VH().loadImageCenterCrop(ctx, R.id.game_icon, it.gameIcon, 0)
            } else {
                VH().getView<ImageView>(R.id.game_icon).setImageBitmap(null)
            }
        }
    }

    /**
     * Uses color 660 when a topic and content exist and 602 otherwise. This mirrors the first
     * check in onSendClick but not the star check.
     */
    fun updateSendButtonColor() {
        val ctx = context ?: return
        val content = VH().getView<TextView>(R.id.danmu_content_tv).text.toString().trim()
        if (selectedGame != null && content.isNotEmpty()) {
            VH()
                .setBackgroundColor(
                    R.id.send_btn,
                    ThemeUtils.getColorCompat(
                        ctx,
                        R.color.gu_color_660
                    )
                )
        } else {
            VH()
                .setBackgroundColor(
                    R.id.send_btn,
                    ThemeUtils.getColorCompat(
                        ctx,
                        R.color.gu_color_602
                    )
                )
        }
    }

    /**
     * Hides the close, emoji and search layouts, returning the screen to editing.
     */
    fun showInputPanels() {
        VH().setGone(R.id.close_layout, false)
        VH().setGone(R.id.emoji_layout, false)
        VH().setGone(R.id.search_layout, false)
    }

    /**
     * Every previously local image is replaced by the new selection, while remote images and the
     * add tile stay. New items are inserted before the last entry, expected to be the add tile.
     * For example, [remote, add] plus P1 and P2 becomes [remote, P1, P2, add]. An empty or missing
     * result changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Router.matchRequestCode(requestCode, "mirora://native.page.ImageChooser") && data != null) {
            var imagePaths = data.getParcelableArrayListExtra<LocalMediaItem>("data");
            val publishImages = ArrayList<PublishImageBean>();
            if (imagePaths != null && imagePaths.size > 0) {
                val delImages = ArrayList<PublishImageBean>();
                images.forEach {
                    if (it.localPath != null) delImages.add(it);
                }
                images.removeAll(delImages);
                imagePaths.forEach {
                    // Type 0 makes the grid load these from localPath.
                    publishImages.add(PublishImageBean(it.path, null, 0));
                }
                if (images.size == 0) images.addAll(publishImages)
                else images.addAll(images.size - 1, publishImages);
                // With 10 entries, such as remote plus eight picks plus add, only index 9, the add
                // tile, is removed. refreshImageGrid then sees nine entries and adds no tile.
                if (images.size > 9) images.removeAt(9);
                refreshImageGrid();
            }
        }
    }

    /**
     * Builds the search result rows. Clicking a row hands the chosen item to the fragment given
     * here.
     */
    internal class GameSearchAdapter(
        private val context: Context,
        private val fragment: DanmuPublishFragment
    ) :
        BaseQuickAdapter<GameBriefBean, GamerViewHolder>(R.layout.item_danmu_search) {

        override fun convert(helper: GamerViewHolder, item: GameBriefBean) {
            helper.setText(R.id.game_name_tv, item.gameName)
                .setText(R.id.game_tip_tv, item.gameDesc)
            // Id -1 and id 0 use fixed topic icons; any other id loads its icon from gameIcon.
            when {
                item.iGameId == -1L -> {
                    helper.setImageResource(
                        R.id.game_icon,
                        R.mipmap.app_danmu_publish_game_self_topic_last
                    )
                }
                item.iGameId == 0L -> {
                    helper.setImageResource(R.id.game_icon, R.mipmap.app_danmu_publish_game_self_topic)
                }
                else -> {
                    helper.loadImageCenterCrop(
                        context, R.id.game_icon, item.gameIcon,
                        DisplayUtil.dip2px(context, 8f)
                    )
                }
            }
            helper.itemView.setOnClickListener { view: View ->
                onItemSelected(fragment, item, view)
            }
        }

        /**
         * Order matters: selectedGame must be set before updateGameHeader and
         * updateSendButtonColor read it.
         */
        private fun onItemSelected(
            fragment: DanmuPublishFragment,
            item: GameBriefBean,
            view: View
        ) {
            fragment.selectedGame = item
            fragment.showInputPanels()
            fragment.updateGameHeader()
            fragment.updateSendButtonColor()
        }
    }

}
