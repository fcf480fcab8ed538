/*
 * Binds a home-feed live-category card: a header with a title, a background and a state icon,
 * above a horizontal lane of live-room screenshots. convert joins the chip rooms' profile_uid
 * values into one string, reports the card's exposure with it, and passes that string on to every
 * click report. The card header and its click route are set only when extra is present.
 * bindLiveList then builds a new LiveCategoryAdapter for the inner RecyclerView; payload updates
 * refresh only that adapter.
 */
package app.home.cards

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.huya.HuyaUtils
import app.core.AppNavigation
import app.game.model.HuyaLiveResponse.HuyaLiveRoom2
import app.home.card.HomeItem
import app.login.GlideColorLoader
import app.image.ImageLoader2
import app.image.ImageLoader2.ImageUrlBuilder
import app.image.transform.RoundCornersTransformation
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ListAdapter
import app.ui.list.adapter.NestedRvAware
import ui.recycler.decoration.SpacingItemDecoration
import ui.recycler.provider.HostedItemProvider

class LiveCategoryItem : HostedItemProvider<HomeItem, GamerViewHolder>(), NestedRvAware<GamerViewHolder> {

    override fun layout(): Int {
        return R.layout.huya_item_home_recommend_hori
    }

    override fun viewType(): Int {
        return 30
    }

    /**
     * Holds the adapter from the most recent bind; because one provider serves every holder, it
     * may belong to a different card than the one on screen.
     */
    var liveAdapter: ListAdapter<HuyaLiveRoom2, GamerViewHolder>? = null
    var collectionName: String = ""
    private val itemWidth: Int = DisplayUtil.DP2PX(160f)

    override fun convert(helper: GamerViewHolder?, item: HomeItem?, i: Int) {
        super.convert(helper, item, i)
        helper ?: return
        item ?: return
        val profileSb = StringBuilder()
        val chipList = item.chipList
        val count = chipList?.size ?: 0
        // The uids are joined with "|" and nothing trails the last one: a, b, c become "a|b|c".
        chipList?.forEachIndexed { i, huyaLiveRoom2 ->
            profileSb.append(huyaLiveRoom2.profile_uid)
            if (i < count - 1) profileSb.append("|")
        }
        // 上报卡片曝光
        HuyaUtils.reportGameIssueShow(item, profileSb.toString())
        item.asPlain()
        collectionName = item.detailCollection?.szCollectionName ?: ""
        // Without a chip list, binding stops here, although the exposure above has already been
        // reported.
        val v = item.chipList ?: return
        val extra = item.extra
        extra?.let {
            ImageLoader2.getInstance().loadResourceImage(mContext, R.raw.huya_app_home_recommend_hori_tip, helper.getView<ImageView>(R.id.live_state))
            // With no live_img, the background takes the dark palette color of the first room's
            // screenshot, found while that screenshot loads into test_img.
            if (StringUtil.isEmpty(extra.live_img)) {
                v.firstOrNull()?.let { chip ->
                    val imageView = helper.getView<ImageView>(R.id.test_img)
                    val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundCornersTransformation(mContext, DisplayUtil.dip2px(mContext, 6f), 15))
                    GlideColorLoader.loadPaletteDark(mContext, chip.screenshot, imageView, transformation, { _: Bitmap, _: Int, color: Int, _: Int ->
                        helper.getView<View>(R.id.category_bg).setBackgroundColor(color)
                    })
                }
            } else {
                helper.loadImageDefault(mContext, R.id.category_bg, extra.live_img)
            }
            helper.setText(R.id.category_name_tv, it.live_title)
            helper.rootView().setOnClickListener {
                HuyaUtils.reportGameIssueClick(item, profileSb.toString())
                // The live scene route gets sub_position2 added, set to this category's live_id.
                Router.build(AppNavigation.getUrlApi().openHomeScene("live") + "&sub_position2=${extra.live_id}").go(mContext)
            }
        }
        bindLiveList(helper, v, item.pageState, item.timestamp, item, profileSb.toString())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun convertPayloads(helper: GamerViewHolder, item: HomeItem?, i: Int, payloads: List<Any>) {
        super.convertPayloads(helper, item, i, payloads)
        // Payload binds skip the full convert and only tell the existing inner adapter to redraw.
        helper.getView<RecyclerView>(R.id.rv_card_lane).adapter?.notifyDataSetChanged()
    }

    /**
     * Nothing is set up here; bindLiveList configures the inner RecyclerView on every bind.
     */
    override fun setupNestedRv(helper: GamerViewHolder?) = Unit

    fun bindLiveList(helper: GamerViewHolder, list: List<HuyaLiveRoom2>, pageState: Int, timestamp: Long, item: HomeItem, profileSb: String) {
        val context = helper.itemView.context
        val rv = helper.getView<RecyclerView>(R.id.rv_card_lane).apply {
            isNestedScrollingEnabled = false
        }
        // A new adapter is created on each bind, so its clicks report the current item and its
        // joined uid string.
        liveAdapter = LiveCategoryAdapter(context, item, profileSb)
        helper.setLayoutManager(R.id.rv_card_lane, LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)).setRecyclerAdapter(R.id.rv_card_lane, liveAdapter)
        // The holder is reused, so the spacing decoration is added only once; adding it on each
        // bind would stack the spacing.
        if (rv.itemDecorationCount == 0)
            helper.addItemDecoration(R.id.rv_card_lane, SpacingItemDecoration(1, DisplayUtil.DP2PX(8f)))
        liveAdapter?.setNewData(list)
    }

    class LiveCategoryAdapter(private val context: Context, private val item: HomeItem, private val profileSb: String) : ListAdapter<HuyaLiveRoom2, GamerViewHolder>(R.layout.item_home_live_category_item) {

        override fun convert(helper: GamerViewHolder, data: HuyaLiveRoom2) {
            super.convert(helper, data)
            helper.getView<ImageView>(R.id.img_iv).let {
                val imgUrl = ImageUrlBuilder(data.screenshot)
                        .setFormat("webp")
                        .setQuality(0, 70)
                ImageLoader2.getInstance().loadWithOptions(context, imgUrl, it)
            }
            helper.rootView().setOnClickListener {
                HuyaUtils.reportGameIssueClick(item, profileSb.toString())
                // Each room opens its own live page, chosen by that room's profile_uid.
                Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(data.profile_uid)).go(mContext)
            }

        }
    }
}
