package ui.recycler.provider;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

import app.text.span.GamerViewHolder;

/**
 * Item provider that remembers the RecyclerView its adapter was attached to; convert and
 * convertPayloads do nothing by default, so subclasses override only what they need.
 */
public abstract class HostedItemProvider<T, V extends GamerViewHolder> extends BaseItemProvider<T, V> {

    private RecyclerView mHostRecyclerView;

    /** Stores the host list; getRecyclerView returns null until this has been called. */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mHostRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mHostRecyclerView;
    }

    @Override
    public void convert(V helper, T data, int position) {
    }

    @Override
    public void convertPayloads(V helper, T data, int position, List<Object> payloads) {
    }
}
