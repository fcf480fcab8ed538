package com.tencent.xfcg.biz.util.ui;

import android.content.Context;

/**
 * One kind of row of a {@link BaseTypeQuickAdapter}: the view type it stands for, the layout it
 * inflates and how it binds an item to that layout.
 */
public abstract class BasicProvide<T> {

    protected final Context mContext;

    public BasicProvide(Context context) {
        mContext = context;
    }

    /** The adapter view type of the rows this provider makes. */
    public abstract int getItemViewType();

    /** The layout each row is inflated from. */
    public abstract int getLayoutId();

    /** Fills holder (the row's views) from data, the item at position. */
    public abstract void onBindViewHolder(ViewHolder holder, T data, int position);
}
