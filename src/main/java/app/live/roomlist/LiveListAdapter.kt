/*
 * Feeds a live room list through an adapter that picks a row layout per item. getViewType reads
 * each item's itemType, and each provider registered in registerItemProvider claims one view type.
 * For example, an item with itemType 104 is bound by LiveRoomProvider and one with 101 by
 * HistoryListProvider.
 */
package app.live.roomlist

import com.tencent.mirora.huya.provider.LiveListUnliveProvider
import app.ui.list.adapter.ThrottledClickProviderAdapter
import app.text.span.GamerViewHolder
import d.g.d.v0.livetitle.AttentionLiveProvider
import app.live.livetitle.AttentionEmptyProvider
import d.g.d.v0.livetitle.EmptyCategoryProvider
import d.g.d.v0.livetitle.EmptyGameLibraryProvider
import d.g.d.v0.livetitle.EmptyLiveRoomProvider
import d.g.d.v0.livetitle.HistoryListProvider
import d.g.d.v0.livetitle.HuyaLiveTitleProvider
import d.g.d.v0.livetitle.LiveRoomProvider
import d.g.d.v0.livetitle.SmallLiveRoomProvider

class LiveListAdapter : ThrottledClickProviderAdapter<LiveRoomItem, GamerViewHolder>() {
    override fun getViewType(liveRoomItem: LiveRoomItem?): Int {
        // A null item maps to view type 0.
        return liveRoomItem?.itemType ?: 0
    }


    init {
        // Called from init, so it runs during construction, before any data can be set.
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(LiveRoomProvider())
        mProviderDelegate.registerProvider(SmallLiveRoomProvider())
        mProviderDelegate.registerProvider(EmptyCategoryProvider())
        mProviderDelegate.registerProvider(EmptyGameLibraryProvider())
        mProviderDelegate.registerProvider(HistoryListProvider())
        mProviderDelegate.registerProvider(EmptyLiveRoomProvider())
        mProviderDelegate.registerProvider(AttentionEmptyProvider())
        mProviderDelegate.registerProvider(AttentionLiveProvider())
        mProviderDelegate.registerProvider(LiveListUnliveProvider())
        mProviderDelegate.registerProvider(HuyaLiveTitleProvider())
    }

}
