/*
 * Wraps the TDataMaster singleton for event reporting. init injects the application context into
 * the SDK's static field by reflection, then initializes the SDK and raises a flag. reportData and
 * each activity lifecycle forwarder check that flag, so any call made before init returns without
 * effect.
 */
package com.tencent.gamematrix.gubase.tdm;

import android.content.Context;

import com.tdatamaster.tdm.TDataMaster;

import java.lang.reflect.Field;
import java.util.Map;

public class GUMonitorTdmDetailReport {

    private static final String TDM_SRC_ID_GU = "20016";
    private static final String TDM_APP_KEY = "YOUR_TDM_APP_KEY";

    /**
     * Set only after initialize returns; if that call throws, this stays false.
     */
    private static boolean mInitialized = false;

    public static void init(Context applicationContext) {
        // 通过反射直接设置 TDataMaster 的静态 mApplication 字段
        if (applicationContext != null) {
            try {
                Class tdmClass = Class.forName("com.tdatamaster.tdm.TDataMaster");
                Field mApplication = tdmClass.getDeclaredField("mApplication");
                mApplication.setAccessible(true);
                // Because the field is static, reflection ignores the object argument passed to
                // set.
                mApplication.set(tdmClass, applicationContext);
            } catch (ClassNotFoundException e) {
                // Reflection failures are only printed and initialization below still proceeds;
                // with a null context the reflection is skipped and initialize receives null.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        TDataMaster.getInstance().setLogLevel(4);
        TDataMaster.getInstance().initialize(TDM_SRC_ID_GU, "", TDM_APP_KEY, applicationContext);
        mInitialized = true;
    }

    public static void reportData(int eventId, String eventName, Map<String, String> properties, String oaid, String xid) {
        if (mInitialized) {
            // Both device identifiers are overwritten on every call, before the event is reported.
            TDataMaster.getInstance().setDeviceInfo("OAID", oaid);
            TDataMaster.getInstance().setDeviceInfo("xid", xid);
            TDataMaster.getInstance().reportEvent(eventId, eventName, properties);
        }
    }

    /**
     * Each lifecycle method forwards to the matching TDataMaster callback and does nothing until
     * init has completed.
     */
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
}
