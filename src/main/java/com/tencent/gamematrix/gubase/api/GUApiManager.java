/*
 * Static entry point for API providers: register stores an instance under its interface class in
 * GUApiProviderHolder, and ofMonitor looks one up.
 */
package com.tencent.gamematrix.gubase.api;

import com.tencent.gamematrix.gubase.api.provider.GUMonitorProvider;

public class GUApiManager {

    /**
     * Returns null until some caller has registered a GUMonitorProvider.
     */
    public static GUMonitorProvider ofMonitor() {
        return GUApiProviderHolder.get(GUMonitorProvider.class);
    }

    public static void register(Class<? extends GUApiProvider> apiClass, GUApiProvider instance) {
        GUApiProviderHolder.put(apiClass, instance);
    }

}
