/*
 * An adapter for rows that hold their own RecyclerView. Each time a holder is created, a provider
 * implementing GamerNestedRv gets setupNestedRv with that holder. Row clicks go through a RxView
 * stream throttled to one every 3 seconds and then to the adapter's OnItemClickListener with
 * headers subtracted. It starts with null data and, like its parent, needs finishInitialize before
 * holders are created.
 */
package com.tencent.gamermm.ui.widget.recyclerview.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

/**
 * 针对一级rv嵌套二级rv并且控制二级滑动给一级的嵌套解决方案。
 * 该方案直接处理了 ClickListener 的问题。
 */
public abstract class GamerNestedRvAdapter<T, V extends GamerViewHolder> extends GamerMultiItemAdapter<T, V> {
    public GamerNestedRvAdapter() {
        super(null);
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        final V helper = super.onCreateViewHolder(parent, viewType);

        // This lookup needs mProviderDelegate, which finishInitialize creates.
        final BaseItemProvider provider = mProviderDelegate.getItemProviders().get(viewType);
        if (provider instanceof GamerNestedRv) {
            GamerNestedRv nestedRvProvider = (GamerNestedRv) provider;
            nestedRvProvider.setupNestedRv(helper);
        }

        // Bind OnItemClickListener
        RxView.clicks(helper.itemView)
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        GULog.e("ufo", e.getMessage() != null ? e.getMessage() : "", e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The position is read at click time; NO_POSITION, such as for a row just
                        // removed, drops the click.
                        int position = helper.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // With one header, adapter position 4 is reported as data index 3.
                        position -= getHeaderLayoutCount();
                        getOnItemClickListener().onItemClick(GamerNestedRvAdapter.this, helper.itemView, position);
                    }
                });

        return helper;
    }
}
