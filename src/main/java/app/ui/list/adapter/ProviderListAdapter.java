/*
 * Dispatches each row of a multi-type list to a HostedItemProvider chosen by the item's view type.
 * finishInitialize must run before the adapter is used. It creates the registry, routes type
 * lookup through the abstract getViewType, lets the subclass register providers, then gives each
 * provider the data list and maps its type to its layout. convert and convertPayloads hand binding
 * to the provider for the holder's type. setNewData first drops items whose type has no layout.
 */
package app.ui.list.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.Iterator;
import java.util.List;

import d.g.c.b.l.format.StringFormatter;
import ui.recycler.provider.HostedItemProvider;
import ui.recycler.provider.ItemProviderRegistry;
import app.text.span.GamerViewHolder;

/**
 * 按ItemProvider分发视图类型的适配器
 *
 * @param <T> 数据类型
 * @param <V> ViewHolder类型
 */
public abstract class ProviderListAdapter<T, V extends GamerViewHolder> extends ListAdapter<T, V> {

    /**
     * 构造函数
     *
     * @param data 数据源
     */
    public ProviderListAdapter(@Nullable List<T> data) {
        super(data);
    }

    /**
     * Null until finishInitialize runs; onAttachedToRecyclerView and subclasses read it.
     */
    public ItemProviderRegistry mProviderDelegate;
    private SparseArray<HostedItemProvider<?, ?>> mItemProviders;

    /**
     * Uses the provider's own handlers only for the listener kinds the adapter lacks. With both
     * adapter listeners set it returns at once; with neither set, both provider handlers are
     * attached. They are set again on every bind, so they capture the current item and position.
     */
    private void bindClick(final V holder, final T item, final int position, final BaseItemProvider provider) {
        OnItemClickListener clickListener = getOnItemClickListener();
        OnItemLongClickListener longClickListener = getOnItemLongClickListener();

        if (clickListener != null && longClickListener != null) {
            return;
        }

        final View view = holder.itemView;

        if (clickListener == null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onClick(holder, item, position);
                }
            });
        }

        if (longClickListener == null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return provider.onLongClick(holder, item, position);
                }
            });
        }
    }

    /**
     * 完成初始化
     */
    public void finishInitialize() {
        mProviderDelegate = new ItemProviderRegistry();

        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            public int getItemType(T t) {
                return ProviderListAdapter.this.getViewType(t);
            }
        });

        // registerItemProvider must fill mProviderDelegate before its map is read on the next
        // line.
        registerItemProvider();
        mItemProviders = mProviderDelegate.getProviders();

        for (int i = 0; i < mItemProviders.size(); i++) {
            int key = mItemProviders.keyAt(i);
            BaseItemProvider provider = mItemProviders.get(key);
            // Each provider receives the reference to the list mData holds at this moment.
            provider.mData = mData;
            getMultiTypeDelegate().registerItemType(key, provider.layout());
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Forwards the attach to every registered provider.
        SparseArray<HostedItemProvider<?, ?>> providers = mProviderDelegate.getProviders();

        for (int i = 0, size = providers.size(); i < size; i++) {
            HostedItemProvider provider = providers.valueAt(i);
            provider.onAttachedToRecyclerView(recyclerView);
        }
    }

    /**
     * 设置新数据前，过滤掉未注册的view type
     */
    @Override
    public void setNewData(@Nullable List<T> data) {
        if (data != null) {
            // Iterator.remove throws if the list does not support removal. Any such failure is
            // logged, and the list is passed on with whatever was already removed.
            try {
                for (Iterator<T> iterator = data.iterator(); iterator.hasNext(); ) {
                    T item = iterator.next();
                    int viewType = getViewType(item);
                    // A layout id of -404 is treated as an unregistered type. Such items are
                    // removed in place from the caller's own list.
                    if (getMultiTypeDelegate() != null && getMultiTypeDelegate().getLayoutId(viewType) == -404) {
                        String reason = StringFormatter.format("%s: %d doesn't register view type!!", item, viewType);
                        GULog.e(TAG, reason);
                        // 过滤掉未注册的view type
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                GULog.e(TAG, "filter unregister view type failed!", e);
            }
        }
        super.setNewData(data);
    }

    @Override
    public void convert(@NonNull V helper, T item) {
        int viewType = helper.getItemViewType();
        // The key is the view type registered in finishInitialize, which setNewData relies on
        // having filtered.
        HostedItemProvider provider = mItemProviders.get(viewType);
        // The context is taken from the view being bound, on every bind.
        provider.mContext = helper.itemView.getContext();
        // eg:In case of header and footer. The position should be layoutPosition subtract header count number
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        // Runs after the provider binds, with the same header-adjusted position.
        bindClick(helper, item, position, provider);
    }

    @Override
    public void convertPayloads(@NonNull V helper, T item,  @NonNull List<Object> payloads) {
        int viewType = helper.getItemViewType();
        HostedItemProvider provider = mItemProviders.get(viewType);
        provider.mContext = helper.itemView.getContext();
        // eg:In case of header and footer. The position should be layoutPosition subtract header count number
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convertPayloads(helper, item, position, payloads);
        // Payload binds also re-register clicks, so the handlers see the newest item.
        bindClick(helper, item, position, provider);
    }

    /**
     * @return 视图类型
     */
    public abstract int getViewType(T t);

    /**
     * 注册ItemProvider
     */
    public abstract void registerItemProvider();
}
