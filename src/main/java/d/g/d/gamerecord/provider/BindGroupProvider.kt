/*
 * Renders list rows of view type 1 with the bind-group layout; binding uses nothing from the item
 * and only registers R.id.bind_change_layout as a child click target on the row's holder.
 */
package d.g.d.gamerecord.provider

import app.text.span.GamerViewHolder
import app.endgame.RoleItem
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R

class BindGroupProvider : BaseItemProvider<RoleItem, GamerViewHolder>() {
    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_record_bind_group
    }

    override fun convert(helper: GamerViewHolder?, item: RoleItem?, position: Int) {
        helper?.addOnClickListener(R.id.bind_change_layout)
    }


}
