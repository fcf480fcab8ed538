/*
 * Stores string key-value pairs in the private preferences file cg_persist of CGBaseHelper's app
 * context. Before that context is set, writes and removals do nothing and reads return the
 * caller's default.
 */
package com.tencent.gamematrix.gmcg.base.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the cloud-game SDK that must outlive the process, in SharedPreferences; nothing is
 * kept before CGBaseHelper.init().
 */
public class CGPersistHelper {

    private static final String FILE_NAME = "cg_persist";

    private static SharedPreferences prefs() {
        Context context = CGBaseHelper.getAppContext();
        return context == null ? null : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putKVasString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply() updates memory at once and writes to disk in the background, so the value
            // reads back immediately but can be lost if the process dies first.
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getKVasString(String key, String defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null ? defaultValue : sp.getString(key, defaultValue);
    }

    public static void removeKV(String key) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }
}
