/*
 * List adapter for followed games. Each FocusGameItem is drawn by the provider whose view type
 * matches its item type: 0 for FocusGameItemProvider and 1 for FocusGameEmptyProvider.
 */
package app.library.focus;

import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ProviderListAdapter;

public class FocusGameAdapter extends ProviderListAdapter<FocusGameItem,GamerViewHolder> {

    @Override
    public int getViewType(FocusGameItem item) {
        return item.getItemType();
    }

    public FocusGameAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new FocusGameItemProvider());
        mProviderDelegate.registerProvider(new FocusGameEmptyProvider());
    }
}
