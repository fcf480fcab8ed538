/*
 * Binds a section title by writing the item's label into title_tv, and does nothing when the
 * holder or item is null.
 */
package app.gamedetail.adapter

import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import com.tencent.mirora.R
import ui.recycler.provider.HostedItemProvider

class TitleDelegate : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun viewType(): Int = 10

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_title

    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)
        helper?.let { h ->
            item?.run {

                   h.setText(R.id.title_tv, label)


            }
        }
    }
}
