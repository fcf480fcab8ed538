/*
 * Nested list adapter for the game sort page that picks a row provider by the item's own type.
 * registerItemProvider creates a topic provider and an all-categories provider and keeps them in
 * fields. The two listener setters forward to those fields.
 */
package com.tencent.mirora.home.ufogame.adapter;

import android.view.View;

import com.tencent.gamereva.home.ufogame.beans.UfoSortMultiItem;
import com.tencent.mirora.home.ufogame.provider.GameSortAllProvider;
import com.tencent.mirora.home.ufogame.provider.GameSortTopicProvider;
import com.tencent.mirora.model.bean.GameCategoryBaseBean;
import com.tencent.mirora.model.bean.GameCategoryBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class UfoSortAdapter extends GamerNestedRvAdapter<UfoSortMultiItem, GamerViewHolder> {

    private static final String TAG = "UfoSortAdapter";

    /**
     * Filled only by registerItemProvider; until then both are null.
     */
    private GameSortTopicProvider mGameSortTopicProvider;
    private GameSortAllProvider mGameSortAllProvider;

    public UfoSortAdapter() {
        super();

        finishInitialize();
    }

    @Override
    protected int getViewType(UfoSortMultiItem item) {
        // The row type is taken straight from the item, so it must match a registered provider.
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(mGameSortTopicProvider = new GameSortTopicProvider());
        mProviderDelegate.registerProvider(mGameSortAllProvider = new GameSortAllProvider());
    }

    public void setOnOneSortClickListener(OnOneSortClickListener listener) {
        // A listener set before the providers exist is dropped without error, not stored for
        // later.
        if (mGameSortTopicProvider != null) {
            mGameSortTopicProvider.setOnOneSortClickListener(listener);
        }
    }

    public void setOnAllSortClickListener(OnAllSortClickListener listener) {
        if (mGameSortAllProvider != null) {
            mGameSortAllProvider.setOnAllSortClickListener(listener);
        }
    }

    /**
     * The single-topic provider reports taps on a whole item and on its button separately.
     */
    public interface OnOneSortClickListener {
        void onItemClick(View view, GameCategoryBaseBean bean);

        void onItemButtonClick(View view, GameCategoryBaseBean bean);
    }

    /**
     * The all-categories provider reports item taps with the inner CategoryBean.
     */
    public interface OnAllSortClickListener {
        void onItemClick(View view, GameCategoryBean.CategoryBean bean);
    }
}
