/*
 * Provides view type 1 in the game record list. Its rows use a fixed layout, and the only binding
 * step registers bind_change_layout for child-click callbacks, which the adapter's listener
 * handles.
 */
package game.rolebinding.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import game.rolebinding.GameRecordItem

class BindGroupProvider :
    BaseItemProvider<GameRecordItem, GamerViewHolder>() {

    override fun viewType(): Int {
        return 1
    }

    override fun layout(): Int {
        return R.layout.item_record_bind_group
    }

    override fun convert(helper: GamerViewHolder?, item: GameRecordItem?, position: Int) {
        helper?.addOnClickListener(R.id.bind_change_layout)
    }
}
