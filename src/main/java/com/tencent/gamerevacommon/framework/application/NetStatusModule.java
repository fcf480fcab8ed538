/*
 * Singleton module that watches connectivity changes and answers network queries. init stores the
 * Context and registers an inner receiver for the connectivity-change broadcast, and release
 * unregisters it. On each broadcast the receiver shows a long toast: a hint when the connected
 * network is mobile or Wi-Fi, and a warning when no network is connected. The query methods read
 * the current state from ConnectivityManager on each call. getNetworkState, isNetConnected and
 * isWifiConnected use mContext unchecked, so they need init to have run; getNetWorkInfo builds a
 * short text summary from getNetworkState.
 */
package com.tencent.gamerevacommon.framework.application;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;

/**
 * 网络变化状态的module
 */
public class NetStatusModule extends BaseModule {

    private static final String TAG = "NetStatusModule";

    /**
     * These are the codes returned by getNetworkState. NETWORK_MOBILE covers cellular types that
     * are not mapped to 2G, 3G or 4G; NETWORK_ETHERNET is a wired link.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_2G = 2;
    private static final int NETWORK_3G = 3;
    private static final int NETWORK_4G = 4;
    private static final int NETWORK_MOBILE = 5;
    private static final int NETWORK_ETHERNET = 6;

    /**
     * Kept in a field so that release can unregister the same instance; it is created on the first
     * registration and never cleared.
     */
    private NetworkConnectionNotifier mNetworkConnectionNotifier;

    private NetStatusModule() {
    }

    /**
     * Holder-class singleton: the instance is built on the first getInstance call and has no
     * Context until init.
     */
    public static NetStatusModule getInstance() {
        return INNER.INSTANCE;
    }

    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static NetStatusModule INSTANCE = new NetStatusModule();
    }

    @Override
    public void init(Context context) {
        // super.init has to run first because registration calls registerReceiver on mContext.
        super.init(context);
        registerNetworkChangeReceiver();
    }


    @Override
    public void release() {
        unregisterNetworkChangeReceiverIfNecessary();
        super.release();
    }

    @Override
    public void lowMemory() {

    }

    @Override
    public void trimMemory(int i) {

    }

    private void registerNetworkChangeReceiver() {
        UfoLog.d(TAG, "NetStatusModule/registerNetworkChangeReceiver: ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A second init reuses the existing receiver and unregisters it first, so the same
        // receiver is not registered twice.
        if (mNetworkConnectionNotifier == null) {
            mNetworkConnectionNotifier = new NetworkConnectionNotifier();
        } else {
            unregisterNetworkChangeReceiverIfNecessary();
        }
        // Any exception from registration is discarded, in which case no connectivity toasts are
        // shown.
        try {
            mContext.registerReceiver(mNetworkConnectionNotifier, intentFilter);
        } catch (Exception ex) {
        }

    }

    public void unregisterNetworkChangeReceiverIfNecessary() {
        UfoLog.d(TAG, "NetStatusModule/unregisterNetworkChangeReceiverIfNecessary: ");
        // The field stays set after unregistering, so a later registration reuses the same
        // receiver; unregistering a receiver that is not registered throws, which is caught here.
        if (mNetworkConnectionNotifier != null) {
            try {
                mContext.unregisterReceiver(mNetworkConnectionNotifier);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Returns one of the NETWORK_* codes. Wi-Fi takes priority: if the Wi-Fi interface is
     * connected or connecting, the result is 1 even when another network is the active one.
     * Otherwise an active wired network gives 6, and else the cellular radio type decides; for
     * example LTE gives 4, and any unlisted type gives 5.
     */
    public int getNetworkState() {
        UfoLog.d(TAG, "NetStatusModule/getNetworkState: ");
        // 从Context获取一个ConnectivityManager实例
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // 没有网络连接
            return NETWORK_NONE;
        }
        // No active network, or one that is not available, gives NETWORK_NONE.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // 如果连接可用
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {

            // The Wi-Fi interface is queried by type, not through the active network, which is why
            // a connecting Wi-Fi wins over an active cellular link.
            NetworkInfo mWifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWifiNetworkInfo != null) {
                NetworkInfo.State wifiNetworkInfo_State = mWifiNetworkInfo
                        .getState();
                if (wifiNetworkInfo_State != null) {
                    // wifi网络的状态
                    if (wifiNetworkInfo_State == NetworkInfo.State.CONNECTED
                            || wifiNetworkInfo_State == NetworkInfo.State.CONNECTING) {
                        return NETWORK_WIFI;
                    }
                }
            }

            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return NETWORK_ETHERNET;
            }

            // 查询mobile网络的类型
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Reached only when Wi-Fi is neither connected nor connecting and the active network
            // is not wired; for example NETWORK_TYPE_HSPA gives 3 and NETWORK_TYPE_GPRS gives 2.
            int subType = telephonyManager.getNetworkType();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT://电信2G
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0: //电信3G
                case TelephonyManager.NETWORK_TYPE_HSPAP: //3g网络
                case TelephonyManager.NETWORK_TYPE_EVDO_B: //电信3G
                case TelephonyManager.NETWORK_TYPE_EHRPD://电信3G
                    return NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE://电信4G
                    return NETWORK_4G;
                default:
                    return NETWORK_MOBILE;
            }
        } else {
            return NETWORK_NONE;
        }
    }

    /**
     * 判断当前网络是否已连接
     */
    public boolean isNetConnected() {
        // True only when the active network reports isConnected and its state is CONNECTED; a
        // missing ConnectivityManager or no active network gives false.
        boolean isConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            if (activeNetwork != null) {
                if (activeNetwork.isConnected()) {
                    if (activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * 判断WIFI网络是否可用
     */
    public boolean isWifiConnected() {
        boolean isWifiConnected = false;
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // Counts Wi-Fi only when it is the active network, unlike getNetworkState, which also
            // returns NETWORK_WIFI for a connecting Wi-Fi interface.
            if (activeNetwork != null
                    && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifiConnected = activeNetwork.isConnected();
            }
        }
        return isWifiConnected;
    }


    /**
     * 获取联网的类型
     */
    public int getConnectedType() {
        // Returns the raw ConnectivityManager type of the active network, such as TYPE_WIFI, not a
        // NETWORK_* code; -1 means no Context or no available active network.
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * Like isNetConnected but tests only isConnected, and returns false without touching mContext
     * when init has not run.
     */
    public boolean isNetworkConnected() {
        if (mContext != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 获取当前的网络状态 （net work info ）
     */
    public String getNetWorkInfo() {
        // Builds text such as "(netWorkState is 6)" for a wired link, or "(netWorkState is
        // 1,wifiid = X)" where X is the SSID, or null when there is no connection info.
        StringBuilder builder = new StringBuilder();
        String wifi = null;

        int netWorkState = getNetworkState();

        builder.append("(");
        builder.append("netWorkState is ").append(netWorkState);

        if (netWorkState == NETWORK_WIFI) {

            try {
                // The Wi-Fi lookup uses the application context from ApplicationUtils rather than
                // mContext; if it throws, the stack trace is printed and the wifiid part is left
                // out.
                WifiManager wifiManager = (WifiManager) ApplicationUtils.getApp()
                        .getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);

                wifiManager.getWifiState();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    wifi = wifiInfo.getSSID();
                }
                builder.append(",wifiid = ").append(wifi);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        builder.append(")");

        return builder.toString();
    }

    /**
     * 网络变化监听
     */
    private class NetworkConnectionNotifier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the Context passed with the broadcast, so it does not depend on mContext.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Ethernet and other connected types show no toast; only mobile and Wi-Fi get the
            // hint.
            if (activeNetwork != null && activeNetwork.isConnected()) {
                int type = activeNetwork.getType();
                if (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI) {
                    TVToastUtils.showToastLong("使用有线网络畅玩云游戏体验更佳哦");
                }
            } else if (activeNetwork == null) {
                UfoLog.d(TAG, "NetStatusModule/onReceive: activeNetwork == null");
                TVToastUtils.showToastLong("你当前网络异常，请检查网络连接");
            } else if (!activeNetwork.isConnected()) {
                UfoLog.d(TAG, "NetStatusModule/onReceive: !activeNetwork.isConnected()");
                TVToastUtils.showToastLong("你当前网络异常，请检查网络连接");
            }
        }
    }

}
