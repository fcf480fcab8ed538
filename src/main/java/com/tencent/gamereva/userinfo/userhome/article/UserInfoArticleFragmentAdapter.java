/*
 * Adapter for the article list that takes each row's view type from the item's own type. It
 * registers UserInfoArticleItemProvider, which handles type 0 rows.
 */
package com.tencent.gamereva.userinfo.userhome.article;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerMultiItemAdapter;

public class UserInfoArticleFragmentAdapter extends GamerMultiItemAdapter<UserInfoArticleMultiItem, GamerViewHolder> {
    public UserInfoArticleFragmentAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(UserInfoArticleMultiItem demoMultiItem) {
        // The returned type is matched against each registered provider's viewType.
        return demoMultiItem.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new UserInfoArticleItemProvider());
    }

}
