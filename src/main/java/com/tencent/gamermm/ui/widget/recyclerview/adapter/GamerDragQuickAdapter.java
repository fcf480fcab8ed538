/*
 * A quick adapter for GamerViewHolder rows that is also a DragListener. It adds a setData helper
 * that replaces one item and refreshes its row through a partial update.
 */
package com.tencent.gamermm.ui.widget.recyclerview.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.itemhelper.DragListener;

import java.util.List;

public abstract class GamerDragQuickAdapter<T, V extends GamerViewHolder> extends BaseQuickAdapter<T, V> implements DragListener {
    public GamerDragQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public GamerDragQuickAdapter(List<T> data) {
        super(data);
    }

    public GamerDragQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The index is a data index, so headers are added for the notification: with two headers,
     * index 3 notifies adapter position 5.
     */
    public void setData(int index, T data, Object payload) {
        mData.set(index, data);
        notifyItemChanged(index + getHeaderLayoutCount(), payload);
    }

    @Override
    protected void convert(V helper, T item) {

    }
}
