/*
 * Binds the row that shows a "more results" label. The item's data is cast to CharSequence and set
 * as the label text, so it must be text or null.
 */
package com.tencent.mirora.search.provider;

import com.tencent.mirora.R;
import com.tencent.mirora.search.SearchMultiItem;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class SearchMoreProvider extends GamerItemProvider<SearchMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, SearchMultiItem item, int position) {
        helper.setText(R.id.label_search_more, (CharSequence) item.getData());
    }

    @Override
    public int layout() {
        return R.layout.item_search_more;
    }

    @Override
    public int viewType() {
        return 3;
    }
}
