/*
 * Binds the game-detail banner carousel. convert hides the banner container at every bind and
 * parses the "banner" JSON array in the game's extInfo into DetailBannerBean entries. Only when
 * there is at least one entry does it show the container and call setupBanner. setupBanner
 * rebuilds the indicator dots, hands the entries to GamerBanner, routes clicks to each redirect,
 * and installs GameBannerAdapter for images and BannerPageListener for dots. currentPage is shared
 * between this item and the listener and is reset to 0 on each setup.
 */
package app.gamedetail.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.gamedetail.CommentItem
import cn.bingoogolapple.bgabanner.BGABanner
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.mirora.DefaultRouteCallback
import com.tencent.mirora.R
import com.tencent.xfcg.biz.ui.config.DetailBannerBean
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.gamermm.ui.widget.banner.GamerBanner
import app.image.ImageLoader2
import app.image.ImageLoader2.ImageUrlBuilder
import gamer.common.util.EventTracker
import app.message.model.MessageItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

/**
 * <ol>
 * <li>游戏详情页Banner
 * </ol>
 */
class GameBannerItem : HostedItemProvider<CommentItem, GamerViewHolder>() {

    /**
     * Holds the last position reported by onPageSelected. It can exceed the banner count, so
     * readers reduce it modulo banners.size.
     */
    private var currentPage: Int = 0

    private val selectedIndicatorRes = R.drawable.bg_home_banner_indicator_elected

    private val unselectedIndicatorRes = R.drawable.bg_notice_banner_indicator_unselected

    private val indicatorViews: ArrayList<MessageItem> = ArrayList()

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)

        helper ?: return
        item ?: return
        val hostedGameInfo = item.gameInfo
        hostedGameInfo ?: return
        val game = hostedGameInfo.game
        game ?: return

        val banners: MutableList<DetailBannerBean> = ArrayList()
        // A fresh dot list is made for each bind; the listener created in setupBanner keeps this
        // same list.
        val indicators = ArrayList<ImageView>()
        helper.getView<View>(R.id.detail_banner).visibility = View.GONE

        //解析banners
        if (!TextUtils.isEmpty(game.getExtInfo()) && game.getExtInfo() != "{}") {
            if (banners.isNotEmpty()) {
                banners.clear()
                GULog.i("ufo", "convert: 清空图片所有数据")
            }
            // The "banner" value is read as text with a "[]" default, so a missing key gives zero
            // entries and the banner stays hidden.
            val jsonArray = JsonUtil.getJSONArrayFromString(
                    JsonUtil.getStringFromJsonObject(
                            JsonUtil.getJsonObjectFromString(game.getExtInfo()),
                            "banner", "[]"))
            val size = jsonArray.length()
            for (index in 0 until size) {
                val singeJson = JsonUtil.getJsonObjectFromJsonArray(jsonArray, index)
                // Entries are not filtered: an empty img loads nothing in the adapter, and an
                // empty redirect makes a click do nothing.
                banners.add(DetailBannerBean(
                        JsonUtil.getStringFromJsonObject(singeJson, "img"),
                        JsonUtil.getStringFromJsonObject(singeJson, "redirect")))
            }
            // The banner is made visible here only when the list is non-empty; otherwise it stays
            // hidden from the start of this bind.
            if (banners.isNotEmpty()) {
                helper.getView<View>(R.id.detail_banner).visibility = View.VISIBLE
                setupBanner(game, helper, banners, indicators)
            }
        }
    }

    /**
     * 添加指示点
     */
    private fun addIndicators(indicatorViews: ArrayList<ImageView>, indicator: LinearLayout,
                              banners: List<DetailBannerBean>) {
        // Adds one dot per banner with 10-pixel side margins, and the first dot is drawn selected
        // to match currentPage 0.
        for (index in 0 until banners.size) {
            val imageView = ImageView(mContext)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            lp.leftMargin = 10
            lp.rightMargin = 10
            if (index == 0) {
                imageView.setImageResource(selectedIndicatorRes)
            } else {
                imageView.setImageResource(unselectedIndicatorRes)
            }
            // Dots go into both the list and the layout, which is why setupBanner clears both
            // first.
            indicatorViews.add(imageView)
            indicator.addView(imageView, lp)
        }
    }

    /**
     * 初始化Banner
     */
    private fun setupBanner(game: GameDetailBean, helper: GamerViewHolder,
                            banners: List<DetailBannerBean>, indicators: ArrayList<ImageView>) {

        val indicator = helper.getView<LinearLayout>(R.id.indicator)
        // Clearing both before adding keeps a rebind from stacking extra dots.
        indicators.clear()
        indicator.removeAllViews()
        val banner = helper.getView<GamerBanner>(R.id.banner)
        // Autoplay is on only for more than one entry; a single entry also hides the dot row and
        // adds no dots.
        banner.setAutoPlayAble(banners.size > 1)
        banner.setData(R.layout.item_game_detail_banner, banners, null)
        if (banners.size <= 1) {
            banner.setAutoPlayAble(false)
            indicator.visibility = View.GONE
            GULog.i("ufo", "只有一张图停止自动滚动")
        } else {
            indicator.visibility = View.VISIBLE
            addIndicators(indicators, indicator, banners)
        }

        // Reset so the first dot, selected in addIndicators, matches the listener's starting
        // point.
        currentPage = 0
        banner.setDelegate(object : BGABanner.Delegate<ConstraintLayout, DetailBannerBean> {
            override fun onBannerItemClick(bgaBanner: BGABanner?, itemView: ConstraintLayout?,
                                           model: DetailBannerBean?, position: Int) {
                // A click with a non-empty redirect opens it through Router and records a
                // game_click event with action 7, the game id and the redirect.
                if (model != null && !TextUtils.isEmpty(model.redirect)) {
                    Router.build(model.redirect).callback(DefaultRouteCallback(mContext, "", true)).go(mContext)
                    EventTracker("game_click", "1").addParam("action", "7").
                    addParam("game_id", game.gameId.toString()).
                    addParam("extra_info", model.redirect).track()
                }
            }
        })
        banner.setAdapter(GameBannerAdapter())
        banner.setOnPageChangeListener(BannerPageListener(indicators, this, banners))
    }

    class GameBannerAdapter : BGABanner.Adapter<ConstraintLayout, DetailBannerBean> {

        override fun fillBannerItem(banner: BGABanner?, cLayout: ConstraintLayout?, model: DetailBannerBean?, position: Int) {
            if (cLayout == null || model == null || banner == null) {
                return
            }
            // The image loads as webp with quality options and a default cover placeholder; with
            // an empty img nothing is requested.
            val imageView = cLayout.findViewById<ImageView>(R.id.sdv_item_game_detail)
            if (!TextUtils.isEmpty(model.img)) {

                ImageLoader2.getInstance().loadWithOptions(
                        cLayout.context,
                        ImageUrlBuilder(model.img).setFormat("webp").setQuality(0, 70)
                                .setPlaceholder(R.mipmap.default_banner_cover),
                        imageView)
            }
        }
    }

    class BannerPageListener(private val indicators: ArrayList<ImageView>?,
                             private val owner: GameBannerItem,
                             private val banners: List<DetailBannerBean>) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Dots exist only when there are two or more banners, so this check skips
            // single-banner rows and the modulo below never divides by zero.
            if (indicators != null && indicators.size > 0) {
                // Adding banners.size before the modulo maps a position back to a dot. For
                // example, with 3 banners, currentPage 4 and position 5, dot 1 is cleared and dot
                // 2 is highlighted.
                indicators[(owner.currentPage + banners.size) % banners.size].setImageResource(owner.unselectedIndicatorRes)
                indicators[(banners.size + position) % banners.size].setImageResource(owner.selectedIndicatorRes)
                owner.currentPage = position
            }
        }
    }

    override fun layout(): Int {
        return R.layout.fragment_gdetail_adapter_detail
    }

    override fun viewType(): Int {
        return 3
    }


}
