/*
 * Renders SearchItem rows through item providers. The item's own type is used directly as the view
 * type that selects a registered provider. The RecommendGameProvider is kept in a field so
 * SearchFragment can attach its click callbacks to it.
 */
package app.search;

import android.view.View;

import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ThrottledClickProviderAdapter;
import app.game.model.GameInfoBean;
import app.search.adapter.GameProvider;
import app.search.adapter.HaoKanProvider;
import app.search.adapter.MoreProvider;
import app.search.adapter.MyTestProvider;
import app.search.adapter.RecommendGameProvider;
import app.search.adapter.RecruitVersionProvider;
import app.search.adapter.SpaceProvider;
import app.search.adapter.TitleProvider;

public class SearchResultAdapter extends ThrottledClickProviderAdapter<SearchItem, GamerViewHolder> {

    public RecommendGameProvider resultProvider;

    public SearchResultAdapter() {
        finishInitialize();
    }

    @Override
    public int getViewType(SearchItem item) {
        return item.getItemType();
    }

    /**
     * Does nothing while resultProvider is null, that is until registerItemProvider has run, so a
     * listener set earlier is dropped.
     */
    public void setItemListener(SearchItemListener listener) {
        RecommendGameProvider resultProvider = this.resultProvider;
        if (resultProvider != null) {
            resultProvider.setListener(listener);
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new GameProvider());
        mProviderDelegate.registerProvider(new HaoKanProvider());
        mProviderDelegate.registerProvider(new TitleProvider());
        mProviderDelegate.registerProvider(new MoreProvider());
        mProviderDelegate.registerProvider(new MyTestProvider());
        mProviderDelegate.registerProvider(new RecruitVersionProvider());
        mProviderDelegate.registerProvider(new SpaceProvider());
        // The assignment inside the call keeps this provider for setItemListener.
        mProviderDelegate.registerProvider(resultProvider = new RecommendGameProvider());
    }

    public interface SearchItemListener {
        void onRecommendClick(View view, GameInfoBean item);
        void onGameDetailClick(View view, GameInfoBean item);
        void onEmptyRetryClick(View view);
    }
}
