/*
 * Wi-Fi-plus-Wi-Fi acceleration type. Support, availability, usability, the auxiliary-network
 * check and the network request are all delegated to VendorManager2, while the primary network
 * must be a Wi-Fi type. Construction installs a new CachedRouterCheck as the VendorManager2
 * interceptor, so the model-based intercept decision is computed once by that instance and then
 * reused.
 */
package com.tencent.mna.network.type;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.base.vendor.VendorManager2;
import com.tencent.mna.config.NetState;

/**
 * wifi + wifi 加速类型
 */
public class WifiWifiType extends NetworkType2 {

    public WifiWifiType() {
        VendorManager2.setInterceptor(new CachedRouterCheck());
    }

    @Override
    public boolean isSupported(Context context) {
        return VendorManager2.isSupported(context);
    }

    @Override
    public boolean isAvailable(Context context) {
        return VendorManager2.isAvailable(context);
    }

    @Override
    public boolean isSupportedType(int networkType) {
        return NetworkUtil2.isWifiType(networkType);
    }

    @Override
    public String getTypeName() {
        return "TYPE_WIFI_WIFI";
    }

    @Override
    public boolean shouldRequestNetwork(Context context) {
        // Both conditions are required: with autoRetry off, no request is made even when maxRetry
        // is 0 or higher.
        return NetState.autoRetry && NetState.maxRetry >= 0;
    }

    @Override
    public boolean checkAuxNetwork(Context context, Network network) {
        return VendorManager2.checkAuxNetwork(context, network);
    }

    @Override
    public boolean isUsable(Context context) {
        return VendorManager2.isUsable(context);
    }

    @Override
    public boolean requestNetwork(Context context, ConnectivityManager.NetworkCallback callback) {
        return VendorManager2.requestNetwork(context, callback);
    }
}
