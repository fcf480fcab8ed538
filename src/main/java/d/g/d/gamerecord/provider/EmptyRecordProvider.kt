/*
 * Supplies the placeholder row for view type 4 from the empty-record layout; its convert binds
 * nothing, so the row shows exactly what that layout contains whatever the item holds.
 */
package d.g.d.gamerecord.provider

import app.text.span.GamerViewHolder
import app.endgame.RoleItem
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R

class EmptyRecordProvider : BaseItemProvider<RoleItem, GamerViewHolder>() {
    override fun viewType(): Int {
        return 4
    }

    override fun layout(): Int {
        return R.layout.item_endgame_record_empty
    }

    override fun convert(helper: GamerViewHolder?, item: RoleItem?, position: Int) {
    }
}
