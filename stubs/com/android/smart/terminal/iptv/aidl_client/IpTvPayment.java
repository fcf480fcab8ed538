// Stand-in for the IPTV operator payment SDK's IpTvPayment (a private SDK, not in this build): its
// gift bag goes to the operator's service, which is not here, so nothing is granted.
package com.android.smart.terminal.iptv.aidl_client;

import android.content.Context;
import android.util.Log;

public class IpTvPayment {

    private static final String TAG = "IpTvPayment";
    private static boolean debug;

    public static void openDebug(boolean open) {
        debug = open;
    }

    public static void giftBag(Context context, String spId, String userId, String token) {
        if (debug) {
            Log.d(TAG, "giftBag: no operator payment service; spId=" + spId + ", userId=" + userId);
        }
    }
}
