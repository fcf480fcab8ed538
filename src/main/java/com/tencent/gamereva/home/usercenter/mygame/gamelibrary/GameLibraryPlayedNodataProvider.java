/*
 * Shows the CARD_TYPE_PLAYED_NODATA placeholder as a fixed layout.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameLibraryPlayedNodataProvider extends GamerItemProvider<GameLibraryMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return GameLibraryMultiItem.CARD_TYPE_PLAYED_NODATA;
    }

    @Override
    public int layout() {
        return R.layout.item_mygame_played_nodata;
    }

    /**
     * Left empty because createPlayedNodataItem gives the row no payload to bind.
     */
    @Override
    public void convert(GamerViewHolder helper, GameLibraryMultiItem item, int position) {
    }
}
