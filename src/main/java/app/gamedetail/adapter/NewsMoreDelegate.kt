/*
 * Binds a footer row whose only behavior is a click that routes to the article list of the current
 * game.
 */
package app.gamedetail.adapter

import com.tencent.gamematrix.gubase.router.Router
import com.tencent.mirora.R
import app.core.AppNavigation
import app.gamedetail.CommentItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class NewsMoreDelegate : HostedItemProvider<CommentItem, GamerViewHolder>() {
    override fun convert(
        helper: GamerViewHolder?,
        item: CommentItem?,
        position: Int
    ) {
        super.convert(helper, item, position)
        helper?.itemView?.setOnClickListener {
            // The game id is read when the click happens, from the item captured at bind time; a
            // missing item, game or id falls back to 0.
            var gameId = AppNavigation.getUrlApi().openGameArticleList(item?.gameInfo?.game?.gameId ?: 0L)
            Router.build(gameId).go(mContext)
        }
    }

    override fun layout(): Int = R.layout.fragment_gdetail_adapter_news_more

    override fun viewType(): Int = 14

}
