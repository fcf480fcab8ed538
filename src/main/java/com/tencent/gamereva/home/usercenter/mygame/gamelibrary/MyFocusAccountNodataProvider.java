/*
 * Supplies the row for view type 0, the placeholder item the presenter adds when the follow total
 * is zero. Its layout needs no data, so convert binds nothing.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class MyFocusAccountNodataProvider extends GamerItemProvider<FocusAccountMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_account_focus_nodata;
    }

    @Override
    public void convert(GamerViewHolder holder, FocusAccountMultiItem data, int position) {

    }
}
