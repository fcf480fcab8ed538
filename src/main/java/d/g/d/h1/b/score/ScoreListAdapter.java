/*
 * Adapter for a user's score list that picks each row's layout from ScoreItem.itemType: 0 goes to
 * the score row provider and 1 to the empty-state provider.
 */
package d.g.d.h1.b.score;

import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ProviderListAdapter;

public class ScoreListAdapter extends ProviderListAdapter<ScoreItem, GamerViewHolder> {

    public ScoreListAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    public int getViewType(ScoreItem item) {
        return item.itemType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ScoreItemProvider());
        mProviderDelegate.registerProvider(new NoScoreItemProvider());
    }
}
