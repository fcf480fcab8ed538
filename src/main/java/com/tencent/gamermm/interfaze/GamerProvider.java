/*
 * Lazily creates and caches one implementation per provider interface, keyed by the interface's
 * Class in a shared ConcurrentHashMap. Every provide method is static synchronized, so all six
 * share the class lock. On a miss, a method constructs the concrete implementation, calls
 * onCreate(), caches it, and returns it; later calls return the cached instance. Because the lock
 * is reentrant, an onCreate() that calls another provide method on the same thread does not
 * deadlock.
 */
package com.tencent.gamermm.interfaze;

import com.tencent.gamermm.comm.CommProviderImpl;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.ICommProvider;
import com.tencent.gamermm.interfaze.lib.ILibProvider;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.interfaze.ui.IUiProvider;
import com.tencent.gamermm.monitor.MonitorProviderImpl;

import app.auth.AuthProviderImpl;
import gamer.common.util.LibProviderImpl;
import app.storage.impl.StorageProviderImpl;
import app.toast.ui.UiToastProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provider 获取器：每种 Provider 首次获取时创建并调用 onCreate()，之后从缓存返回同一实例。
 */
@SuppressWarnings("unused")
public class GamerProvider {

    private static final String TAG = "GamerProvider";

    /**
     * Each key is a provider interface Class and its value is the single implementation of that
     * interface; the map is written only inside the synchronized provide methods.
     */
    private static final Map<Class<?>, Object> mCache;

    static {
        // Sized for the six provider kinds cached below.
        final int initialCapacity = 6;
        mCache = new ConcurrentHashMap<>(initialCapacity);
    }


    public static synchronized ILibProvider provideLib() {
        final ILibProvider impl;
        // Check-then-put runs under the class lock: a second thread missing at the same time waits,
        // then finds the cached instance, so onCreate() runs once per provider.
        if ((impl = (ILibProvider) mCache.get(ILibProvider.class)) == null) {
            final ILibProvider insert = new LibProviderImpl();
            // onCreate() runs before the put, so the map never holds an uninitialised instance; if
            // onCreate() throws, nothing is cached and the next call builds a fresh instance and
            // tries again.
            insert.onCreate();
            mCache.put(ILibProvider.class, insert);
            return insert;
        }
        return impl;
    }

    public static synchronized IAuthProvider provideAuth() {
        final IAuthProvider impl;
        if ((impl = (IAuthProvider) mCache.get(IAuthProvider.class)) == null) {
            final IAuthProvider insert = new AuthProviderImpl();
            insert.onCreate();
            mCache.put(IAuthProvider.class, insert);
            return insert;
        }
        return impl;
    }

    public static synchronized ICommProvider provideComm() {
        final ICommProvider impl;
        if ((impl = (ICommProvider) mCache.get(ICommProvider.class)) == null) {
            final ICommProvider insert = new CommProviderImpl();
            insert.onCreate();
            mCache.put(ICommProvider.class, insert);
            return insert;
        }
        return impl;
    }

    public static synchronized IUiProvider provideUi() {
        final IUiProvider impl;
        if ((impl = (IUiProvider) mCache.get(IUiProvider.class)) == null) {
            final IUiProvider insert = new UiToastProvider();
            insert.onCreate();
            mCache.put(IUiProvider.class, insert);
            return insert;
        }
        return impl;
    }

    /**
     * ResponseConvert fetches this provider for every response it converts, so after the first
     * call this is a cached lookup taken under the class lock.
     */
    public static synchronized IMonitorProvider providerMonitor() {
        final IMonitorProvider impl;
        if ((impl = (IMonitorProvider) mCache.get(IMonitorProvider.class)) == null) {
            final IMonitorProvider insert = new MonitorProviderImpl();
            insert.onCreate();
            mCache.put(IMonitorProvider.class, insert);
            return insert;
        }
        return impl;
    }

    public static synchronized IStorageProvider provideStorage() {
        final IStorageProvider impl;
        if ((impl = (IStorageProvider) mCache.get(IStorageProvider.class)) == null) {
            final IStorageProvider insert = new StorageProviderImpl();
            insert.onCreate();
            mCache.put(IStorageProvider.class, insert);
            return insert;
        }
        return impl;
    }




}
