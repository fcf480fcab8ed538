/*
 * Process-wide, lazily created cache of cloud-game device info and game configs. Each device is
 * stored in two maps, one keyed by device ID and one by control key; put and removeDevice update
 * both maps together so lookups by either key agree. Game configs are keyed by an ID the caller
 * supplies. ConcurrentHashMap lets threads read and write the maps without extra locking.
 */
package com.tencent.gamereva.zennorio;

import android.text.TextUtils;

import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gubase.util.helper.Singleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GmCgCache {
    /**
     * Singleton creates the one GmCgCache on first get().
     */
    private static final Singleton<GmCgCache> sInstance = new Singleton<GmCgCache>() {
        @Override
        protected GmCgCache create() {
            return new GmCgCache();
        }
    };

    public static GmCgCache get() {
        return sInstance.get();
    }

    private final Map<String, GmCgDeviceInfo> mIdDeviceCache = new ConcurrentHashMap<>();
    private final Map<String, GmCgDeviceInfo> mControlKeyDeviceCache = new ConcurrentHashMap<>();
    private final Map<String, GmCgGameConfigInfo> mIdGameConfigCache = new ConcurrentHashMap<>();

    private GmCgCache() {
    }

    /**
     * A null device is ignored. ConcurrentHashMap throws NullPointerException on a null key, so a
     * device with a null ID or control key cannot be stored.
     */
    public void put(GmCgDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        mIdDeviceCache.put(deviceInfo.getDeviceID(), deviceInfo);
        mControlKeyDeviceCache.put(deviceInfo.getControlkey(), deviceInfo);
    }

    public void put(String id, GmCgGameConfigInfo gmCgGameConfigInfo) {
        if (gmCgGameConfigInfo == null) {
            return;
        }
        mIdGameConfigCache.put(id, gmCgGameConfigInfo);
    }

    /**
     * Removal uses the device's current ID and control key; an entry stored under different keys
     * is left in place.
     */
    public void removeDevice(GmCgDeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        mIdDeviceCache.remove(deviceInfo.getDeviceID());
        mControlKeyDeviceCache.remove(deviceInfo.getControlkey());
    }

    public void removeGameConfig(String id) {
        mIdGameConfigCache.remove(id);
    }

    /**
     * A null or empty ID returns null before the lookup, which also keeps the null key away from
     * ConcurrentHashMap.
     */
    public GmCgDeviceInfo getDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        return mIdDeviceCache.get(deviceId);
    }

    public GmCgDeviceInfo getDeviceByControlKey(String controlKey) {
        if (TextUtils.isEmpty(controlKey)) {
            return null;
        }
        return mControlKeyDeviceCache.get(controlKey);
    }

    public GmCgGameConfigInfo getGameConfigById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return mIdGameConfigCache.get(id);
    }
}
