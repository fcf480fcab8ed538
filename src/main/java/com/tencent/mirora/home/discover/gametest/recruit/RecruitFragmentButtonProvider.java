/*
 * Binds a row from item_mytest_fragment_button without reading the item. Its only work is
 * registering button_layout as a clickable child through the view holder, so clicks on it reach
 * the hosting adapter's child-click handling.
 */
package com.tencent.mirora.home.discover.gametest.recruit;

import com.tencent.mirora.R;

import app.game.model.HomeMultiItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class RecruitFragmentButtonProvider extends HostedItemProvider<HomeMultiItem, GamerViewHolder> {
    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public int layout() {
        return R.layout.item_mytest_fragment_button;
    }

    @Override
    public void convert(GamerViewHolder helper, HomeMultiItem item, int position) {
        helper.addOnClickListener(R.id.button_layout);
    }
}
