/*
 * Binds rows of item type 0x2, that is type 2, with the empty-download layout and puts no data on
 * them.
 */
package app.download.list;

import com.tencent.mirora.R;
import com.tencent.mirora.download.DownloadBean;

import app.text.span.GamerViewHolder;
import ui.recycler.provider.HostedItemProvider;

public class NoDataItemProvider extends HostedItemProvider<DownloadBean, GamerViewHolder> {

    @Override
    public int viewType() {
        return 2;
    }

    /**
     * Nothing to bind, because the layout is static.
     */
    @Override
    public void convert(GamerViewHolder holder,
                        DownloadBean data, int position) {
    }

    @Override
    public int layout() {
        return R.layout.item_download_activity_nodata;
    }
}
