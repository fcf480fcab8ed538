/*
 * Hands out one key-value store per cache name from a process-wide singleton. init supplies the
 * Context that the shorter getStorageUtils overloads pass on, so it must run before them; a null
 * Context is ignored and any earlier one is kept. On a miss the full overload builds an MMKV
 * store, switches to SharedPreferences when isForceSp is set or MMKV creation fails, and caches
 * the result under the name.
 */
package com.tencent.gamematrix.gubase.storage;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GUStorageManager {

    private static volatile GUStorageManager mGUStorageManager;
    private static Object lock = new Object();

    /**
     * Keyed by the given name, or by "defaultCache" for a null or empty name; it is filled and
     * read only inside the synchronized getStorageUtils.
     */
    private Map<String, GUStorageUtils> cacheStorage;

    private Context mContext;

    private GUStorageManager() {
        cacheStorage = new HashMap<String, GUStorageUtils>();
        cacheStorage.clear();
    }

    /**
     * Double-checked lazy creation; the field is volatile, so other threads only see a fully
     * constructed instance.
     */
    public static GUStorageManager getInstance() {
        if (mGUStorageManager == null) {
            synchronized (lock) {
                if (mGUStorageManager == null) {
                    mGUStorageManager = new GUStorageManager();
                }
            }
        }
        return mGUStorageManager;
    }

    public void init(Context context){
        if(context != null){
            this.mContext = context;
        }
    }

    public GUStorageUtils getStorageUtils(String cacheName){
        return getStorageUtils(cacheName, mContext, false);
    }

    public GUStorageUtils getStorageUtils(){
        return getStorageUtils(null, mContext, false);
    }

    /**
     * A cached store is returned as is, so isForceSp and context only matter on the first request
     * for a name; e.g. asking for "a" with isForceSp true after an MMKV store for "a" exists still
     * yields that MMKV store.
     */
    public synchronized GUStorageUtils getStorageUtils(String name, Context context, boolean isForceSp) {
        GUStorageUtils returnUtils = null;
        if(TextUtils.isEmpty(name)){
            if(cacheStorage.containsKey("defaultCache")){
                returnUtils = cacheStorage.get("defaultCache");
                if(returnUtils != null){
                    return returnUtils;
                }
            }
        }else {
            if(cacheStorage.containsKey(name)){
                returnUtils = cacheStorage.get(name);
                if(returnUtils != null){
                    return returnUtils;
                }
            }
        }
        // Fall back to SharedPreferences when MMKV cannot be created
        if(isForceSp){
            returnUtils = new SpStorageUtils();
            returnUtils.createCache(name, context);
        }else {
            returnUtils = new MkStorageUtils();
            if(!returnUtils.createCache(name, context)){
                returnUtils = new SpStorageUtils();
                returnUtils.createCache(name, context);
            }
        }

        if(TextUtils.isEmpty(name)){
            cacheStorage.put("defaultCache", returnUtils);
        }else {
            cacheStorage.put(name, returnUtils);
        }
        return returnUtils;
    }

}
