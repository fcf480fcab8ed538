/*
 * Turns attention-management items into list rows by registering four item providers and choosing
 * among them by each item's own type number. The listener goes to the special, recommend and
 * all-game providers so that their clicks reach the owning screen.
 */
package attention.edit

import app.attention.items.AllGameItemProvider
import app.attention.items.AllListItemProvider
import app.attention.items.RecommendItemProvider
import app.attention.items.SpecialAttentionItemProvider
import app.text.span.GamerViewHolder
import app.ui.list.adapter.ThrottledClickProviderAdapter
import com.tencent.mirora.model.bean.GameDetailBean

/**
 * @description：关注管理
 */
class AttentionEditAdapter(private val listener: AttentionEditListener?) :
        ThrottledClickProviderAdapter<AttentionEditItem, GamerViewHolder>() {

    init {
        finishInitialize()
    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(SpecialAttentionItemProvider(listener))
        mProviderDelegate.registerProvider(AllListItemProvider())
        mProviderDelegate.registerProvider(RecommendItemProvider(listener))
        mProviderDelegate.registerProvider(AllGameItemProvider(listener))
    }

    override fun getViewType(item: AttentionEditItem?): Int {
        // A null item maps to view type 0, which none of the AttentionEditItem type constants use.
        return item?.itemType ?: 0
    }

    interface AttentionEditListener {
        fun onSpecialForcusChange(bean: GameDetailBean?, type: Int = 0, list: ArrayList<GameDetailBean>? = null)

        //添加关注
        fun onAddAttention(bean: GameDetailBean?)
    }
}
