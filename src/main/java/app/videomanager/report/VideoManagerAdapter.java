/*
 * Renders VideoManagerItem rows through five registered providers, picking the provider from each
 * item's own type value; it starts with no data.
 */
package app.videomanager.report;

import com.chad.library.adapter.base.MultipleItemRvAdapter;

import app.text.span.GamerViewHolder;
import app.videomanager.provider.AutoCreateProvider;
import app.videomanager.provider.EmptyProvider;
import app.videomanager.provider.VideoGroupProvider;
import app.videomanager.provider.VideoManagerProvider;
import app.videomanager.provider.VideoTitleProvider;

public class VideoManagerAdapter extends MultipleItemRvAdapter<VideoManagerItem, GamerViewHolder> {
    public VideoManagerAdapter() {
        super(null);
        // Must follow super: it creates mProviderDelegate and then calls registerItemProvider.
        finishInitialize();
    }

    @Override
    public int getViewType(VideoManagerItem data) {
        // The value must match the view type of one registered provider for the row to render.
        return data.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new VideoManagerProvider());
        mProviderDelegate.registerProvider(new VideoGroupProvider());
        mProviderDelegate.registerProvider(new AutoCreateProvider());
        mProviderDelegate.registerProvider(new VideoTitleProvider());
        mProviderDelegate.registerProvider(new EmptyProvider());
    }
}
