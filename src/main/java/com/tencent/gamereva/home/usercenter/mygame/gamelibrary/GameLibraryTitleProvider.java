/*
 * Renders section-title rows of the game-library list as view type 2, writing the item's titleName
 * into the section title text view of its layout.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameLibraryTitleProvider extends GamerItemProvider<GameLibraryMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.item_gamelibrary_activity_title;
    }

    @Override
    public void convert(GamerViewHolder helper, GameLibraryMultiItem data, int position) {
        helper.setText(R.id.id_tv_section_title, data.titleName);
    }
}
