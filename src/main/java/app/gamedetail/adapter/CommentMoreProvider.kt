/*
 * Renders the "more comments" row (view type 8). A tap serializes the row's game to JSON and
 * routes to the full comment list for it.
 */
package app.gamedetail.adapter

import app.core.AppNavigation
import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.mirora.R
import ui.recycler.provider.HostedItemProvider

class CommentMoreProvider : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun convert(helper: GamerViewHolder?, item: CommentItem?, position: Int) {
        super.convert(helper, item, position)
        // The listener is reattached on every bind, so it always captures the current item. If the
        // item has no game, a tap does nothing.
        helper?.getItemView()?.setOnClickListener { _ ->
            item?.gameInfo?.game?.also { game ->
                val gameJson = JsonUtil.toJson(game)
                Router.build(AppNavigation.getUrlApi().openCommentList(gameJson)).go(mContext)
            }
        }
    }

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_comment_more

    override fun viewType(): Int = 8
}
