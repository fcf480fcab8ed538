/*
 * Draws the end-of-list marker card for items of CARD_TYPE_NEW_GAME_REVIEW_TITLE using a fixed
 * layout.
 */
package com.tencent.gamereva.home.gamecontent.review.newgame;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameContentNewGameReviewTitleItemProvider extends GamerItemProvider<GameContentNewGameReviewMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return GameContentNewGameReviewMultiItem.CARD_TYPE_NEW_GAME_REVIEW_TITLE;
    }

    @Override
    public int layout() {
        return R.layout.item_game_content_review_new_game_end;
    }

    /**
     * Nothing is bound; the layout is shown as inflated, whatever the item's data.
     */
    @Override
    public void convert(GamerViewHolder helper, GameContentNewGameReviewMultiItem item, int position) {

    }
}
