/*
 * Feeds the latest game content list into a nested RecyclerView adapter, which hands each item to
 * a banner, picture or video provider chosen by the item's card type. The banner provider is also
 * kept in a field, so a banner click listener can be passed to it after the adapter is built.
 */
package com.tencent.gamereva.home.gamecontent.latest;

import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class GameContentAdapter extends GamerNestedRvAdapter<GameContentMultiItem, GamerViewHolder> {

    private GameContentBannerProvider mGameContentBannerProvider;

    public GameContentAdapter() {
        finishInitialize();
    }

    @Override
    protected int getViewType(GameContentMultiItem category) {
        return category.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mGameContentBannerProvider = new GameContentBannerProvider();
        mProviderDelegate.registerProvider(mGameContentBannerProvider);
        mProviderDelegate.registerProvider(new GameContentPictureItemProvider());
        mProviderDelegate.registerProvider(new GameContentVideoItemProvider());
    }

    public void setOnProviderClickListener(BannerclickListener listener) {
        // The banner provider field is only assigned in registerItemProvider, so this must run
        // after registration or it dereferences null.
        mGameContentBannerProvider.setOnItemClickListener(listener);
    }

    public interface BannerclickListener {
        void onBannerClick(BannerBean.BannerSingleItem item);
    }
}
