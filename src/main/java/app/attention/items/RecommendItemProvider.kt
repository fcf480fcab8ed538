/*
 * Binds the recommendation row, which pages the item's gameList ten at a time into a nested
 * five-column grid. The refresh button bumps the page and rebinds. The search button opens the
 * search page with only_game set to "1". The page index lives on the provider, so every row it
 * binds shares it and it survives rebinds. A fresh nested adapter is made on each bind; it checks
 * each game against the item's recommendList and sends add taps to the callback.
 */
package app.attention.items

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import app.core.AppNavigation
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.GameDetailBean
import attention.edit.AttentionEditAdapter.AttentionEditListener
import attention.edit.AttentionEditItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider
import org.json.JSONException
import org.json.JSONObject

class RecommendItemProvider(var callback: AttentionEditListener?)
    : HostedItemProvider<AttentionEditItem, GamerViewHolder>() {

    /**
     * This is a zero-based page index shared by all rows bound by this provider; it is reset only
     * by the wrap check in convert.
     */
    private var page = 0
    private val pageSize = 10
    override fun viewType(): Int = AttentionEditItem.getTypeRecommend()

    override fun layout(): Int = R.layout.item_special_attention_recommend

    override fun convert(holder: GamerViewHolder?, item: AttentionEditItem?, pos: Int) {
        super.convert(holder, item, pos)
        if (holder == null || item == null) {
            return
        }

        val recommendList = item.gameList ?: return
        val data = emptyList<GameDetailBean>()
        // wrap to the first page once the current page is past the end
        if (page > (recommendList.size - 1) / pageSize) {
            // For example, 23 games give a last page of (23-1)/10 = 2, so page 3 resets to 0; an
            // empty list gives -1/10 = 0, so any positive page resets.
            page = 0
        }
        holder.setOnClickListener(R.id.attention_search_iv)
        { v -> onSearchClick(v) }
        holder.setOnClickListener(R.id.attention_refrensh_layout)
        { v -> onRefreshClick(holder, item, pos, v) }
                .setGone(R.id.attention_refrensh_layout, recommendList.size > pageSize)

        val itemRv = holder.getView<RecyclerView>(R.id.specail_attention_rv).apply {
            // A new grid layout manager and adapter are created on every bind, including each
            // refresh.
            layoutManager = GridLayoutManager(mContext, 5)
        }
        // The adapter gets the row item and this provider so its rows can read recommendList and
        // the provider's callback.
        val rvAdapter = RecommendGameAdapter(item, this)

        // The end index is the start plus whatever is left, capped at ten. For 23 games on page 2
        // this gives subList(20, 20 + min(10, 3)) = subList(20, 23).
        rvAdapter.setNewData(recommendList.subList(page * pageSize,
                page * pageSize + Math.min(pageSize, recommendList.size - page * pageSize)))
        itemRv.adapter = rvAdapter
    }

    private fun onSearchClick(v: View?) {
        try {
            val json = JSONObject().apply {
                put("only_game", "1")
            }
            // This builds a route for /search-page with the JSON string as its parameter and opens
            // it with the provider's context.
            Router.build(AppNavigation.getUrlApi().buildUrl("/search-page", json.toString())).go(mContext)
        } catch (e: JSONException) {
            // A JSON error is only logged under the tag "ufo", so the tap does nothing further.
            GULog.e("ufo", e.message, e)
        }
    }

    private fun onRefreshClick(holder: GamerViewHolder?, item: AttentionEditItem?,
                               pos: Int, v: View) {
        // The page is incremented before the same holder is rebound directly; convert wraps it
        // back to 0 past the last page.
        page++
        convert(holder, item, pos)
    }

    /**
     * This lists one page of recommended games for the enclosing row.
     */
    private class RecommendGameAdapter(private val recommendItem: AttentionEditItem?,
                                       private val provider: RecommendItemProvider) :
            BaseQuickAdapter<GameDetailBean, GamerViewHolder>(R.layout.item_special_attention_all_game) {

        override fun convert(helper: GamerViewHolder, item: GameDetailBean) {
            helper
                    .loadImageFromView(R.id.game_iv, item.gameIcon, DisplayUtil.dip2px(mContext, 8f))
                    .setOnClickListener(R.id.add_special_attention_iv) { v -> onItemAddClick(item, v) }

            // 是否已经添加至特殊关注
            var isInSpecial = false
            recommendItem?.recommendList?.let {
                for (dt in it) {
                    // Here the match uses the bean's gameId, while the footer provider compares
                    // gameStore.iGameID on both sides.
                    if (dt.gameStore?.iGameID == item.gameId) {
                        isInSpecial = true
                    }
                }
            }

            val gameTag = when {
                item.gameStore?.run { iHighFrame == 1 } == true -> "60帧"
                item.gameStore?.szGameName?.contains("体验服") == true -> "体验服"
                else -> null
            }
            helper.setGone(R.id.game_tag, gameTag?.length ?: 0 > 0)
                    .setText(R.id.game_tag, gameTag)
                    .setGone(R.id.add_special_attention_iv, !isInSpecial)
        }

        private fun onItemAddClick(item: GameDetailBean, v: View) {
            provider.callback?.let {
                // This passes the tapped bean together with 1, while the footer provider passes
                // only the gameDetail.
                it.onSpecialForcusChange(item, 1)
            }
        }
    }
}
