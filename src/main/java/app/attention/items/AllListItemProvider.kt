/*
 * Binds the "all attention" heading row, which spans the full width of a staggered grid. The
 * item's sortIndex acts as the count: zero drives the empty-layout flag and drops the number from
 * the title, while 3 gives "我的全部关注 (3)".
 */
package app.attention.items

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tencent.mirora.R
import attention.edit.AttentionEditItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class AllListItemProvider : HostedItemProvider<AttentionEditItem, GamerViewHolder>() {
    override fun viewType(): Int = AttentionEditItem.getTypeGame()

    override fun layout(): Int = R.layout.item_special_attention_all_list

    override fun convert(holder: GamerViewHolder?, item: AttentionEditItem?, position: Int) {
        super.convert(holder, item, position)
        // Full span is set before the null check, so it still applies when item is null; the safe
        // cast leaves it unset under any non-staggered layout manager.
        val params = holder?.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        params?.setFullSpan(true)

        if (holder == null || item == null) {
            return
        }
        // Only exactly zero drives the empty layout, while a negative sortIndex still gives the
        // title without a count.
        holder.setGone(R.id.attnetion_empty_layout, item.sortIndex == 0)
                .setText(R.id.attention_title_tv,
                        if (item.sortIndex > 0) "我的全部关注 (${item.sortIndex})" else "我的全部关注")
    }
}
