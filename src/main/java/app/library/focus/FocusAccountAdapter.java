/*
 * List adapter for the followed-accounts page. Each FocusAccountMultiItem goes to a row provider
 * chosen by its item type, and the two registered providers are NoDataAccountFocusItem and
 * AccountFocusItem.
 */
package app.library.focus;

import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ProviderListAdapter;

public class FocusAccountAdapter extends ProviderListAdapter<FocusAccountMultiItem,GamerViewHolder> {

    @Override
    public int getViewType(FocusAccountMultiItem item) {
        return item.getItemType();
    }

    public FocusAccountAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new NoDataAccountFocusItem());
        mProviderDelegate.registerProvider(new AccountFocusItem());
    }
}
