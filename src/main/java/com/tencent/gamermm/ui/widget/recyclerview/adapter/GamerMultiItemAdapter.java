/*
 * A multi-type adapter that sends each item to a GamerItemProvider chosen by the view type that
 * getViewType returns. finishInitialize must run before data is bound or the adapter is attached.
 * It creates the provider delegate, lets the subclass register its providers, and maps each
 * provider's layout to its view type. At bind time, convert and convertPayloads look up the
 * provider by the holder's view type and pass it a position with headers subtracted. They then
 * bind click handling that falls back to the provider. setNewData drops items whose view type has
 * no registered layout.
 */
package com.tencent.gamermm.ui.widget.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.storage.utils.StringUtil;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerItemProvider;
import com.tencent.gamermm.ui.widget.recyclerview.provider.GamerProviderDelegate;

import java.util.Iterator;
import java.util.List;

public abstract class GamerMultiItemAdapter<T, V extends GamerViewHolder> extends GamerQuickAdapter<T, V> {
    /**
     * Keyed by view type and filled by finishInitialize; it is read on every bind.
     */
    private SparseArray<GamerItemProvider<?, ?>> mItemProviders;
    protected GamerProviderDelegate mProviderDelegate;

    public GamerMultiItemAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void setNewData(List<T> data /* the given data */) {
        if (data != null) {
            // Items are removed from the caller's own list through its iterator. This filter only
            // acts once a MultiTypeDelegate exists, which is after finishInitialize. A list that
            // rejects remove throws; the error is logged and the list, possibly unfiltered, still
            // goes to super.
            try { // filter data which has unregistered view type!!!
                Iterator<T> iterator = data.iterator();
                while (iterator.hasNext()) {
                    T t = iterator.next();
                    int viewType = getViewType(t);
                    if (getMultiTypeDelegate() != null
                            && getMultiTypeDelegate().getLayoutId(viewType) == MultiTypeDelegate.TYPE_NOT_FOUND) {
                        String msg = StringUtil.format("%s: %d doesn't register view type!!", t, viewType);
                        GULog.e(TAG, msg);

                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                GULog.e(TAG, "filter unregister view type failed!", e);
            }
        }

        super.setNewData(data);
    }

    public void finishInitialize() {
        // The delegate must exist before registerItemProvider runs, because subclasses register
        // their providers into it there.
        mProviderDelegate = new GamerProviderDelegate();

        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T t) {
                return getViewType(t);
            }
        });

        registerItemProvider();
        mItemProviders = mProviderDelegate.getItemProviders();
        for (int i = 0; i < mItemProviders.size(); i++) {
            int key = mItemProviders.keyAt(i);
            BaseItemProvider item = mItemProviders.get(key);
            // Each provider is pointed at the adapter's current mData list.
            item.mData = mData;
            // This type-to-layout mapping drives layout inflation and also the unregistered-type
            // filter in setNewData.
            getMultiTypeDelegate().registerItemType(key, item.layout());
        }
    }

    public abstract void registerItemProvider();

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This dereferences mProviderDelegate, so finishInitialize must already have run.
        SparseArray<GamerItemProvider<?, ?>> itemProviders = mProviderDelegate.getItemProviders();
        for (int i = 0, size = itemProviders.size(); i < size; i++) {
            itemProviders.valueAt(i).onAttachedToRecyclerView(recyclerView);
        }
    }

    protected abstract int getViewType(T item);

    @Override
    protected void convert(V helper, T item) {
        int viewType = helper.getItemViewType();
        GamerItemProvider provider = mItemProviders.get(viewType);

        provider.mContext = helper.itemView.getContext();
        // With one header, a layout position of 3 gives data index 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();

        provider.convert(helper, item, position);

        // Listeners are set again on every bind so they use this bind's item and provider.
        bindClick(helper, item, position, provider);
    }

    @Override
    protected void convertPayloads(V helper, T item, List<Object> payloads) {
        int viewType = helper.getItemViewType();
        GamerItemProvider provider = mItemProviders.get(viewType);

        provider.mContext = helper.itemView.getContext();
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // This is the partial-update counterpart of convert; the payloads go to the provider
        // unchanged.
        provider.convertPayloads(helper, item, position, payloads);

        bindClick(helper, item, position, provider);
    }

    /**
     * A provider's own click handling is used only where the adapter has no listener of that kind
     * set. The position is read from the holder at click time.
     */
    private void bindClick(final V helper, final T item, final int position, final BaseItemProvider provider) {
        OnItemClickListener itemClickListener = getOnItemClickListener();
        OnItemLongClickListener itemLongClickListener = getOnItemLongClickListener();
        if (itemClickListener == null || itemLongClickListener == null) {
            View view = helper.itemView;
            if (itemClickListener == null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.onClick(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
            }

            if (itemLongClickListener == null) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return provider.onLongClick(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
                    }
                });
            }
        }
    }
}
