/*
 * Binds rows of view type 109 from a LiveRoomItem's line data: room, game and nickname text, a
 * formatted total count, an avatar and a rounded cover image. A tap on the row opens the live home
 * of the room owner's profile uid. The background shifts sideways depending on item.selected. Rows
 * without line data are reset, so recycled views show nothing stale.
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
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import app.core.AppNavigation
import app.login.GlideColorLoader
import app.image.transform.RoundCornersTransformation
import app.live.roomlist.LiveRoomItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class AttentionLiveProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder>() {
    override fun layout(): Int {
        return R.layout.huya_item_livelist_attention
    }

    override fun viewType(): Int {
        return 109
    }

    override fun convert(helper: GamerViewHolder?, item: LiveRoomItem?, position: Int) {
        super.convert(helper, item, position)
        if (helper == null || item == null) {
            return
        }
        // Rows without line data are cleared of text, click handler and images.
        val info = item.line
        if (info == null) {
            helper
                .setText(R.id.title_name_tv, "")
                .setText(R.id.game_name, "")
                .setText(R.id.user_name, "")
                .setText(R.id.game_hot_count_tv, "")
            helper.rootView()?.setOnClickListener(null)
            helper.getView<ImageView>(R.id.game_icon_iv).setImageDrawable(null)
            helper.getView<ImageView>(R.id.game_cover).setImageDrawable(null)
            return
        }
        // The total count is widened to Long for StringUtil.formatNumber, and game_pv's visibility
        // follows whether that count exceeds zero; the avatar loads with placeholder resource 0.
        helper
            .setText(R.id.title_name_tv, info.getRoomName())
            .setText(R.id.game_name, info.getGameName())
            .setText(R.id.user_name, info.getProfileNick())
            .setText(R.id.game_hot_count_tv, StringUtil.formatNumber(info.getTotalCount().toLong()).toString())
            .setGone(R.id.game_pv, info.getTotalCount() > 0)
            .loadImageWithPlaceholder(helper.itemView.context, R.id.game_icon_iv, info.getProfileAvatar(), 0)
        helper.rootView()?.setOnClickListener {
            Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(info.getProfileUid())).go(mContext)
        }
        val itemBg = helper.getView<View>(R.id.item_bg)
        val layoutParams = itemBg.layoutParams as ConstraintLayout.LayoutParams
        // Selected rows get a wide start margin of 16dp and a narrow end margin of 2.5dp;
        // unselected rows get the mirror image, so the background sits toward the opposite side.
        if (item.selected) {
            layoutParams.marginStart = DisplayUtil.dip2px(mContext, 16f)
            layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 2.5f)
        } else {
            layoutParams.marginStart = DisplayUtil.dip2px(mContext, 2.5f)
            layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 16f)
        }
        // Assigning the edited params back is what makes the view lay out again with the new
        // margins; editing the object alone does not request a new layout.
        itemBg.layoutParams = layoutParams
        // Center crop runs before the 6dp corner rounding, so the corners are cut from the already
        // cropped image.
        val roundCornerTransformation = MultiTransformation<Bitmap?>(CenterCrop(), RoundCornersTransformation(mContext, DisplayUtil.dip2px(mContext, 6f), 15))
        val game_cover = helper.getView<View>(R.id.game_cover)
        // Only the bitmap from the callback is used; the palette colors are ignored.
        GlideColorLoader.loadPaletteDark(mContext, info.getScreenshot(), game_cover, roundCornerTransformation, object : GlideColorLoader.OnColorBack {
            override fun onColorBack(bitmap: Bitmap?, darkVibrantColor: Int, vibrantColor: Int, lightVibrantColor: Int) {
                (game_cover as ImageView).setImageBitmap(bitmap)
            }
        })
    }
}
