/*
 * Supplies the type-101 title row for the mini-game category list. It inflates its layout, but
 * convert writes nothing from the item into it.
 */
package app.home.minigame.item;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class MiniGameTitleProvider extends HostedItemProvider<MiniGameItem, GamerViewHolder> {

    @Override
    public int viewType() {
        return 101;
    }

    @Override
    public int layout() {
        return R.layout.item_minigame_category_title;
    }

    @Override
    public void convert(GamerViewHolder helper, MiniGameItem item, int pos) {
    }
}
