/*
 * Adapts HomeItem lists by item type, with FocusGroupItemProvider as its only registered provider
 * and a null item mapped to type 0.
 */
package danmu.group.home

import app.danmu.home.adapter.FocusGroupItemProvider
import app.home.card.HomeItem
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter

class DanmuGroupListAdapter : ThrottledClickProviderAdapter<HomeItem, GamerViewHolder>() {

    init {
        finishInitialize()
    }

    override fun getViewType(item: HomeItem?): Int {
        return item?.getItemType() ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(FocusGroupItemProvider())
    }
}
