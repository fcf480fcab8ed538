/*
 * Binds a footer-type row of the attention edit list. It loads the game's icon, shows an optional
 * tag, and sends taps on the add button to the listener. The add button's visibility flag is the
 * negation of whether the game's iGameID already appears in the item's recommendList.
 */
package app.attention.items

import android.view.View
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import attention.edit.AttentionEditAdapter.AttentionEditListener
import attention.edit.AttentionEditItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class AllGameItemProvider(private var listener: AttentionEditListener?) : HostedItemProvider<AttentionEditItem, GamerViewHolder>() {
    override fun viewType(): Int = AttentionEditItem.getTypeFooter()

    override fun layout(): Int = R.layout.item_special_attention_all_game

    override fun convert(holder: GamerViewHolder?, item: AttentionEditItem?, position: Int) {
        super.convert(holder, item, position)
        if (holder == null || item == null) {
            return
        }
        // A missing gameDetail or gameStore stops binding here, so none of the views below get set
        // for this row.
        val detail = item.gameDetail ?: return
        val game = detail.gameStore ?: return
        holder.loadImageFromView(R.id.game_iv, game.szGameIcon,
                DisplayUtil.dip2px(mContext, 14f))
                .setOnClickListener(R.id.add_special_attention_iv) { v -> onAddAttentionClick(item, v) }

        // 是否已经添加至特殊关注
        var isInSpecial = false
        // This is a linear scan by iGameID; isInSpecial stays true once any entry matches.
        item.recommendList?.let {
            for (dt in it) {
                if (dt.gameStore?.iGameID == game.iGameID) {
                    isInSpecial = true
                }
            }
        }

        // The 60-frame check wins over the name check, so a high-frame game whose name contains
        // "体验服" is tagged "60帧".
        val gameTag = when {
            game.iHighFrame == 1 -> "60帧"
            game.szGameName?.contains("体验服") == true -> "体验服"
            else -> null
        }
        // Elvis binds tighter than ">", so this reads (length ?: 0) > 0, and a null tag gives
        // false.
        holder.setGone(R.id.game_tag, gameTag?.length ?: 0 > 0)
                .setText(R.id.game_tag, gameTag)
                .setGone(R.id.add_special_attention_iv, !isInSpecial)
    }

    /**
     * This forwards the item's gameDetail, which may be null, and does nothing when no listener
     * was given.
     */
    private fun onAddAttentionClick(item: AttentionEditItem?, v: View) {
        listener?.let {
            it.onSpecialForcusChange(item?.gameDetail)
        }
    }
}
