/*
 * Binds a section heading row under view type 0. The item's data is cast to String and shown as
 * the title text.
 */
package com.tencent.mirora.search.provider;

import com.tencent.mirora.R;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class SearchTitleProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, SearchMultiItem item, int position) {
        helper.setText(R.id.title, (String) item.getData());
    }

    @Override
    public int layout() {
        return R.layout.item_search_title;
    }

    @Override
    public int viewType() {
        return 0;
    }
}
