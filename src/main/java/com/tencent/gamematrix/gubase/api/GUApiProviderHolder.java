/*
 * Process-wide registry that maps a provider interface class to one implementation, kept in a
 * ConcurrentHashMap so threads can register and look up at the same time.
 */
package com.tencent.gamematrix.gubase.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GUApiProviderHolder {

    private static final Map<Class<? extends GUApiProvider>, GUApiProvider> sApiImpls = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends GUApiProvider> T get(Class<T> apiClass) {
        // Unchecked cast, so the caller must have stored an instance of T under apiClass; an
        // unknown class gives null.
        return (T) sApiImpls.get(apiClass);
    }

    public static void put(Class<? extends GUApiProvider> apiClass, GUApiProvider apiImpl) {
        // A null implementation is skipped, so any earlier registration for that class stays in
        // place.
        if (apiImpl != null) {
            sApiImpls.put(apiClass, apiImpl);
        }
    }
}
