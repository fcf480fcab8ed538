/*
 * Declares the contract each vendor class fulfils and the VendorType enum that names them, and
 * VendorManager2 calls these methods on whichever implementation it selects. The checks are meant
 * to run in order: matchesDevice picks the class, then isSupported, isAvailable and isUsable
 * narrow down how ready the secondary network is.
 */
package com.tencent.mna.base.vendor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

public interface VendorInterface {
    enum VendorType {
        ASUS("asus"),
        BLACK_SHARK("blackshark"),
        MEIZU("meizu"),
        OPPO("oppo", ""),
        VIVO("vivo", "realme"),
        XIAO_MI("xiaomi", "readmi"),
        ZTE("zte"),
        OTHER("other");
        /**
         * Lowercase name that matchers compare against the device brand and that log lines print.
         */
        public final String mOrigName;
        /**
         * Second brand text that some matchers also test, which the one-argument constructor sets
         * to an empty string.
         */
        public final String mAlternateName;

        VendorType(String origName) {
            this(origName, "");
        }

        VendorType(String origName, String alternate) {
            this.mOrigName = origName;
            this.mAlternateName = alternate;
        }
    }

    VendorType getVendor();

    /**
     * 1.玩玩家机型是否与本厂商相匹配
     */
    boolean matchesDevice();

    /**
     * 2.检查是否支持双网络/多网络/副网络
     */
    boolean isSupported(final Context context);

    /**
     * 3.检查副网络是否可用
     */
    boolean isAvailable(final Context context);

    /**
     * 4.检查副网络是否已有效
     */
    boolean isUsable(final Context context);

    /**
     * Returns whether a request or listener was registered, while the network itself arrives later
     * through the callback.
     */
    boolean requestNetwork(final Context context, final ConnectivityManager.NetworkCallback callback);

    /**
     * Lets a callback decide whether a reported network is the secondary one.
     */
    boolean checkAuxNetwork(final Context context, Network network);
}
