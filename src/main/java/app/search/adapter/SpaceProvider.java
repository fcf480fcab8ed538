/*
 * Supplies the item_search_space layout for view type 5 as a spacer row. convert binds nothing, so
 * the row's look comes entirely from its layout.
 */
package app.search.adapter;

import com.tencent.mirora.R;

import app.search.SearchItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

// viewtype5, item_search_space
public class SpaceProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.item_search_space;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        // no-op
    }
}
