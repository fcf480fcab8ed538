/*
 * Sends each GameLibraryMultiItem to the provider whose viewType equals the row's getItemType
 * value, using the providers added in registerItemProvider. The constructor starts the adapter
 * with null data.
 */
package com.tencent.gamereva.home.usercenter.mygame.gamelibrary;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerMultiItemAdapter;

public class GameLibraryMultiItemAdapter extends GamerMultiItemAdapter<GameLibraryMultiItem, GamerViewHolder> {

    public GameLibraryMultiItemAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(GameLibraryMultiItem data) {
        return data.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new GameLibraryFocusProvider());
        mProviderDelegate.registerProvider(new GameLibraryfocusNodataProvider());
    }

}
