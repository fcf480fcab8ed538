/*
 * Supplies the empty-state row shown in the home list under view type 102 with the empty category
 * layout; convert binds nothing beyond what the base class does.
 */
package d.g.d.u0.home.provider

import app.game.model.HomeBean
import app.text.span.GamerViewHolder
import com.tencent.mirora.R
import d.g.d.u0.home.HomeItem
import ui.recycler.provider.HostedItemProvider

class EmptyCategoryProvider : HostedItemProvider<HomeItem, GamerViewHolder>() {
    var categoryListener: ((HomeBean.CategoryBean) -> Unit)? = null
    override fun viewType(): Int = 102
    override fun layout(): Int = R.layout.item_library_category_list_empty

    override fun convert(helper: GamerViewHolder?, item: HomeItem?, position: Int) {
        super.convert(helper, item, position)
    }
}
