/*
 * Abstract base for single-layout list adapters built on BaseQuickAdapter. Its three constructors
 * forward the layout resource and the optional data list unchanged, leaving item binding to
 * subclasses.
 */
package com.tencent.gamerevacommon.framework.view.recyclerview.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class TvBaseAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final String TAG = "TvBaseAdapter";

    public TvBaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public TvBaseAdapter(@Nullable List<T> data) {
        super(data);
    }

    public TvBaseAdapter(int layoutResId) {
        super(layoutResId);
    }
}
