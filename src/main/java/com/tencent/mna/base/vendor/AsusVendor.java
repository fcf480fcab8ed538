/*
 * Handles a vendor whose secondary Wi-Fi is recognised by a network's type name rather than by a
 * special transport. supportsDualWifi and isViceWifiEnabled both return false, and isUsable is
 * overridden to false, so the inherited support chain always reports the feature missing.
 * requestNetwork is overridden without that support check, so a caller can still listen for plain
 * Wi-Fi networks and filter each one through checkAuxNetwork.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.tencent.mna.base.utils.BuildInfo;
import com.tencent.mna.base.utils.CommonUtils;
import com.tencent.mna.base.utils.DeviceInfo;
import com.tencent.mna.base.utils.Logger2;

public class AsusVendor extends AbstractVendor {
    @Override
    public VendorType getVendor() {
        return VendorType.ASUS;
    }

    @Override
    public boolean matchesDevice() {
        // The device matches either by brand text or by a model prefix.
        return CommonUtils.containsIgnoreBlanks(DeviceInfo.getBrand(), getVendor().mOrigName)
                || BuildInfo.model.startsWith("ASUS");
    }

    @Override
    public boolean supportsDualWifi(Context context) {
        return false;
    }

    @Override
    public boolean isViceWifiEnabled(Context context) {
        return false;
    }

    @Override
    public int getTransportType(final Context context) {
        // This is the plain Wi-Fi transport, and telling the secondary network apart is left to
        // checkAuxNetwork.
        return NetworkCapabilities.TRANSPORT_WIFI;
    }

    private boolean isAndroidQOrLater() {
        return BuildInfo.BuildVersion.sdkInt >= 29 /*Build.VERSION_CODES.Q*/;
    }

    @Override
    public boolean checkAuxNetwork(final Context context, Network network) {
        try {
            // The expected type name changes at API 29, as isAndroidQOrLater decides.
            String targetName = "WIFI_ASUS";
            if (isAndroidQOrLater()) {
                targetName = "VICE_WIFI";
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (BuildInfo.BuildVersion.sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                // A null NetworkInfo throws on getTypeName, and the catch then leads to the
                // default true below.
                NetworkInfo ni = cm.getNetworkInfo(network);
                String nn = ni.getTypeName();
                Logger2.info("AsusVendor checkAuxNetwork name:" + nn);
                return targetName.equalsIgnoreCase(nn);
            }
        } catch (Exception e) {
            // ignored.
        }
        // This is reached below API 21 or after any exception, so in those cases the network is
        // accepted rather than rejected.
        return true;
    }

    @Override
    public boolean requestNetwork(final Context context, final ConnectivityManager.NetworkCallback callback) {
        boolean ret = false;
        do {
            if (BuildInfo.BuildVersion.sdkInt < Build.VERSION_CODES.LOLLIPOP) {
                break;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(getTransportType(context))
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            NetworkRequest request = builder.build();
            // registerNetworkCallback only listens for networks that already match, whereas the
            // base method's requestNetwork asks the system to bring one up.
            cm.registerNetworkCallback(request, callback);
            ret = true;
        } while (false);
        return ret;
    }

    @Override
    public boolean isUsable(final Context context) {
        return false;
    }
}
