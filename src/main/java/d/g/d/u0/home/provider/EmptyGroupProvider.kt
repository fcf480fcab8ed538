/*
 * Supplies the empty-state row shown in the home list under view type 104 with the empty library
 * layout, and binds nothing beyond the base class.
 */
package d.g.d.u0.home.provider

import com.tencent.mirora.R
import d.g.d.u0.home.HomeItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class EmptyGroupProvider : HostedItemProvider<HomeItem, GamerViewHolder>() {
    override fun viewType(): Int = 104
    override fun layout(): Int = R.layout.item_game_library_empty

    override fun convert(helper: GamerViewHolder?, item: HomeItem?, position: Int) {
        super.convert(helper, item, position)
    }
}
