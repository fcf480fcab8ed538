/*
 * Service locator that builds each provider lazily on its first request and calls its onCreate. It
 * then caches the provider in a concurrent map keyed by the interface class, so later calls find
 * the cached instance.
 */
package com.tencent.pioneer.lite.provider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GamerProvider {

    private static final String TAG = "GamerProvider";

    private static final Map<Class<? extends IProvider>, IProvider> mCache = new ConcurrentHashMap<>(6);

    public static IAuthProvider provideAuth() {
        IAuthProvider provider = (IAuthProvider) mCache.get(IAuthProvider.class);
        // The get is repeated under the lock so that only one thread creates and registers
        // an instance.
        if (provider == null) {
            synchronized (GamerProvider.class) {
                provider = (IAuthProvider) mCache.get(IAuthProvider.class);
                if (provider == null) {
                    provider = new AuthProviderImpl();
                    // onCreate runs before the instance is cached, so the auth provider registers
                    // with AuthProviderRegistry before any other caller can obtain it.
                    provider.onCreate();
                    mCache.put(IAuthProvider.class, provider);
                }
            }
        }
        return provider;
    }

    public static IStorageProvider provideStorage() {
        IStorageProvider provider = (IStorageProvider) mCache.get(IStorageProvider.class);
        if (provider == null) {
            provider = new StorageProviderImpl();
            provider.onCreate();
            mCache.put(IStorageProvider.class, provider);
        }
        return provider;
    }
}
