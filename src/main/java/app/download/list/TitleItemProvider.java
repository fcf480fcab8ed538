/*
 * Binds rows of item type 0 by writing the bean's titleName into the section title view;
 * reloadData builds its counted section headings as title beans.
 */
package app.download.list;

import com.tencent.mirora.R;
import com.tencent.mirora.download.DownloadBean;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class TitleItemProvider extends HostedItemProvider<DownloadBean, GamerViewHolder> {

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public void convert(GamerViewHolder holder,
                        DownloadBean data, int position) {
        holder.setText(R.id.id_tv_section_title, data.titleName);
    }

    @Override
    public int layout() {
        return R.layout.item_download_activity_title;
    }
}
