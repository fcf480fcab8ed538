/*
 * Provides a spacer row under view type 5. convert binds nothing, so the row shows only the
 * item_search_space layout.
 */
package com.tencent.mirora.search.provider;

import com.tencent.mirora.R;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class SearchSpaceProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, SearchMultiItem item, int position) {

    }

    @Override
    public int layout() {
        return R.layout.item_search_space;
    }

    @Override
    public int viewType() {
        return 5;
    }
}
