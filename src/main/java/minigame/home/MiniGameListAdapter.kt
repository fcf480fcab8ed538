package minigame.home

import app.home.card.HomeItem
import app.home.minigame.card.BannerProvider
import app.home.minigame.card.CardGroupProvider
import app.home.minigame.card.HoriListProvider
import app.home.minigame.card.MiniGameListCardProvider
import app.home.minigame.card.MiniGameRankAdapter
import app.home.minigame.card.PlayedGameProvider
import app.home.minigame.card.SingleCardProvider
import app.home.minigame.card.StateBarProvider
import app.home.minigame.card.TitleProvider
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter

/**
 * Draws the mini-game home list: each `HomeItem` goes to the provider registered for its
 * `itemType`, and a null item maps to type 0. Nine providers are registered, one per card kind,
 * including `MiniGameRankAdapter`, which is registered the same way as the others.
 */
class MiniGameListAdapter : ThrottledClickProviderAdapter<HomeItem, GamerViewHolder>() {
    init {
        finishInitialize()
    }

    override fun getViewType(bean: HomeItem?): Int {
        // The item's own `itemType` picks the provider, so which card each row shows depends only
        // on the data the home fragment passes in.
        return bean?.itemType ?: 0
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(BannerProvider())
        mProviderDelegate.registerProvider(StateBarProvider())
        mProviderDelegate.registerProvider(SingleCardProvider())
        mProviderDelegate.registerProvider(CardGroupProvider())
        mProviderDelegate.registerProvider(MiniGameListCardProvider())
        mProviderDelegate.registerProvider(HoriListProvider())
        mProviderDelegate.registerProvider(TitleProvider())
        mProviderDelegate.registerProvider(PlayedGameProvider())
        mProviderDelegate.registerProvider(MiniGameRankAdapter())
    }
}
