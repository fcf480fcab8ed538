/*
 * Sends TDM events straight through the TDataMaster singleton. init writes the app context into
 * TDataMaster's declared mApplication field by reflection, sets the log level and initializes it
 * with the source id and app key. The activity lifecycle hooks then forward to TDataMaster, and
 * reportData sets the OAID and xid device info before each event. One static flag gates every call
 * after init, so calls made before init do nothing.
 */
package com.tencent.gamematrix.gubase.monitor;

import android.content.Context;

import com.tdatamaster.tdm.TDataMaster;

import java.lang.reflect.Field;
import java.util.Map;

public class GUMonitorTdmDetailReport {

    private static final String TDM_SRC_ID_GU = "20016";

    private static final String TDM_APP_KEY = "YOUR_TDM_APP_KEY";

    /**
     * Becomes true at the end of init; until then every lifecycle and report method returns
     * without touching TDataMaster.
     */
    private static boolean mInitialized = false;

    public static void init(Context appContext) {
        if (appContext != null) {
            try {
                // Field.set is given the Class object as its target, and Field.set ignores the
                // target for a static field. Each reflective failure listed below is only printed,
                // and initialize still runs afterward.
                Class clz = Class.forName("com.tdatamaster.tdm.TDataMaster");
                Field fd = clz.getDeclaredField("mApplication");
                fd.setAccessible(true);
                fd.set(clz, appContext);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            TDataMaster.getInstance().setLogLevel(4);
            TDataMaster.getInstance().initialize(TDM_SRC_ID_GU, "", TDM_APP_KEY, appContext);
        }
        // The flag is set whether or not appContext was non-null.
        mInitialized = true;
    }

    public static void onActivityResume() {
        if (mInitialized) {
            TDataMaster.getInstance().onResume();
        }
    }

    public static void onActivityPause() {
        if (mInitialized) {
            TDataMaster.getInstance().onPause();
        }
    }

    public static void onActivityStart() {
        if (mInitialized) {
            TDataMaster.getInstance().onStart();
        }
    }

    public static void onActivityStop() {
        if (mInitialized) {
            TDataMaster.getInstance().onStop();
        }
    }

    public static void onActivityDestroy() {
        if (mInitialized) {
            TDataMaster.getInstance().onDestroy();
        }
    }

    public static void onActivityRestart() {
        if (mInitialized) {
            TDataMaster.getInstance().onRestart();
        }
    }

    /**
     * srcId is passed as given, so it can differ from the string id used in init.
     */
    public static void reportData(int srcId, String tableName, Map<String, String> extra, String oaid, String xid) {
        if (mInitialized) {
            // The OAID and xid values are set again before every event, using whatever the caller
            // passes.
            TDataMaster.getInstance().setDeviceInfo("OAID", oaid);
            TDataMaster.getInstance().setDeviceInfo("xid", xid);
            TDataMaster.getInstance().reportEvent(srcId, tableName, extra);
        }
    }

}
