// Stand-in for the MID device-id SDK's com.tencent.mid.sdk.core.MidManager. The id server is not
// rebuilt here: the id is made on the device once (a random UUID) and kept in SharedPreferences, so it
// stays the same for the install.
package com.tencent.mid.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidManager {

    private static final String PREFS = "mid_sdk";
    private static final String KEY_MID = "mid";
    private static volatile MidManager instance;

    private final SharedPreferences prefs;

    private MidManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static MidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MidManager.class) {
                if (instance == null) {
                    instance = new MidManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized String getMid() {
        String mid = prefs.getString(KEY_MID, null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_MID, mid).apply();
        }
        return mid;
    }
}
