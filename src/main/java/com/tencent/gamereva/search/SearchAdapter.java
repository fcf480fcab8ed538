/*
 * Adapter for the search result list. Each item's own type picks which registered provider renders
 * it. The empty-result provider is kept in a field so the fragment can attach click handling for
 * recommended games.
 */
package com.tencent.gamereva.search;


import com.tencent.mirora.search.SearchMultiItem;
import android.view.View;

import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.gamereva.search.provider.SearchApplyProvider;
import com.tencent.gamereva.search.provider.SearchArticleProvider;
import com.tencent.gamereva.search.provider.SearchEmptyProvider;
import com.tencent.gamereva.search.provider.SearchGameProvider;
import com.tencent.gamereva.search.provider.SearchMoreProvider;
import com.tencent.gamereva.search.provider.SearchSpaceProvider;
import com.tencent.gamereva.search.provider.SearchTestProvider;
import com.tencent.gamereva.search.provider.SearchTitleProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class SearchAdapter extends GamerNestedRvAdapter<SearchMultiItem, GamerViewHolder> {

    /**
     * Set only inside registerItemProvider and null until then, which is why the listener setter
     * checks it.
     */
    private SearchEmptyProvider mSearchEmptyProvider;

    public SearchAdapter() {
        finishInitialize();
    }

    @Override
    protected int getViewType(SearchMultiItem data) {
        return data.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SearchGameProvider());
        mProviderDelegate.registerProvider(new SearchArticleProvider());
        mProviderDelegate.registerProvider(new SearchTitleProvider());
        mProviderDelegate.registerProvider(new SearchMoreProvider());
        mProviderDelegate.registerProvider(new SearchTestProvider());
        mProviderDelegate.registerProvider(new SearchApplyProvider());
        mProviderDelegate.registerProvider(new SearchSpaceProvider());
        // Registered last and also stored, so setOnEmptyRecommendGameClickListener reaches the
        // same instance that renders empty results.
        mProviderDelegate.registerProvider(mSearchEmptyProvider = new SearchEmptyProvider());
    }

    public void setOnEmptyRecommendGameClickListener(OnEmptyRecommendGameClickListener listener) {
        // A listener set before the providers are registered is dropped without any error.
        if (mSearchEmptyProvider != null) {
            mSearchEmptyProvider.setOnEmptyRecommendGameClickListener(listener);
        }
    }

    /**
     * Callbacks for the empty-result view: tapping a recommended game, tapping its action button,
     * and asking for a different set of recommendations.
     */
    public interface OnEmptyRecommendGameClickListener {

        void onItemClick(View view, GameRankBean gameData);

        void onItemButtonClick(View view, GameRankBean gameData);

        void onChangeGameClick(View view);
    }
}
