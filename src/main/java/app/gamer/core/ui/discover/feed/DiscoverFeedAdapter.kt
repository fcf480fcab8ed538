/*
 * Feed adapter that picks each row's card through the provider registered for the row's itemType.
 */
package app.gamer.core.ui.discover.feed

import app.discover.feed.DiscoverFeedItem
import app.discover.feed.item.ArticleItemProvider
import app.discover.feed.item.DanmuItemProvider
import app.discover.feed.item.LiveNewsItemProvider
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ProviderListAdapter

/**
 * 发现页信息流列表：每条的 itemType 选出它的卡片（直播、视频/文章、弹幕群）。
 */
class DiscoverFeedAdapter : ProviderListAdapter<DiscoverFeedItem, GamerViewHolder>(null) {

    init {
        finishInitialize()
    }

    override fun getViewType(item: DiscoverFeedItem?): Int {
        // A null item falls back to view type 0.
        return item?.itemType ?: 0
    }

    /**
     * Each provider answers for the view type it declares. DanmuItemProvider is built with true as
     * its flag.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(LiveNewsItemProvider())
        mProviderDelegate.registerProvider(ArticleItemProvider())
        mProviderDelegate.registerProvider(DanmuItemProvider(true))
    }
}
