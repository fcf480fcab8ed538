/*
 * Empty-state row for the followed-account list, view type 0 with its own layout. The item bound
 * to it carries no data, so nothing is set.
 */
package app.library.focus;

import com.tencent.mirora.R;

import ui.recycler.provider.HostedItemProvider;
import app.text.span.GamerViewHolder;

public class NoDataAccountFocusItem extends HostedItemProvider<FocusAccountMultiItem, GamerViewHolder> {
    @Override
    public void convert(GamerViewHolder helper, FocusAccountMultiItem item, int position) {
        //item此处纯占位作用
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_account_focus_nodata;
    }
}
