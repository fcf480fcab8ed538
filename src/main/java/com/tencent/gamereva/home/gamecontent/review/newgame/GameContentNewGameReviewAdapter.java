/*
 * Renders review list items through two registered providers, choosing one by matching each item's
 * getItemType against the provider's viewType. finishInitialize runs after super() so the base
 * setup has completed first.
 */
package com.tencent.gamereva.home.gamecontent.review.newgame;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class GameContentNewGameReviewAdapter extends GamerNestedRvAdapter<GameContentNewGameReviewMultiItem, GamerViewHolder> {

    public GameContentNewGameReviewAdapter() {
        super();
        finishInitialize();
    }

    @Override
    protected int getViewType(GameContentNewGameReviewMultiItem item) {
        // Type 0, given to beans of an unmapped type, matches neither registered provider.
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new GameContentNewGameReviewTitleItemProvider());
        mProviderDelegate.registerProvider(new GameContentReviewOrdinaryItemProvider());
    }


}
