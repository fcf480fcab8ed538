/*
 * A multi-type list adapter for the game library home that picks a provider for each item by its
 * itemType. Seven providers are registered. Only the empty-category provider forwards clicks,
 * passing its CategoryBean to onItemClickListener.
 */
package com.tencent.mirora.home.library

import app.game.model.HomeBean.CategoryBean
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter
import d.g.d.u0.home.HomeItem
import d.g.d.u0.home.provider.EmptyCategoryProvider
import d.g.d.u0.home.provider.EmptyGroupProvider
import d.g.d.u0.home.provider.GameLibraryProvider
import d.g.d.u0.home.provider.GroupCardProvider
import d.g.d.u0.home.provider.HistoryProvider
import d.g.d.u0.home.provider.HomeBannerProvider
import d.g.d.u0.home.provider.VideoProvider

class GameLibraryAdapter : ThrottledClickProviderAdapter<HomeItem, GamerViewHolder>() {
    /**
     * Set this whenever convenient. It is read at click time, and while it is null, category
     * clicks do nothing.
     */
    var onItemClickListener: ((CategoryBean) -> Unit)? = null

    init {
        finishInitialize()
    }

    /**
     * A null item falls back to view type 0.
     */
    override fun getViewType(item: HomeItem?): Int {
        return item?.itemType ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(GameLibraryProvider())
        mProviderDelegate.registerProvider(EmptyGroupProvider())
        mProviderDelegate.registerProvider(GroupCardProvider())
        mProviderDelegate.registerProvider(EmptyCategoryProvider().apply {
            // This lambda reads onItemClickListener on every click, so a listener assigned after
            // construction still takes effect.
            categoryListener = {
                onItemClickListener?.invoke(it)
            }
        })
        mProviderDelegate.registerProvider(HistoryProvider())
        mProviderDelegate.registerProvider(VideoProvider())
        mProviderDelegate.registerProvider(HomeBannerProvider())
    }
}
