/*
 * Reads device facts: the CPU core count from sysfs, hidden system properties by reflection, total
 * RAM, a dump of Build fields, and a per-install device id kept in SharedPreferences. The probes
 * that can fail fall back to a default or skip the failing item.
 */
package com.tencent.tcgsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

public class SystemUtil {
    /**
     * Counts entries named "cpu" followed only by digits, so cpu0 to cpu7 give 8, while cpufreq
     * and cpuidle are rejected. A bare "cpu" would also pass because the digit loop runs zero
     * times. If the directory can't be listed, files is null and the resulting exception returns
     * 1.
     */
    public static int getCpuCores() {
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Check if filename is "cpu" followed only by digits
                    String name = pathname.getName();
                    if (name.startsWith("cpu")) {
                        for (int i = 3; i < name.length(); i++) {
                            if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            return files.length;
        } catch (Exception e) {
            return 1;
        }
    }

    public static String getSysProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The lookup falls back to defaultValue, which is also returned if the reflective
            // call throws.
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Integer division truncates, so 3.8 GiB reports 3 and anything under 1 GiB reports 0; the
     * default of 1 is used only when the service is unavailable.
     */
    public static int getTotalMemoryInGb(Context context) {
        int totalMemInGb = 1;
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            totalMemInGb = (int)(mi.totalMem / (1024 * 1024 * 1024));
        }
        return totalMemInGb;
    }

    private static final String PREF_NAME = "tcg.pref";
    private static final String PREF_KEY_FOR_DEVICE = "tcg_sdk_device_id";

    public static String sysInfo(){
        StringBuilder sb = new StringBuilder();

        // A field whose value is null throws on toString and is silently left out of the dump.
        Field[] fields = android.os.Build.class.getDeclaredFields();
        for(Field f : fields){
            try {
                f.setAccessible(true);
                sb.append(f.getName() + "\t" + f.get(null).toString() + "\n");
            }catch (Exception e) {

            }
        }

        return sb.toString();
    }

    /**
     * The first call stores a random UUID under the fixed key, and later calls return it until the
     * app's data is cleared; commit writes synchronously before returning.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = pref.getString(SystemUtil.PREF_KEY_FOR_DEVICE, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(SystemUtil.PREF_KEY_FOR_DEVICE, id);
            editor.commit();
        }

        return id;
    }
}
