/*
 * Multi-type nested list adapter for the activity tab. Each ActivityMultiItem is sent, by its card
 * type, to one of three registered providers: banners, titles or gifts. The adapter keeps the gift
 * provider so that a gift click listener can be attached to it after construction.
 */
package com.tencent.gamereva.gamedetail.activity;

import android.view.View;

import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

/**
 * @desc 活动
 */
public class ActivityAdapter extends GamerNestedRvAdapter<ActivityMultiItem, GamerViewHolder> {
    private GiftProvider mGiftProvider;

    /**
     * mGiftProvider is set only in registerItemProvider. If that has not run yet, the listener is
     * dropped without any error.
     */
    public void setOnGiftClickListener(OnGiftClickListener listener) {
        if(mGiftProvider != null) {
            mGiftProvider.setOnGiftClickListener(listener);
        }
    }

    public interface OnGiftClickListener {
        void onItemButtonClick(View view, GiftListBean.GiftBean item, int position);
    }

    public ActivityAdapter() {
        super();
        finishInitialize();
    }

    @Override
    protected int getViewType(ActivityMultiItem item) {
        // The card type constants act as view types, so they must equal the viewType() of the
        // matching provider.
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ActivityProvider());
        mProviderDelegate.registerProvider(new ActivityTitleProvider());
        // Kept in a field so that setOnGiftClickListener can reach this provider later.
        mGiftProvider = new GiftProvider();
        mProviderDelegate.registerProvider(mGiftProvider);
    }
}
