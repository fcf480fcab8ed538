/*
 * Binds a type-21 row: it passes item.showChange to setGone for bg_change and registers
 * information_change as a child click, so the adapter's child-click listener handles the press.
 */
package com.tencent.gamereva.home.ufohome;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class UfoHomeInformationChangeProvider extends GamerItemProvider<UfoHomeMultiItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 21;
    }

    @Override
    public int layout() {
        return R.layout.item_home_information_change;
    }

    @Override
    public void convert(GamerViewHolder helper, UfoHomeMultiItem item, int position) {
        helper.setGone(R.id.bg_change, item.showChange)
                .addOnClickListener(R.id.information_change);
    }
}
