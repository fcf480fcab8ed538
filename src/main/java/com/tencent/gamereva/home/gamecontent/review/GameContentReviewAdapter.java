/*
 * Multi-type list adapter for the review tab: getViewType returns each item's card type, and that
 * type selects the registered provider whose viewType() matches. The card type comes from
 * cardType, which GameContentReviewFragmentMultiItem sets once in its constructor.
 */
package com.tencent.gamereva.home.gamecontent.review;

import com.tencent.gamereva.home.gamecontent.latest.GameContentBannerProvider;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerNestedRvAdapter;

public class GameContentReviewAdapter extends GamerNestedRvAdapter<GameContentReviewFragmentMultiItem, GamerViewHolder> {
    private GameContentBannerProvider mGameContentBannerProvider;

    public GameContentReviewAdapter() {
        finishInitialize();
    }

    @Override
    protected int getViewType(GameContentReviewFragmentMultiItem item) {
        return item.getItemType();
    }

    /**
     * Registers one provider for each of the card types 4, 1, 2 and 3 (title, recommendation,
     * article and comment). An item whose card type is 0 matches none of them.
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new GameContentTitleItemProvider());
        mProviderDelegate.registerProvider(new GameContentReviewRecommendItemProvider());
        mProviderDelegate.registerProvider(new GameContentAppriciateArticleItemProvider());
        mProviderDelegate.registerProvider(new GameContentAppriciateCommentItemProvider());
    }

    public void setOnProviderClickListener(BannerclickListener listener) {
    }

    public interface BannerclickListener {
        void onBannerClick(BannerBean.BannerSingleItem singleItem);
    }
}
