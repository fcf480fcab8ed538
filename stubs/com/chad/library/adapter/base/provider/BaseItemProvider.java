// Stand-in for BaseRecyclerViewAdapterHelper 2.9's BaseItemProvider (not served by a registry):
// binds one view type of a MultipleItemRvAdapter.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** Rebinds part of an item; by default it binds the whole item again. */
    public void convertPayloads(V helper, T data, int position, List<Object> payloads) {
        convert(helper, data, position);
    }

    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
