/*
 * Multi-type adapter for the followed-accounts list: each FocusAccountMultiItem's getItemType
 * picks its view type, and the no-data and account providers registered in registerItemProvider
 * render the matching rows.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerMultiItemAdapter;

public class MyFocusAccountAdapter extends GamerMultiItemAdapter<FocusAccountMultiItem, GamerViewHolder> {
    public MyFocusAccountAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(FocusAccountMultiItem item) {
        return item.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new MyFocusAccountNodataProvider());
        mProviderDelegate.registerProvider(new MyFocusAccountProvider());

    }
}
