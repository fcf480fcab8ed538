// Stand-in for the device-token SDK (TokenManager), which asks the maker's token server for the
// app's device and user tokens and the phone maker's service for the OAID. Neither service is
// rebuilt: the user token is one made on the device at the first init that brings a context (a
// random id) and kept in the app's SharedPreferences, as an installed app keeps the token it was
// given; the init callback is never told of one, and the device token (OAID) answers "".
package com.belmeno.mgpa.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class TokenManager {
    private static final String TAG = "TokenManager";
    private static final String PREFS = "mgpa_token";
    private static final String KEY_TOKEN = "token";
    private static volatile String sToken = "";

    public static void init(InitConfig config) {
        if (config.logAble) {
            Log.i(TAG, "init " + config.appId + ": no token service in this build, the device's own token");
        }
        if (config.context == null) {
            return;
        }
        SharedPreferences prefs = config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        sToken = token;
    }

    /** The user token in its compatible form: the device's kept token ("" before an init with a context). */
    public static String getUTokenCompatible() {
        return sToken;
    }

    /** The user token: the device's kept token ("" before an init with a context). */
    public static String getXToken() {
        return sToken;
    }

    /** The device token (OAID); "" as no phone maker's service answers. */
    public static String getDeviceToken() {
        return "";
    }
}
