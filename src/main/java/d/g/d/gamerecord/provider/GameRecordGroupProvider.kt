/*
 * Registers the group row as view type 2 with the game-record group layout; convert reads only the
 * item's header field and binds no text, images or click targets into the row.
 */
package d.g.d.gamerecord.provider

import app.text.span.GamerViewHolder
import app.endgame.RoleItem
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R

class GameRecordGroupProvider : BaseItemProvider<RoleItem, GamerViewHolder>() {
    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_game_record_group
    }

    override fun convert(helper: GamerViewHolder?, item: RoleItem?, position: Int) {
        if (item?.header != null && helper != null) {
            throw NullPointerException()
        }
    }
}
