/*
 * Draws `MiniGameItem` rows by picking a registered provider from each item's `itemType`, with a
 * null item mapped to type 0. Two providers are registered: one for game rows and one for a title.
 */
package app.home.minigame.item

import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter

class MiniGameCategoryAdapter : ThrottledClickProviderAdapter<MiniGameItem, GamerViewHolder>() {
    init {
        finishInitialize()
    }

    override fun getViewType(bean: MiniGameItem?): Int {
        return bean?.itemType ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(MiniGameItemProvider())
        mProviderDelegate.registerProvider(MiniGameTitleProvider())
    }
}
