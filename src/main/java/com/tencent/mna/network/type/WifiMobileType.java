/*
 * Wi-Fi-plus-cellular acceleration type. All capability checks return true, and the primary
 * network qualifies only when NetworkUtil2 reports a Wi-Fi type. The second path comes from
 * requesting a transport by number.
 */
package com.tencent.mna.network.type;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.tencent.mna.base.utils.NetworkUtil2;
import com.tencent.mna.config.NetState;

/**
 * wifi+蜂窝网络的加速类型
 */
public class WifiMobileType extends NetworkType2 {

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
        // The primary link must be Wi-Fi; the cellular side is asked for separately in
        // requestNetwork.
        return NetworkUtil2.isWifiType(networkType);
    }

    @Override
    public boolean isUsable(Context context) {
        return true;
    }

    @Override
    public String getTypeName() {
        return "TYPE_WIFI_MOBILE";
    }

    @Override
    public boolean shouldRequestNetwork(Context context) {
        // Unlike WifiWifiType there is no autoRetry condition here: a maxRetry of 0 or more is
        // enough.
        return NetState.maxRetry >= 0;
    }

    @Override
    public boolean requestNetwork(Context context, ConnectivityManager.NetworkCallback callback) {
        // 0: 蜂窝 传输类型
        return requestTransportNetwork(0, context, callback);
    }

}
