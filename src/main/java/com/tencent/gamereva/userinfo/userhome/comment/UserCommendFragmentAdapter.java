/*
 * Adapter for the comment list that takes each row's view type from the item's cardType. It
 * registers two providers: one for scored comment rows (type 0) and one for the empty placeholder
 * row (type 1).
 */
package com.tencent.gamereva.userinfo.userhome.comment;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerMultiItemAdapter;

public class UserCommendFragmentAdapter extends GamerMultiItemAdapter<UserInfoCommendFragmentMultiItem, GamerViewHolder> {
    public UserCommendFragmentAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(UserInfoCommendFragmentMultiItem demoMultiItem) {
        // cardType is set once in the item's constructor, from the bean's beanType.
        return demoMultiItem.cardType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new UserInfoCommentItemProvider());
        mProviderDelegate.registerProvider(new UserInfoEmptyCommentItemProvider());

    }

}
