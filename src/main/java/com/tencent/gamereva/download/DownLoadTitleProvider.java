/*
 * Binds section-header rows: beans of TYPE_DOWNLOAD_TITLE get the title layout. convert writes
 * titleName into the header text view, which is the only field createTitleBean sets besides the
 * type.
 */
package com.tencent.gamereva.download;

import com.tencent.gamereva.R;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;

public class DownLoadTitleProvider extends GamerItemProvider<DownLoadBean, GamerViewHolder> {

    @Override
    public int viewType() {
        return DownLoadBean.TYPE_DOWNLOAD_TITLE;
    }

    @Override
    public int layout() {
        return R.layout.item_download_activity_title;
    }

    @Override
    public void convert(GamerViewHolder helper, DownLoadBean data, int position) {
        helper.setText(R.id.id_tv_section_title, data.titleName);
    }
}
