/*
 * Provides view type 4, the empty placeholder row of the game record list; it has a fixed layout
 * and convert binds nothing.
 */
package game.rolebinding.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.mirora.R
import app.text.span.GamerViewHolder
import game.rolebinding.GameRecordItem

class EmptyRecordProvider
    : BaseItemProvider<GameRecordItem, GamerViewHolder>() {

    override fun viewType(): Int {
        return 4
    }

    override fun layout(): Int {
        return R.layout.item_video_record_empty
    }

    override fun convert(helper: GamerViewHolder?, item: GameRecordItem?, position: Int) {
    }
}
