/*
 * Binds the special-attention header row, which spans the full width. A switch is checked from
 * extraInfo.game_special_focus, the title shows how many entries have a gameStore out of 4, and
 * the games sit in a nested four-column draggable grid. The nested adapter and its ItemTouchHelper
 * are created only the first time a RecyclerView is bound and reused afterwards. Each bind
 * replaces the adapter's data. When a drag ends, the reordered list goes to the callback, and
 * remove taps go to the callback's onAddAttention.
 */
package app.attention.items

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.GameDetailBean
import attention.edit.AttentionEditAdapter.AttentionEditListener
import attention.edit.AttentionEditItem
import app.text.span.GamerViewHolder
import app.ui.list.adapter.DraggableListAdapter
import ui.recycler.drag.DragSortCallback
import ui.recycler.drag.DragUtils
import ui.recycler.provider.HostedItemProvider

class SpecialAttentionItemProvider(var callback: AttentionEditListener?)
    : HostedItemProvider<AttentionEditItem, GamerViewHolder>() {

    override fun viewType(): Int = AttentionEditItem.getTypeHeader()

    override fun layout(): Int = R.layout.item_special_attention

    override fun convert(holder: GamerViewHolder?, item: AttentionEditItem?, pos: Int) {
        super.convert(holder, item, pos)
        val params = holder?.itemView?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        params?.setFullSpan(true)

        if (holder == null) {
            return
        }
        // A null item or gameList ends binding after the full span has already been set.
        val specialAttentionList = item?.gameList ?: return
        // Only entries with a gameStore are counted; for example, four entries with one lacking a
        // store show "(3/4)". The full list, empty slots included, is still what the adapter
        // receives.
        val realList = mutableListOf<GameDetailBean>().also { l ->
            specialAttentionList.forEach {
                it.gameStore?.run { l.add(it) }
            }
        }
        val rvAdapter: DraggableListAdapter<GameDetailBean, GamerViewHolder>
        val count = realList.size
        // A missing extraInfo or flag counts as 0, so the switch stays unchecked.
        val isOpend = item.extraInfo?.game_special_focus ?: 0

        holder.setChecked(R.id.special_attention_switch, isOpend == 1)
                .setText(R.id.attention_title_tv, "我的特别关注($count/4)")
                .addOnClickListener(R.id.special_attention_switch)

        val itemRv = holder.getView<RecyclerView>(R.id.specail_attention_rv).apply {
            layoutManager = GridLayoutManager(mContext, 4)
            // A recycled holder keeps its nested adapter, so reusing it stops a second
            // ItemTouchHelper and adapter from being attached.
            if (adapter == null) {
                rvAdapter = object : DraggableListAdapter<GameDetailBean, GamerViewHolder>(R.layout.item_special_attention_game) {

                    override fun convert(helper: GamerViewHolder, item: GameDetailBean) {
                        var tag: String? = null
                        // A slot without a gameStore shows a cleared image and no remove button,
                        // and canDrag rejects it.
                        if (item.gameStore == null) {
                            helper.getView<ImageView>(R.id.game_iv).setImageBitmap(null)
                        } else {
                            helper.loadImageFromView(R.id.game_iv, item.gameIcon,
                                    DisplayUtil.dip2px(mContext, 8f))
                        }
                        helper.setVisible(R.id.remove_special_focus, item.gameStore != null)
                        helper.setOnClickListener(R.id.remove_special_focus) { v ->
                            onRemoveFocusClick(item, v)
                        }
                        if (item?.gameStore?.run { iHighFrame == 1 } == true) {
                            tag = "60帧"
                        } else if (item?.gameStore?.szGameName?.contains("体验服") == true) {
                            tag = "体验服"
                        }
                        helper.setGone(R.id.game_tag, tag?.isNotEmpty() ?: false)
                                .setText(R.id.game_tag, tag)
                    }

                    override fun onDragFinish() {
                        DragUtils.bindListener(this)
                        callback?.let {
                            // Here callback resolves to the provider's property, because the local
                            // val declared below is not yet in scope. It receives no game and the
                            // whole list in its new order.
                            it.onSpecialForcusChange(null, list = data as ArrayList<GameDetailBean>)
                        }
                    }

                    override fun canDrag(pos: Int): Boolean {
                        // The bounds check guards positions outside the list, and empty slots
                        // cannot start a drag.
                        return pos in 0 until data.size && data[pos].gameStore != null
                    }

                    override fun onMove(fromPosition: Int, toPosition: Int) {
                        // Remove-then-insert keeps data in the same order as the screen; moving 0
                        // to 2 in [A,B,C,D] gives [B,C,A,D].
                        val removeAt = data.removeAt(fromPosition)
                        data.add(toPosition, removeAt)
                        notifyItemMoved(fromPosition, toPosition)
                    }

                    private fun onRemoveFocusClick(item: GameDetailBean, v: View) {
                        callback?.onAddAttention(item)
                    }
                }
                adapter = rvAdapter
                // This local name shadows the provider's callback only inside this block, and the
                // adapter itself is the listener of the drag callback.
                val callback = DragSortCallback()
                callback.setListener(rvAdapter)
                ItemTouchHelper(callback).attachToRecyclerView(this)

            } else {
                rvAdapter = adapter as DraggableListAdapter<GameDetailBean, GamerViewHolder>
            }
        }

        // Every bind replaces the adapter data with the full list, including store-less slots,
        // whether the adapter is new or reused.
        rvAdapter.setNewData(specialAttentionList)
    }
}
