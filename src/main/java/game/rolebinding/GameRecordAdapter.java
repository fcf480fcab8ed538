/*
 * Renders GameRecordItem rows through four registered providers, choosing the provider from each
 * item's own type value; it starts with no data.
 */
package game.rolebinding;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.text.span.GamerViewHolder;
import app.videomanager.provider.BattleRecordProvider;
import game.rolebinding.provider.BindGroupProvider;
import game.rolebinding.provider.EmptyRecordProvider;
import game.rolebinding.provider.GameRecordGroupProvider;

public class GameRecordAdapter extends MultipleItemRvAdapter<GameRecordItem, GamerViewHolder> {
    public GameRecordAdapter() {
        super(null);
        // Must follow super: it creates mProviderDelegate and then invokes registerItemProvider.
        finishInitialize();
    }

    @Override
    public int getViewType(GameRecordItem data) {
        // Has to equal the view type of one registered provider.
        return data.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new BattleRecordProvider());
        mProviderDelegate.registerProvider(new GameRecordGroupProvider());
        mProviderDelegate.registerProvider(new BindGroupProvider());
        mProviderDelegate.registerProvider(new EmptyRecordProvider());
    }
}
