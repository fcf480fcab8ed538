/*
 * Binds a home-feed card showing up to three recommended live rooms taken from item.chipList. The
 * first room fills the large left card with title, game, streamer name, viewer count and cover,
 * while the second and third only fill small image cards. Before binding, all room profile_uids
 * are joined with "|" and reported as a show event. Every card click reports that same joined
 * string and routes to the clicked room's live home. The cover has two paths: with a live_img the
 * background loads that image, and without one the background takes the screenshot's dominant
 * colour.
 */
package app.home.cards

import android.graphics.Bitmap
import android.widget.ImageView
import app.core.AppNavigation
import app.home.card.HomeItem
import app.image.ImageLoader2
import app.image.transform.RoundCornersTransformation
import app.login.GlideColorLoader
import app.text.span.GamerViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.huya.HuyaUtils
import ui.recycler.provider.HostedItemProvider

/**
 * 推荐直播结构
 */
class RecommendLiveProvider : HostedItemProvider<HomeItem, GamerViewHolder>() {
    var placeholder = ""

    override fun layout() = R.layout.huya_item_home_recommend

    override fun viewType() = 32

    override fun convert(holder: GamerViewHolder?, item: HomeItem?, position: Int) {
        super.convert(holder, item, position)
        // super.convert has already run before this null check returns early.
        if (item == null || holder == null) {
            return
        }

        val profileIds = StringBuilder()
        val rooms = item.chipList
        val count = rooms?.size ?: 0
        rooms?.forEachIndexed { index, room ->
            profileIds.append(room.profile_uid)
            // For uids a, b and c this builds "a|b|c" with no trailing separator; a null chipList
            // gives count 0 and an empty string, which is still reported.
            if (index < count - 1) {
                profileIds.append("|")
            }
        }
        HuyaUtils.reportGameIssueShow(item, profileIds.toString())
        rooms?.firstOrNull()?.let { room ->
            val roomName = if ((item.extra?.live_title?.length ?: 0) > 0) {
                item.extra?.live_title
            } else {
                room.room_name
            }
            holder.setText(R.id.title_name_tv, roomName)
                    .setText(R.id.game_name, room.game_name)
                    .setText(R.id.user_name, room.profile_nick)
                    .setText(R.id.game_hot_count_tv, StringUtil.formatNumber(room.total_count.toLong()).toString())
                    .setGone(R.id.game_pv, room.total_count > 0)
            ImageLoader2.getInstance().loadResourceImage(mContext, R.raw.app_huya_icon_list_living_anim, holder.getView(R.id.give_time_tag))
            val gameCover = holder.getView(R.id.game_cover) as ImageView
            val gameBg = holder.getView(R.id.game_bg) as ImageView
            val coverUrl = item.extra?.live_img
            // With a live_img, the background and the rounded cover load as two separate Glide
            // requests.
            if (!StringUtil.isEmpty(coverUrl)) {
                Glide.with(mContext).load(coverUrl).into(gameBg)
                // CenterCrop runs first, then corners are rounded with a 6 dp radius converted to
                // pixels.
                val multiTransformation = MultiTransformation<Bitmap>(CenterCrop(),
                        RoundCornersTransformation(mContext, DisplayUtil.dip2px(mContext, 6F), 15))
                Glide.with(mContext)
                        .load(room.screenshot)
                        .apply(RequestOptions.bitmapTransform(multiTransformation)).into(gameCover)
            } else {
                val t = MultiTransformation<Bitmap>(CenterCrop(),
                    RoundCornersTransformation(mContext, DisplayUtil.dip2px(mContext, 6F), 15))
                // The callback paints game_bg with the dominant colour and shows the returned
                // bitmap in the cover; width and height are unused.
                GlideColorLoader.loadDominantPalette(mContext, room.screenshot, gameCover, t) { bitmap, width, dominantColor, height ->
                    holder.getView<android.view.View>(R.id.game_bg)
                        .setBackgroundColor(dominantColor)
                    gameCover.setImageBitmap(bitmap)
                }
            }

            holder.setOnClickListener(R.id.left_card) {
                HuyaUtils.reportGameIssueClick(item, profileIds.toString())
                Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(room.profile_uid)).go(mContext)
            }
        }
        // The small cards are only bound when the list holds a second or third room.
        rooms?.getOrNull(1)?.let { room ->
            holder.loadImageCenterCrop(mContext, R.id.live_card1, room.screenshot, DisplayUtil.dip2px(mContext, 12F))
            holder.setOnClickListener(R.id.live_card1) {
                // The click report carries every room's uid, not just the clicked room's.
                HuyaUtils.reportGameIssueClick(item, profileIds.toString())
                Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(room.profile_uid)).go(mContext)
            }
        }
        rooms?.getOrNull(2)?.let { room ->
            holder.loadImageCenterCrop(mContext, R.id.live_card2, room.screenshot, DisplayUtil.dip2px(mContext, 12F))
            holder.setOnClickListener(R.id.live_card2) {
                HuyaUtils.reportGameIssueClick(item, profileIds.toString())
                Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(room.profile_uid)).go(mContext)
            }
        }
    }
}
