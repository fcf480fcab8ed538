/*
 * Static entry point for SDK setup. It forwards version, load-state, debug and logging settings to
 * SonaNativeLibraryLoader and SonaLog, and initSdk records the context and triggers the native
 * load. The isInit flag makes initSdk do nothing after a success, while a failed load resets the
 * flag so a later call tries again.
 */
package com.tencent.sona.api;

import android.content.Context;

import com.tencent.sona.SonaNativeLibraryLoader;
import com.tencent.sona.utils.SonaLog;

public class SonaManager {
    private static Context mAppContext = null;
    private static boolean isInit = false;

    public static String getCoreVersion() {
        return SonaNativeLibraryLoader.getCoreVersion();
    }

    public static boolean isLibLoaded() {
        return SonaNativeLibraryLoader.isLibLoaded();
    }

    public static void setDebugEnable(boolean enable) {
        SonaLog.setDebugEnable(enable);
    }

    /**
     * @param context application context
     * @return true: init success; false: init failed
     */
    public static boolean initSdk(Context context) {
        // isInit is set before loading and cleared on failure; after a success, any later call
        // returns true and ignores the new context.
        if (!isInit) {
            mAppContext = context;
            isInit = true;

            try {
                SonaNativeLibraryLoader.loadLibIfNeeded(mAppContext);
            } catch (UnsupportedOperationException e) {
                isInit = false;

                SonaLog.e("[Sona]", "Init Failed! " +  e.toString());
                return isInit;
            }
        }

        SonaLog.e("[Sona]", "Init Success! ");
        return isInit;
    }

    public static void setLogListener(ISonaLogListener logListener) {
        SonaLog.setOnLogListener(logListener);
    }

    public static void setLibLoader(ISonaNativeExternalLoader loader){
        SonaNativeLibraryLoader.setLibLoader(loader);
    }
}
