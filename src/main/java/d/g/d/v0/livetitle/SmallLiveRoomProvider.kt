/*
 * Binds rows of view type 105 from item.roomInfo with the same text, avatar, corner sign, show
 * report and click routing as the view type 104 row. It also shifts the row background according
 * to item.selected and rounds the cover's corners.
 */
package d.g.d.v0.livetitle

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.huya.HuyaUtils
import app.core.AppNavigation
import app.image.transform.RoundCornersTransformation
import app.login.GlideColorLoader
import app.live.roomlist.LiveRoomItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class SmallLiveRoomProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder>() {
    override fun layout(): Int {
        return R.layout.huya_item_livelist_small
    }

    override fun viewType(): Int {
        return 105
    }

    override fun convert(helper: GamerViewHolder?, item: LiveRoomItem?, position: Int) {
        super.convert(helper, item, position)
        if (helper == null || item == null) {
            return
        }

        val info = item.roomInfo ?: return
        // Reported on every bind, so a row rebound after scrolling reports again.
        HuyaUtils.instance.reportTopicBroadcastShow(info,item.title)
        helper
            .setText(R.id.title_name_tv, info.room_name)
            .setText(R.id.game_name, info.game_name)
            .setText(R.id.user_name, info.profile_nick)
            .loadImageWithPlaceholder(helper.itemView.context, R.id.game_icon_iv, info.profile_avatar, 0)
            .setGone(R.id.img_corner_sign, info.is_blu_ray == 1)


        helper.rootView()?.setOnClickListener {
            // The click report happens before the route is opened.
            HuyaUtils.instance.reportTopicBroadcastClick(info,item.title)
            Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(info.profile_uid)).go(mContext)
        }
        val itemBg = helper.getView<View>(R.id.item_bg)
        val layoutParams = itemBg.layoutParams as ConstraintLayout.LayoutParams
        // Selected rows get a 16dp start margin and a 5dp end margin; unselected rows swap them,
        // moving the background toward the other side.
        if (item.selected) {
            layoutParams.marginStart = DisplayUtil.dip2px(mContext, 16f)
            layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 5f)
        } else {
            layoutParams.marginStart = DisplayUtil.dip2px(mContext, 5f)
            layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 16f)
        }
        // Assigning the edited params back is what triggers a new layout with the changed margins.
        itemBg.layoutParams = layoutParams
        // Center crop runs before the 6dp corner rounding, so the corners are cut from the cropped
        // image.
        val roundCornerTransformation = MultiTransformation<Bitmap?>(CenterCrop(), RoundCornersTransformation(mContext, DisplayUtil.dip2px(mContext, 6f), 15))
        val game_cover = helper.getView<View>(R.id.game_cover)
        // Only the bitmap is applied; the three palette colors are unused.
        GlideColorLoader.loadPaletteDark(mContext, info.screenshot, game_cover, roundCornerTransformation, object : GlideColorLoader.OnColorBack {
            override fun onColorBack(bitmap: Bitmap?, darkVibrantColor: Int, vibrantColor: Int, lightVibrantColor: Int) {
                (game_cover as ImageView).setImageBitmap(bitmap)
            }
        })



    }
}
