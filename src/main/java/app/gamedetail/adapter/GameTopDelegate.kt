/*
 * Binds the top header of the game detail list from item.gameInfo.game. It paints the background
 * from the game's colors and shows a free-play badge. It fills the title, icon, subscriber or heat
 * line, tags, score, cloud-type icons and a collapsible description. Last, it fills a horizontal
 * screenshot gallery and a row of shortcut entries. The gallery and shortcut rows each get a fresh
 * adapter on every bind, filled by bindGallery and bindKingKong. Screenshot URLs are also gathered
 * into a parallel MessageItem list, so a tapped gallery position opens PreviewActivity at the same
 * index.
 */
package app.gamedetail.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamermm.image.preview.PreviewActivity
import com.tencent.gamermm.ui.widget.flow.FlowLayout
import com.tencent.mirora.DefaultRouteCallback
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.GameDetailBean
import color.adjust.ColorPalette
import app.core.AppConfig
import app.core.ChannelFilter
import app.download.TypefaceHelper
import app.game.gallery.GalleryMedia
import app.game.gallery.GalleryMultiItem
import app.game.gallery.GameGalleryAdapter
import app.gamedetail.CommentItem
import app.message.model.MessageItem
import app.text.span.GamerViewHolder
import app.ui.list.checkable.FlowTagAdapter
import gamer.common.util.EventTracker
import ui.recycler.decoration.SpacingItemDecoration
import ui.recycler.loadmore.CommonLoadMoreView
import ui.recycler.provider.HostedItemProvider
import java.text.DecimalFormat

/**
 * 游戏详情 - 顶部游戏信息 Delegate
 */
class GameTopDelegate : HostedItemProvider<CommentItem, GamerViewHolder>() {

    companion object {
        fun onLikeChanged(h: Boolean) {
        }
    }

    /**
     * Row type for the host list; it must differ from the other detail delegates, which use 9, 11
     * and 14.
     */
    override fun viewType(): Int = 1

    override fun layout() = R.layout.fragment_gdetail_adapter_top

    override fun convert(
        helper: GamerViewHolder?,
        item: CommentItem?,
        position: Int
    ) {
        super.convert(helper, item, position)

        // Nothing is bound unless the holder, the item, gameInfo and its game are all present.
        if (helper == null || item == null || item.gameInfo == null || item.gameInfo?.game == null) {
            return
        }

        val gameDetailBean = item.gameInfo?.game ?: return

        // 背景
        var packageColor = 0
        // main_bg1 gets the flat backColor. main_bg2 gets a top-to-bottom gradient from a dark
        // color, which ColorPalette derives from mainCoverColor, into that same backColor, so the
        // gradient ends on the flat background's color.
        item.gameInfo?.let {
            packageColor = it.backColor
            helper.setBackgroundColor(R.id.main_bg1, packageColor)
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(
                    ColorPalette.getDarkColor(gameDetailBean.mainCoverColor, 0),
                    packageColor
                )
            )
            helper.getView<View>(R.id.main_bg2).background = gradientDrawable
        }

        // Game Tips
        val timeMode = gameDetailBean.zennoRioInfo?.time_game?.mode2 ?: 0
        // The badge's visibility is keyed on timeMode > 0, and a missing mode counts as 0; modes
        // 1, 2 and 3 each select their own icon.
        helper.setGone(R.id.free_game_iv, timeMode > 0)
        if (timeMode == 1) {
            helper.setImageResource(R.id.free_game_iv, R.mipmap.app_tag_icon_free_all)
        } else if (timeMode == 2) {
            helper.setImageResource(R.id.free_game_iv, R.mipmap.app_tag_icon_free_vip)
        } else if (timeMode == 3) {
            helper.setImageResource(R.id.free_game_iv, R.mipmap.app_tag_icon_free_svip)
        }

        // 游戏详情标题（包含有家防沉迷/60FPS标签）
        val name = gameDetailBean.gameName
        // Icon tags are built only for names longer than 12 characters; shorter names are set as
        // plain text without the protection or 60FPS icons.
        val useSpanName = name.length > 12
        var numStr: CharSequence? = null
        // 预约人数
        val num = gameDetailBean.iLiveGameSubscribeCnt
        val numSpan = SpannableStringBuilder()
        // Counts above 9999 are abbreviated by formatCount, e.g. 23456 becomes "2.3万"; smaller
        // counts print in full, e.g. 850 stays "850". The suffix follows either form.
        if (num > 9999) {
            val fNum = formatCount(num.toLong())
            numSpan.append(fNum)
        } else {
            numSpan.append(num.toString())
        }
        numSpan.append("人已预约")
        numStr = numSpan
        // 玩家热度
        var heatStr: CharSequence? = null
        val playerNum = gameDetailBean.iLiveGameHotCnt
        val hotSpan = SpannableStringBuilder()
        // Heat follows the same rule: 120000 goes through formatCount to "12万" before the suffix
        // is added.
        if (playerNum > 9999) {
            val fNum = formatCount(playerNum.toLong())
            hotSpan.append(fNum)
        } else {
            hotSpan.append(playerNum.toString())
        }
        hotSpan.append("热度")
        heatStr = hotSpan

        var showPlayerNum: Boolean
        // Both the channel check and the game's download-allowed flag must hold for showPlayerNum
        // to be true.
        showPlayerNum = ChannelFilter.isChannelAllowed()
        showPlayerNum = showPlayerNum && gameDetailBean.isDownloadAllowedMode2
        val tipsStr: CharSequence
        if (useSpanName) {
            tipsStr = buildTitleWithTags(gameDetailBean, mContext)
        } else {
            tipsStr = gameDetailBean.gameName
        }
        helper.setText(R.id.game_name, tipsStr)
        helper.loadRoundImage(mContext, R.id.game_icon, gameDetailBean.gameIcon, DisplayUtil.dip2px(mContext, 16f))
        // 展示多少玩家在玩
        val satisfyThreshold = gameDetailBean.iLiveGameSubscribeCnt >= AppConfig.getGlobalConstantValue().iGameOrderedShowCountThreshold
        // Two candidate texts are passed and showPlayerNum chooses between them. The first is the
        // subscriber text, or a waiting placeholder when the count is under the configured
        // iGameOrderedShowCountThreshold. The second is the heat text, or a welcome placeholder
        // when the hot count is below 1000.
        helper.setTextOrElse(R.id.fans_play_num, if (satisfyThreshold) numStr else "等待更多玩家预约", if (gameDetailBean.iLiveGameHotCnt < 1000) "初来乍到～欢迎试玩" else heatStr, showPlayerNum)
        // game tags
        helper.setText(R.id.game_tag, gameDetailBean.gameTags)
        //  评分
        helper.setGone(R.id.game_score, gameDetailBean.scoreCount > 5)
        // The score's visibility is keyed on having more than five ratings; the score text is set
        // either way.
        helper.setText(R.id.game_score, gameDetailBean.scoreText)

        // Cloud game type
        val iconViewList = gameDetailBean.getIconViews(mContext)
        // IconTagAdapter hands each prebuilt icon view to the flow row as it is; the row's
        // visibility is keyed on the list being non-empty.
        helper.setTagAdapter(R.id.cloud_game_type, IconTagAdapter(iconViewList as List<View>))
        helper.setGone(R.id.cloud_game_type, gameDetailBean.getIconViews(mContext).size > 0)

        TypefaceHelper.applyBebasFont(mContext, helper.getView<TextView>(R.id.game_score))

        helper.setEllipsizeHtml(
            R.id.game_introduce,
            gameDetailBean.gameDesc
        ) { h: Boolean -> onLikeChanged(h) }

        val messageGallery: ArrayList<MessageItem> = ArrayList()
        // The layout manager and the 5dp spacing decoration are attached only while the
        // RecyclerView has no adapter, i.e. on its first bind. An adapter is set a few lines
        // below, so rebinding the same view skips this block and decorations do not pile up.
        if (helper.getView<RecyclerView>(R.id.game_gallery).adapter == null) {
            helper.setLayoutManager(R.id.game_gallery, LinearLayoutManager(
                mContext,
                LinearLayoutManager.HORIZONTAL,
                false
            ))
                .addItemDecoration(R.id.game_gallery, SpacingItemDecoration(1, DisplayUtil.DP2PX(5f)))
        }
        // A new gallery adapter, built with 136dp, replaces the previous one on every bind;
        // bindGallery then fills it and messageGallery in step.
        val galleryAdapter = GameGalleryAdapter(DisplayUtil.DP2PX(136f))
        galleryAdapter.setLoadMoreView(CommonLoadMoreView())
        helper.setRecyclerAdapter(R.id.game_gallery, galleryAdapter)
        bindGallery(galleryAdapter, gameDetailBean, messageGallery)
        val kingKongInfos = gameDetailBean.kingKongList
        // The shortcut area and the bottom spacer both have visibility keyed on there being at
        // least one entry. Nested scrolling is turned off for the inner horizontal row.
        val kingKongVis = kingKongInfos.isNotEmpty()
        helper.setGone(R.id.fl_king_laytout, kingKongVis)
        helper.setGone(R.id.bottom_space_view, kingKongVis)
        helper.getView<RecyclerView>(R.id.fl_king_rv).isNestedScrollingEnabled = false
        bindKingKong(gameDetailBean.kingKongList, mContext, helper.getView(R.id.fl_king_rv), gameDetailBean)
    }

    /**
     * 格式化展示限制条件内的玩家数
     */
    fun formatCount(count: Long): String {
        // Below 1000 the number prints in full. From 1000 to 9999 it is divided by 1000 and
        // written with at most one decimal plus 千, e.g. 1500 gives "1.5千" and 2000 gives "2千".
        // From 10000 up it is divided by 10000 with 万, e.g. 12345 gives "1.2万".
        val formatStr: String
        if (count < 1000) {
            formatStr = count.toString()
        } else if (count < 10000) {
            val numFormat: DecimalFormat = DecimalFormat("#.#")
            formatStr = numFormat.format(count / 1000.0) + "千"
        } else {
            val numFormat: DecimalFormat = DecimalFormat("#.#")
            formatStr = numFormat.format(count / 10000.0) + "万"
        }
        return formatStr
    }

    /**
     * Appends the name, then for each set flag a single space carrying an ImageSpan icon. Each
     * span covers exactly that appended space, from the length before the append to the new
     * length, so no character of the name is covered. A drawable that fails to load skips both its
     * span and its space.
     */
    fun buildTitleWithTags(
        bean: GameDetailBean,
        context: Context
    ): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        sb.append(bean.gameName)
        if (bean.isNonageProtect) {
            // The icon takes a space appended after the name, so no character of the name is hidden.
            val selfSplitEndPoint = sb.length
            val draw: Drawable? = ContextCompat.getDrawable(
                context,
                R.mipmap.app_tag_icon_nonage_protect
            )
            if (draw != null) {
                // ImageSpan takes its width from bounds.right, so this space is 46dp wide with the
                // icon drawn from 4dp to 46dp, leaving a 4dp gap after the name.
                draw.setBounds(
                    DisplayUtil.DP2PX(4f),
                    0,
                    DisplayUtil.DP2PX(46f),
                    DisplayUtil.DP2PX(14f)
                )
                sb.append(" ")
                sb.setSpan(
                    ImageSpan(draw, DynamicDrawableSpan.ALIGN_BASELINE),
                    selfSplitEndPoint,
                    sb.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (bean.isSupport60Fps) {
            // With both flags set, an extra plain space separates the two icons; it is appended
            // even if the protection drawable did not load.
            if (bean.isNonageProtect) {
                sb.append(" ")
            }
            // The 60FPS icon likewise takes a space appended at this point.
            val selfSplitEndPoint = sb.length
            val draw: Drawable? = ContextCompat.getDrawable(
                context,
                R.mipmap.app_tag_icon_60_fps
            )
            if (draw != null) {
                draw.setBounds(0, 0, DisplayUtil.DP2PX(47f), DisplayUtil.DP2PX(14f))
                sb.append(" ")
                sb.setSpan(
                    ImageSpan(draw, DynamicDrawableSpan.ALIGN_BASELINE),
                    selfSplitEndPoint,
                    sb.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return sb
    }

    /**
     * Does nothing for a null or empty picture list, leaving the fresh adapter empty and without a
     * click listener. Otherwise each URL becomes a GalleryMedia for display and a text MessageItem
     * for preview. Both are appended in the same order, so the list index equals the gallery
     * position.
     */
    fun bindGallery(adapter: GameGalleryAdapter, bean: GameDetailBean, messageGallery: ArrayList<MessageItem>) {
        val gamePicList: List<String>? = bean.gamePicList
        if (gamePicList != null && gamePicList.size > 0) {
            val items: MutableList<GalleryMedia> = ArrayList()
            for (picSrc in gamePicList) {
                items.add(GalleryMedia(picSrc, null))
                messageGallery.add(MessageItem.ofText(picSrc))
            }
            adapter.bindGalleryItems(items)
            // Clicks on items whose itemType is 0 are ignored; any other type opens the preview on
            // the collected URLs at the clicked position.
            adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
                val item: GalleryMultiItem? = adapter1?.getItem(position) as GalleryMultiItem?
                if (item != null && item.itemType != 0) {
                    PreviewActivity.start(mContext, messageGallery, position)
                }
            }
        }
    }

    class IconTagAdapter(list: List<View>) : FlowTagAdapter<View>(list) {
        override fun getView(
            parent: FlowLayout?,
            position: Int,
            s: View
        ): View {
            return s
        }
    }

    fun bindKingKong(
        contentList: Array<GameDetailBean.KingKongInfo>,
        ctx: Context,
        recycler: RecyclerView,
        bean: GameDetailBean
    ) {
        // Available width is the screen width minus 32dp; the branches below pick itemWidth and
        // the RecyclerView's width by entry count.
        val recyclerViewWidth = DisplayUtil.getScreenWidth(ctx) - DisplayUtil.dip2px(ctx, 32f)
        var itemWidth: Int //每一个的宽度
        val _contentList: MutableList<GameDetailBean.KingKongInfo> = ArrayList()
        for (info in contentList) {
            _contentList.add(info)
        }
        var list: MutableList<GameDetailBean.KingKongInfo> = _contentList
        val recyclerLp = recycler.layoutParams as LinearLayout.LayoutParams
        // Up to five entries: each item is (50 + 20 × (6 − n))dp and the row is exactly n items
        // wide. E.g. 3 entries give 110dp items and a 330dp row, and 5 entries give 70dp items and
        // a 350dp row.
        if (list.size <= 5) {
            itemWidth = DisplayUtil.dip2px(ctx, (50 + 20 * (6 - list.size)).toFloat())
            //对齐父视图的宽度
            recyclerLp.width = itemWidth * list.size
        } else if (list.size > 9) {
            val startIndex = 0
            list = list.subList(startIndex, startIndex + 9)
            // Each item is two ninths of (available width − 25dp), so nine items span about twice
            // the visible row and scroll horizontally, while the row itself takes the full
            // available width.
            itemWidth = (recyclerViewWidth - DisplayUtil.dip2px(ctx, 25f)) * 2 / 9
            //对齐父视图的宽度
            recyclerLp.width = recyclerViewWidth
        } else {
            // Six to nine entries use the same item width; e.g. six items span about 4/3 of
            // (available width − 25dp).
            itemWidth = (recyclerViewWidth - DisplayUtil.dip2px(ctx, 25f)) * 2 / 9
            //对齐父视图的宽度
            recyclerLp.width = recyclerViewWidth
        }
        recycler.setPadding(0, 0, 0, 0)
        recycler.layoutParams = recyclerLp
        // A new adapter and layout manager are set on every bind, and the same Context serves both
        // image loading and routing.
        val adapter = KingKongAdapter(itemWidth, ctx, ctx, bean)
        recycler.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
        adapter!!.setNewData(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Binds each shortcut entry at the fixed width computed by bindKingKong. Each entry shows an
     * icon and an optional label. A click routes to the entry's szUrl and then tracks a game_click
     * event with the game id and the label.
     */
    class KingKongAdapter(
        private val width: Int,
        private val context: Context,
        private val routeContext: Context,
        private val bean: GameDetailBean
    ) : BaseQuickAdapter<GameDetailBean.KingKongInfo, GamerViewHolder>(R.layout.item_game_deatil_king_position) {


        override fun convert(helper: GamerViewHolder, item: GameDetailBean.KingKongInfo) {

            // The item view's width is overwritten so every entry matches the sizing chosen in
            // bindKingKong.
            val params = helper.itemView.layoutParams
            params.width = width
            helper.itemView.layoutParams = params
            val txt = item.txt
            // The label is set only when non-empty; the icon load passes 22 and 15 as rounding
            // arguments, with img_my_test_empty as the placeholder.
            helper.setTextIf(R.id.king_name_tv, txt, !TextUtils.isEmpty(txt))
                .loadImageWithRounding(
                    context,
                    R.id.king_image_iv,
                    item.szImgUrl,
                    22,
                    15,
                    R.mipmap.img_my_test_empty
                )
                .setOnClickListener(R.id.item_king_kong) { view: View? ->
                    Router.build(item.szUrl).callback(DefaultRouteCallback(routeContext, "", true)).go(routeContext)


                    EventTracker("game_click", "1")
                        .addParam("action", "12") //行为入口
                        .addParam("game_id", bean.gameId.toString())
                        .addParam("extra_info", item.txt)
                        .track()
                }
        }
    }
}
