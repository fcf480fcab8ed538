/*
 * Abstract base for adapters whose items report their own view type through MultiItemEntity. It
 * only forwards the data list to BaseMultiItemQuickAdapter, leaving layouts and binding to
 * subclasses.
 */
package com.tencent.gamerevacommon.framework.view.recyclerview.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 多类型布局Adapter
 */

public abstract class TvBaseMultiAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    private static final String TAG = "TvBaseMultiAdapter";

    public TvBaseMultiAdapter(List<T> data) {
        super(data);
    }
}
