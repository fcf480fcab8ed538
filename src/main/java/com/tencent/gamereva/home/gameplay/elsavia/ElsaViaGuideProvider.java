/*
 * Supplies the static guide row, view type 4, whose layout needs no data; convert binds nothing
 * beyond the base provider, and ElsaViaFragment ignores whole-row taps on it.
 */
package com.tencent.gamereva.home.gameplay.elsavia;


import com.tencent.mirora.home.gameplay.elsavia.ElsaViaMultiItem;
import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class ElsaViaGuideProvider extends GamerItemProvider<ElsaViaMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_chang_wan_guide;
    }

    @Override
    public void convert(GamerViewHolder helper, ElsaViaMultiItem data, int position) {
        super.convert(helper, data, position);
    }
}
