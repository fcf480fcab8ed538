/*
 * Binds a live-stream entry of the discover feed to its card. convert reads the item's liveLine
 * bean and fills in the title, nickname, avatar, screenshot and viewer count. It also plays an
 * animated living badge and sizes the cover by screen type. A tap on the root view goes through
 * onLiveItemClick, which routes to the live home of the streamer's profile uid.
 */
package app.discover.feed.item

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean

import app.core.AppNavigation
import app.discover.feed.DiscoverFeedItem
import app.image.ImageLoader2
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class LiveNewsItemProvider : HostedItemProvider<DiscoverFeedItem, GamerViewHolder>() {

    override fun viewType(): Int {
        return DiscoverFeedItem.FACTORY.TYPE_NEWS
    }

    override fun layout(): Int {
        return R.layout.item_discover_news_live_item_layout
    }

    override fun convert(helper: GamerViewHolder?, data: DiscoverFeedItem?, position: Int) {
        super.convert(helper, data, position)
        // If the holder, the item or liveLine is null, the method returns at once, so the recycled
        // view keeps whatever its previous binding set.
        val live = data ?: return
        val h = helper ?: return
        val detailBean = live.liveLine ?: return
        // The total count goes through StringUtil.formatNumber as a Long, and the flag passed for
        // game_pv is whether that count is above zero.
        h.setText(R.id.title_name_tv, detailBean.getRoomName()).setText(R.id.user_name, detailBean.getProfileNick())
            .loadImageWithPlaceholder(h.itemView.context, R.id.game_icon_iv, detailBean.getProfileAvatar(), 0)
            .loadImageWithPlaceholder(h.itemView.context, R.id.game_cover, detailBean.getScreenshot(), 0)
            .setText(R.id.game_hot_count_tv, StringUtil.formatNumber(detailBean.getTotalCount().toLong()).toString())
            .setGone(R.id.game_pv, detailBean.getTotalCount() > 0)

        ImageLoader2.getInstance()
            .loadResourceImage(mContext, R.raw.app_huya_icon_list_living_anim, h.getView<ImageView>(R.id.give_time_tag))
        // Inside the lambda, this is the provider, and onLiveItemClick uses its mContext to route.
        h.rootView()?.setOnClickListener { onLiveItemClick(detailBean, this) }

        val gameCoverConstraints = ConstraintSet()
        gameCoverConstraints.clone(h.getView<ConstraintLayout>(R.id.base_layout))
        // Screen type 0 gives a 180:208 cover and any other value gives 180:115; for example, type
        // 1 yields the shorter 180:115 card.
        gameCoverConstraints.setDimensionRatio(R.id.game_cover, if (detailBean.getScreenType() == 0) "180:208" else "180:115")
        gameCoverConstraints.applyTo(h.getView(R.id.base_layout))

        // This second set is cloned after the first was applied, so it keeps the cover ratio. Its
        // condition is written inverted, but it still maps type 0 to 180:208, just like the cover.
        val ufoConstraints = ConstraintSet()
        ufoConstraints.clone(h.getView<ConstraintLayout>(R.id.base_layout))
        ufoConstraints.setDimensionRatio(R.id.video_ufo_container, if (detailBean.getScreenType() != 0) "180:115" else "180:208")
        ufoConstraints.applyTo(h.getView(R.id.base_layout))
        h.addOnClickListener(R.id.item_bg)
    }

    companion object {
        fun onLiveItemClick(detailBean: HuyaLiveInfoBaseBean.HuyaLiveLineBean, provider: LiveNewsItemProvider) {
            Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(detailBean.getProfileUid())).go(provider.mContext)
        }
    }
}
