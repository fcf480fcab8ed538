package ui.recycler.provider;

import android.util.SparseArray;

/**
 * The item providers of one adapter, by view type.
 */
public class ItemProviderRegistry {

    private final SparseArray<HostedItemProvider<?, ?>> mProviders = new SparseArray<>();

    /** Registers the provider under its view type; a later one of the same type replaces it. */
    public void registerProvider(HostedItemProvider<?, ?> provider) {
        if (provider == null) {
            throw new IllegalArgumentException("ItemProvider can not be null");
        }
        mProviders.put(provider.viewType(), provider);
    }

    public SparseArray<HostedItemProvider<?, ?>> getProviders() {
        return mProviders;
    }
}
