/*
 * List adapter for the game detail page that picks each row's provider by the CommentItem's item
 * type. registerItemProvider adds sixteen providers, and several of them receive the shared
 * GameDetailViewModel. convert lets the base class bind the row first, then paints every row
 * except position 0 with dividerColor.
 */
package app.gamedetail

import android.graphics.Color
import app.gamedetail.adapter.CommentMoreProvider
import app.gamedetail.adapter.CommentProvider
import app.gamedetail.adapter.CommentPublishItem
import app.gamedetail.adapter.CommentSortItem
import app.gamedetail.adapter.GameBannerItem
import app.gamedetail.adapter.GameDetailGiftDelegate
import app.gamedetail.adapter.GameRecordDelegate
import app.gamedetail.adapter.GameTopDelegate
import app.gamedetail.adapter.GiftBindItem
import app.gamedetail.adapter.NewsDelegate
import app.gamedetail.adapter.NewsMoreDelegate
import app.gamedetail.adapter.TabDelegate
import app.gamedetail.adapter.TitleDelegate
import app.gamedetail.adapter.TitleTextItem
import app.gamedetail.adapter.VersionDelegate
import app.gamedetail.adapter.VideoNewsDelegate
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter
import com.tencent.mirora.detail.GameDetailViewModel

/**
 * 列表适配器
 *
 */
class GameDetailAdapter(private val viewModel: GameDetailViewModel) : ThrottledClickProviderAdapter<CommentItem, GamerViewHolder>() {
    /**
     * Background color for all rows after the first. init sets it to black; a new value applies
     * only to rows bound afterwards.
     */
    var dividerColor: Int = 0
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(GameTopDelegate())
        mProviderDelegate.registerProvider(TabDelegate(viewModel))
        mProviderDelegate.registerProvider(GameBannerItem())
        mProviderDelegate.registerProvider(VersionDelegate())
        mProviderDelegate.registerProvider(CommentProvider())
        mProviderDelegate.registerProvider(GameDetailGiftDelegate(viewModel))
        mProviderDelegate.registerProvider(NewsDelegate())
        mProviderDelegate.registerProvider(CommentSortItem(viewModel))
        mProviderDelegate.registerProvider(CommentMoreProvider())
        mProviderDelegate.registerProvider(TitleDelegate())
        mProviderDelegate.registerProvider(VideoNewsDelegate())
        mProviderDelegate.registerProvider(GiftBindItem(viewModel))
        mProviderDelegate.registerProvider(TitleTextItem())
        mProviderDelegate.registerProvider(NewsMoreDelegate())
        mProviderDelegate.registerProvider(GameRecordDelegate(viewModel))
        mProviderDelegate.registerProvider(CommentPublishItem())
    }

    init {
        dividerColor = Color.BLACK
        finishInitialize()
    }

    fun onReserved(position: Int) {

    }

    override fun convert(helper: GamerViewHolder, item: CommentItem?) {
        super.convert(helper, item)
        // Row 0 keeps its own background. Every later row is painted after the base binding, so
        // dividerColor replaces any background the provider set.
        if (0 != helper.adapterPosition) {
            helper.convertView.setBackgroundColor(dividerColor);
        }
    }

    /**
     * A null item maps to view type 0; otherwise the item reports its own type.
     */
    override fun getViewType(item: CommentItem?): Int {
        return item?.getItemType() ?: 0
    }
}
