/*
 * Maps view type 102 to a fixed layout. convert only defers to the base class, so the row shows
 * that layout as inflated, with no item data bound.
 */
package d.g.d.v0.livetitle

import com.tencent.mirora.R
import app.live.roomlist.LiveRoomItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class EmptyGameLibraryProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder>() {
    override fun layout(): Int {
        return R.layout.item_game_library_empty
    }

    override fun viewType(): Int {
        return 102
    }

    override fun convert(helper: GamerViewHolder?, item: LiveRoomItem?, position: Int) {
        super.convert(helper, item, position)
    }
}
