/*
 * Routes the benefit list's mixed rows to per-type providers: each ActivityMultiItem's type picks
 * the provider that binds it, and the gift provider is kept in a field so a fragment can hand it a
 * click listener for gift buttons.
 */
package com.tencent.gamereva.zennorio.config.benefit;

import android.view.View;

import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class ActivityAdapter extends GamerNestedRvAdapter<ActivityMultiItem, GamerViewHolder> {
    private GiftProvider mGiftProvider;

    /**
     * Forwards to the gift provider created in registerItemProvider; if that has not run yet,
     * mGiftProvider is null and the listener is dropped.
     */
    public void setOnGiftClickListener(OnGiftClickListener onItemButtonClickListener) {
        if (mGiftProvider != null) mGiftProvider.setOnGiftClickListener(onItemButtonClickListener);
    }

    public ActivityAdapter() {
        finishInitialize();
    }

    @Override
    protected int getViewType(ActivityMultiItem activityMultiItem) {
        return activityMultiItem.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ActivityProvider());
        mProviderDelegate.registerProvider(new ActivityTitleProvider());
        mGiftProvider = new GiftProvider();
        mProviderDelegate.registerProvider(mGiftProvider);
    }


    public interface OnGiftClickListener {
        void onItemButtonClick(View view, GiftListBean.GiftBean data, int position);
    }
}
