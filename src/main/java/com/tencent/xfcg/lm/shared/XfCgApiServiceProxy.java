/*
 * Lazily created process-wide singleton that forwards getPluginLatestVersion to the delegate given
 * to init, so init must be called before the first request.
 */
package com.tencent.xfcg.lm.shared;

public class XfCgApiServiceProxy implements XfCgApiService {

    private static volatile XfCgApiServiceProxy sInstance;

    public static XfCgApiServiceProxy get() {
        // Double-checked locking; the field is volatile so other threads see a fully built
        // instance.
        if (sInstance == null) {
            synchronized (XfCgApiServiceProxy.class) {
                if (sInstance == null) {
                    sInstance = new XfCgApiServiceProxy();
                }
            }
        }
        return sInstance;
    }


    private XfCgApiService apiService;

    @Override
    public void getPluginLatestVersion(String pluginId, String partKey, Callback callback) {
        apiService.getPluginLatestVersion(pluginId, partKey, callback);
    }

    public void init(XfCgApiService s) {
        apiService = s;
    }
}
