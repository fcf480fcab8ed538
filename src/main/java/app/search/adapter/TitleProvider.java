package app.search.adapter;

import com.qq.e.R;

import app.search.SearchItem;
import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

// viewtype0, item_search_title
public class TitleProvider extends HostedItemProvider<SearchItem, GamerViewHolder> {

    /**
     * Section header rows. The content must be a String, otherwise the cast throws.
     */
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return com.tencent.mirora.R.layout.item_search_title;
    }

    @Override
    public void convert(GamerViewHolder holder, SearchItem item, int position) {
        // The id comes from the imported com.qq.e.R, while the layout comes from
        // com.tencent.mirora.R. Both must resolve to the same view id.
        holder.setText(R.id.title, (String) item.getContent());
    }
}
