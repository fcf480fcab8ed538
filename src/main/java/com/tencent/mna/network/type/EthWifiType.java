/*
 * Ethernet-plus-Wi-Fi acceleration type. Every capability check passes unconditionally, and the
 * primary network qualifies only when NetworkUtil2 classifies its numeric type as Ethernet. The
 * auxiliary network is obtained by requesting a transport by number.
 */
package com.tencent.mna.network.type;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.config.NetState;

/**
 * eth + wifi加速类型
 */
public class EthWifiType extends NetworkType2 {

    @Override
    public boolean isSupported(Context context) {
        return true;
    }

    @Override
    public boolean checkAuxNetwork(Context context, Network network) {
        return true;
    }

    @Override
    public boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public boolean isSupportedType(int networkType) {
        // This is the only check in the class that can reject, and it decides from the numeric
        // network type alone.
        return NetworkUtil2.isEthernetType(networkType);
    }

    @Override
    public boolean isUsable(Context context) {
        return true;
    }

    @Override
    public String getTypeName() {
        return "TYPE_ETH_WIFI";
    }

    @Override
    public boolean requestNetwork(Context context, ConnectivityManager.NetworkCallback callback) {
        // 1: wifi 传输类型
        return requestTransportNetwork(1, context, callback);
    }

    @Override
    public boolean shouldRequestNetwork(Context context) {
        // Requesting stays allowed while NetState.maxRetry is zero or more; a negative value turns
        // it off.
        return NetState.maxRetry >= 0;
    }
}
