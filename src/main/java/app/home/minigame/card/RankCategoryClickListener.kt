/*
 * Forwards a tab tap to MiniGameRankAdapter.handleCategoryClick. It passes the index, title strip,
 * holder and category that convert gave it, so each tab keeps its own position.
 */
package app.home.minigame.card

import android.view.View
import app.game.model.HomeCardResponse
import app.text.span.GamerViewHolder
import android.widget.LinearLayout

class RankCategoryClickListener(
    val rankAdapter: MiniGameRankAdapter, val titleLayoutRef: LinearLayout,
    val categoryIndex: Int, val holder: GamerViewHolder, val category: HomeCardResponse.CollCard
) : View.OnClickListener {
    override fun onClick(view: View) {
        rankAdapter.handleCategoryClick(titleLayoutRef, categoryIndex, holder, category, view)
    }
}
