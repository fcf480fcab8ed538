/*
 * Binds the empty-list placeholder row: beans of TYPE_DOWNLOAD_NODATA get a fixed layout, and
 * convert sets nothing because such a bean carries no data.
 */
package com.tencent.gamereva.download;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class DownLoadNodataProvider extends GamerItemProvider<DownLoadBean, GamerViewHolder> {

    @Override
    public int viewType() {
        return DownLoadBean.TYPE_DOWNLOAD_NODATA;
    }

    @Override
    public int layout() {
        return R.layout.item_download_activity_nodata;
    }

    @Override
    public void convert(GamerViewHolder helper, DownLoadBean data, int position) {

    }

}
