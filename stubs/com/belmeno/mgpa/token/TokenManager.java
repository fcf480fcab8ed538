// Stand-in for the device-token SDK (TokenManager), which asks the maker's token server for the
// app's device and user tokens and the phone maker's service for the OAID. Neither service is
// rebuilt: no token is ever obtained, the init callback is never told of one, and every token
// read answers "".
package com.belmeno.mgpa.token;

import android.util.Log;

public class TokenManager {
    private static final String TAG = "TokenManager";

    public static void init(InitConfig config) {
        if (config.logAble) {
            Log.i(TAG, "init " + config.appId + ": no token service in this build");
        }
    }

    /** The user token in its compatible form; "" as no token server answers. */
    public static String getUTokenCompatible() {
        return "";
    }

    /** The user token; "" as no token server answers. */
    public static String getXToken() {
        return "";
    }

    /** The device token (OAID); "" as no phone maker's service answers. */
    public static String getDeviceToken() {
        return "";
    }
}
