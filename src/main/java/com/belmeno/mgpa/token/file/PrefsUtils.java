/*
 * Reads and writes string values in one private SharedPreferences file, using the context held by
 * AppContextHolder. Without a context or with a null key, getPref returns the default, and putPref
 * logs an error and stores nothing.
 */
package com.belmeno.mgpa.token.file;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static String getPref(String name,String def){
        if (AppContextHolder.getContext() == null || name == null){
            return def;
        }
        SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("tgpa",Context.MODE_PRIVATE);
        return sharedPreferences.getString(name,def);
    }

    public static void putPref(String name,String value){
        if (AppContextHolder.getContext() == null || name == null){
            Logger2.logError("apply info to tgpa shared pref failed, ple check!");
            return;
        }
        SharedPreferences sharedPreferences = AppContextHolder.getContext().getSharedPreferences("tgpa",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor  = sharedPreferences.edit();
        // apply saves to disk asynchronously. The value is visible to getPref at once, but the
        // write may not have finished when this returns.
        editor.putString(name,value).apply();
    }
}
