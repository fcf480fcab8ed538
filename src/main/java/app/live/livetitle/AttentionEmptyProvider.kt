package app.live.livetitle

import com.tencent.mirora.R
import app.live.roomlist.LiveRoomItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

/**
 * Row of type 107 that heads the followed block of the live list; it binds no data.
 */
class AttentionEmptyProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_attention_empty
    }

    override fun viewType(): Int {
        return 107
    }
}
