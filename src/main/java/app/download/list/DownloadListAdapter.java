/*
 * Feeds DownloadBean rows to a provider-based list adapter, which picks the task, empty-list or
 * title provider for each item by its itemType.
 */
package app.download.list;

import com.tencent.mirora.download.DownloadBean;

import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ProviderListAdapter;

public class DownloadListAdapter extends ProviderListAdapter<DownloadBean, GamerViewHolder> {
    public DownloadListAdapter() {
        super(null);
        finishInitialize();
    }

    @Override
    public int getViewType(DownloadBean item) {
        // Values 1, 2 and 0 select the three providers registered below.
        return item.itemType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DownloadItemProvider());
        mProviderDelegate.registerProvider(new NoDataItemProvider());
        mProviderDelegate.registerProvider(new TitleItemProvider());
    }
}
