/*
 * Adapter for a list of RoleItem rows: each row's view type is its own itemType, and four item
 * providers are registered to render the matching types.
 */
package app.endgame;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.text.span.GamerViewHolder;
import d.g.d.gamerecord.provider.BindGroupProvider;
import d.g.d.gamerecord.provider.EmptyRecordProvider;
import d.g.d.gamerecord.provider.EndgameHistoryProvider;
import d.g.d.gamerecord.provider.GameRecordGroupProvider;

public class RoleAdapter extends MultipleItemRvAdapter<RoleItem, GamerViewHolder> {

    public RoleAdapter() {
        // Passing null starts the adapter with no data. finishInitialize then sets up the provider
        // delegate that registerItemProvider fills below.
        super(null);
        finishInitialize();
    }

    @Override
    public int getViewType(RoleItem entity) {
        return entity.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new EndgameHistoryProvider());
        mProviderDelegate.registerProvider(new GameRecordGroupProvider());
        mProviderDelegate.registerProvider(new BindGroupProvider());
        mProviderDelegate.registerProvider(new EmptyRecordProvider());


    }
}
