/*
 * Multi-type list adapter for download rows. Each bean's itemType is returned as its view type,
 * and the provider registered with the same viewType() binds it, whether task, no-data or title.
 * The constructor starts with no data and finishes initialization.
 */
package com.tencent.gamereva.download;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerMultiItemAdapter;

public class DownLoadMultiItemAdapter extends
        GamerMultiItemAdapter<DownLoadBean, GamerViewHolder> {

    public DownLoadMultiItemAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    protected int getViewType(DownLoadBean data) {
        return data.itemType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DownLoadTaskProvider());
        mProviderDelegate.registerProvider(new DownLoadNodataProvider());
        mProviderDelegate.registerProvider(new DownLoadTitleProvider());
    }
}
