/*
 * Binds rows of view type 104 from item.roomInfo: room, game and nickname text, an avatar, a
 * corner sign tied to is_blu_ray, and a center-cropped cover. Each bind reports a show event with
 * the item title. A tap reports a click before routing to the live home for the profile uid.
 */
package d.g.d.v0.livetitle

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import com.tencent.mirora.huya.HuyaUtils
import app.core.AppNavigation
import app.login.GlideColorLoader
import app.live.roomlist.LiveRoomItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class LiveRoomProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder>() {
    override fun layout(): Int {
        return R.layout.huya_item_livelist
    }

    override fun viewType(): Int {
        return 104
    }

    override fun convert(helper: GamerViewHolder?, item: LiveRoomItem?, position: Int) {
        super.convert(helper, item, position)
        if (helper == null || item == null) {
            return
        }

        val info = item.roomInfo ?: return
        // Runs on every bind, so a row scrolled back into view reports again.
        HuyaUtils.instance.reportTopicBroadcastShow(info,item.title)
        // img_corner_sign's visibility depends on whether is_blu_ray equals 1; the avatar loads
        // with placeholder resource 0.
        helper.setText(R.id.title_name_tv, info.room_name)
            .setText(R.id.game_name, info.game_name)
            .setText(R.id.user_name, info.profile_nick)
            .loadImageWithPlaceholder(helper.itemView.context, R.id.game_icon_iv, info.profile_avatar, 0)
            .setGone(R.id.img_corner_sign, info.is_blu_ray == 1)

        helper.rootView()?.setOnClickListener {
            // The click is reported before navigation starts.
            HuyaUtils.instance.reportTopicBroadcastClick(info,item.title)
            Router.build(AppNavigation.getUrlApi().openHuyaLiveHome(info.profile_uid)).go(mContext)
        }

        val centerCropTransformation = MultiTransformation<Bitmap?>(CenterCrop())
        val game_cover = helper.getView<View>(R.id.game_cover)
        // Only the returned bitmap is used; the palette colors are ignored.
        GlideColorLoader.loadPaletteDark(mContext, info.screenshot, game_cover, centerCropTransformation, object : GlideColorLoader.OnColorBack {
            override fun onColorBack(bitmap: Bitmap?, darkVibrantColor: Int, vibrantColor: Int, lightVibrantColor: Int) {
                (game_cover as ImageView).setImageBitmap(bitmap)
            }
        })
    }
}
