/*
 * Draws the type-1 placeholder row used when a first page of followed games is empty. convert
 * binds nothing, so the row shows its layout as inflated.
 */
package app.library.focus;

import com.tencent.mirora.R;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class FocusGameEmptyProvider extends HostedItemProvider<FocusGameItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, FocusGameItem item, int position) {
    }

    @Override
    public int layout() {
        return R.layout.item_mygame_focus_nodata;
    }

    @Override
    public int viewType() {
        return 1;
    }
}
