/*
 * A quick adapter base for GamerViewHolder rows, with a setData helper that replaces one item and
 * refreshes its row through a partial update.
 */
package com.tencent.gamermm.ui.widget.recyclerview.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.List;

public abstract class GamerQuickAdapter<T, V extends GamerViewHolder> extends BaseQuickAdapter<T, V> {

    public GamerQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public GamerQuickAdapter(List<T> data) {
        super(data);
    }

    public GamerQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The index is a data index: with one header, index 0 notifies adapter position 1, and the
     * payload is forwarded with that notification.
     */
    public void setData(int index, T data, Object payload) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount(), payload);
    }

    /**
     * Leaves rows unbound unless a subclass overrides this.
     */
    @Override
    protected void convert(V helper, T item) {

    }
}
