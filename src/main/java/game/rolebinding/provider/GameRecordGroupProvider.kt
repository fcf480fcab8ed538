/*
 * Provides view type 2, a group row in the game record list, bound from item.extra. It shows the
 * group text and sets the divider's visibility from whether that group is selected.
 */
package game.rolebinding.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import game.rolebinding.GameRecordItem

class GameRecordGroupProvider
    : BaseItemProvider<GameRecordItem, GamerViewHolder>() {

    override fun viewType(): Int {
        return 2
    }

    override fun layout(): Int {
        return R.layout.item_game_record_group
    }

    override fun convert(helper: GamerViewHolder?, item: GameRecordItem?, position: Int) {
        // A row whose item has no extra, or whose holder is null, is left unbound.
        val groupExtra = item?.extra ?: return
        helper ?: return
        // The divider's visibility is passed as the negation of selected.
        helper.setText(R.id.video_name, groupExtra.text)
            .setGone(R.id.divide_line_view, !groupExtra.selected)
    }
}
