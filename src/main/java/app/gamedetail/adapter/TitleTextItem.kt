/*
 * Binds a plain title row: item.label is written into title_tv when both the holder and the item
 * are non-null, and the provider reports view type 13.
 */
package app.gamedetail.adapter

import app.gamedetail.CommentItem
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class TitleTextItem : HostedItemProvider<CommentItem, GamerViewHolder>() {

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)
        if (helper == null) {
            return
        }
        item ?: return
        helper.setText(R.id.title_tv, item.label)
    }

    override fun layout(): Int {
        return R.layout.fragment_gdetail_adapter_empty
    }

    override fun viewType(): Int {
        return 13
    }


}
