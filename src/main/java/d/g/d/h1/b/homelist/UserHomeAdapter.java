/*
 * Recycler adapter for the user home list that takes each item's view type from the item itself
 * and hands every row to its single registered provider.
 */
package d.g.d.h1.b.homelist;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.endgame.RoleItem;
import app.text.span.GamerViewHolder;

public class UserHomeAdapter extends MultipleItemRvAdapter<RoleItem, GamerViewHolder> {

    @Override
    public int getViewType(RoleItem item) {
        return item.getItemType();
    }

    public UserHomeAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MyEndgameHistoryProvider());
    }
}
