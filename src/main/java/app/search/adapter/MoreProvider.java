/*
 * Binds the item_search_more row for view type 3 and sets label_search_more straight from the
 * item's content, which must be a CharSequence or the cast throws.
 */
package app.search.adapter;

import com.tencent.mirora.R;

import app.search.SearchItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

// viewtype3, item_search_more
public class MoreProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_search_more;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        holder.setText(R.id.label_search_more,
                       (CharSequence) item.getContent()
        );
    }
}
