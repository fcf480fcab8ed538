/*
 * Item provider base that keeps the RecyclerView it was attached to, so subclasses can reach it
 * through getRecyclerView. It also gives empty convert and convertPayloads bodies, so a subclass
 * overrides only the binding it needs.
 */
package com.tencent.gamermm.ui.widget.recyclerview.provider;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.List;

public abstract class GamerItemProvider<T, V extends GamerViewHolder> extends BaseItemProvider<T, V> {

    private RecyclerView mHostRecyclerView;

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mHostRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView(){
        // Null until onAttachedToRecyclerView has been called.
        return mHostRecyclerView;
    }

    @Override
    public void convert(V helper, T data, int position) {

    }

    public void convertPayloads(V helper, T data, int position, List<Object> payloads) {
    }
}
