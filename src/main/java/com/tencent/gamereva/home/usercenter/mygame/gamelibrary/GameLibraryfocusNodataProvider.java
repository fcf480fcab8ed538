/*
 * Renders the empty-library row as view type 3, the same value the fragment checks as cardType on
 * a one-item list; the layout is static, so convert binds nothing.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class GameLibraryfocusNodataProvider extends GamerItemProvider<GameLibraryMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_mygame_focus_nodata;
    }

    @Override
    public void convert(GamerViewHolder helper, GameLibraryMultiItem data, int position) {

    }
}
