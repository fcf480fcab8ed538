package com.tencent.gamematrix.gmcg.base.helper;

import android.content.Context;

/**
 * The application context the cloud-game SDK works with, set once by init().
 */
public class CGBaseHelper {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
