/*
 * Renders the title row of a live room list from a LiveRoomItem's subtitle. When the subtitle
 * contains "直播", the animated live resource is loaded into the title icon. The visibility flag
 * passed for that icon is also chosen by that same check.
 */
package d.g.d.v0.livetitle

import android.widget.ImageView

import com.qq.e.R

import app.image.ImageLoader2
import app.live.roomlist.LiveRoomItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

/**
 * 虎牙直播列表标题 item
 */
class HuyaLiveTitleProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder?>() {


    /**
     * Returns the fixed view type 110 that the hosting list uses to route title items to this
     * provider.
     */
    override fun viewType(): Int {
        return 110
    }

    override fun layout(): Int {
        return com.tencent.mirora.R.layout.item_huya_livelist_title
    }

    override fun convert(helper: GamerViewHolder?, item: LiveRoomItem?, position: Int) {
        super.convert(helper, item, position)
        // Either argument can be null, and a null helper or item leaves the row unchanged.
        if (helper != null && item != null) {
            helper.setText(R.id.title, item.subtitle)
            val subtitle = item.subtitle
            // The check is a plain substring test, so a subtitle such as "热门直播" also gets the
            // animated icon.
            if (subtitle.contains("直播")) {
                ImageLoader2.getInstance().loadResourceImage(
                    mContext,
                    com.tencent.mirora.R.raw.app_attention_live_anim,
                    helper.getView<ImageView>(com.tencent.mirora.R.id.title_icon_iv)
                )
                helper.setGone(com.tencent.mirora.R.id.title_icon_iv, true)
            } else {
                helper.setGone(com.tencent.mirora.R.id.title_icon_iv, false)
            }
        }

    }


}
