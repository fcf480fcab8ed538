package com.tencent.gamermm.ui.widget.recyclerview.provider;

import android.util.SparseArray;

/**
 * The item providers of one multi-item adapter, by view type.
 */
public class GamerProviderDelegate {

    private final SparseArray<GamerItemProvider<?, ?>> mItemProviders = new SparseArray<>();

    /** Registers the provider under its view type; a later one of the same type replaces it. */
    public void registerProvider(GamerItemProvider<?, ?> provider) {
        if (provider == null) {
            throw new IllegalArgumentException("ItemProvider can not be null");
        }
        mItemProviders.put(provider.viewType(), provider);
    }

    public SparseArray<GamerItemProvider<?, ?>> getItemProviders() {
        return mItemProviders;
    }
}
