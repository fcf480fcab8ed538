/*
 * Implements the cache interface by forwarding every save, get, remove and key call to one MMKV
 * store that init opens. The single instance comes from a holder class, so it is created lazily on
 * the first getInstance call. init must run before any data method, because each of them
 * dereferences the store field that init assigns. The store ID comes from CacheConfig.getCryptName
 * and is opened in multi-process mode. An encryption key is passed only when
 * CacheConfig.isCacheCrypt is true. release, lowMemory and trimMemory only log.
 */
package com.tencent.gamerevacommon.framework.cache.mmkv;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.gamerevacommon.framework.cache.CacheConfig;
import com.tencent.gamerevacommon.framework.cache.ICacheModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * MMKV封装
 */
public class MmkvModule implements ICacheModule {

    private static final String TAG = "UFO-CACHE";

    private MMKV mmkv;

    /**
     * The holder class is loaded only on this first call, so JVM class initialisation creates the
     * instance lazily and exactly once, even under concurrent callers.
     */
    public static MmkvModule getInstance() {
        return INNER.INSTANCE;
    }

    private MmkvModule() {
    }

    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static MmkvModule INSTANCE = new MmkvModule();
    }

    @Override
    public void init(Context context) {
        UfoLog.d(TAG, "MmkvModuleImpl/init: ");
        // MMKV must be initialised with a context before mmkvWithID can open a store.
        MMKV.initialize(context);
        // Both branches open the same store ID in multi-process mode, so other processes of the
        // app read the same data. Only the key argument differs.
        if (CacheConfig.isCacheCrypt()) {
            String cryptSecret = CacheConfig.getCryptSecret();
            mmkv = MMKV.mmkvWithID(CacheConfig.getCryptName(), MMKV.MULTI_PROCESS_MODE, cryptSecret);
        } else {
            mmkv = MMKV.mmkvWithID(CacheConfig.getCryptName(), MMKV.MULTI_PROCESS_MODE);
        }
    }

    @Override
    public void release() {
        UfoLog.d(TAG, "MmkvModuleImpl/release: ");
    }

    @Override
    public void lowMemory() {
        UfoLog.d(TAG, "MmkvModuleImpl/lowMemory: '");
    }

    @Override
    public void trimMemory(int level) {
        UfoLog.d(TAG, "MmkvModuleImpl/trimMemory: level = " + level);
    }

    @Override
    public void save(@NonNull String key, int value) {
        mmkv.encode(key, value);
    }

    @Override
    public void save(@NonNull String key, long value) {
        mmkv.encode(key, value);
    }

    @Override
    public void save(@NonNull String key, double value) {
        mmkv.encode(key, value);
    }

    @Override
    public void save(@NonNull String key, float value) {
        mmkv.encode(key, value);
    }

    @Override
    public void save(@NonNull String key, boolean value) {
        mmkv.encode(key, value);
    }

    @Override
    public void save(@NonNull String key, @NonNull String value) {
        mmkv.encode(key, value);
    }

    @Override
    public void save(@NonNull String key, @NonNull Set<String> values) {
        mmkv.encode(key, values);
    }

    @Override
    public void save(@NonNull String key, @NonNull byte[] value) {
        mmkv.encode(key, value);
    }

    @Override
    public int getInt(@NonNull String key) {
        return mmkv.decodeInt(key);
    }

    @Override
    public int getInt(@NonNull String key, int defValue) {
        return mmkv.decodeInt(key, defValue);
    }

    @Override
    public long getLong(@NonNull String key) {
        return mmkv.decodeLong(key);
    }

    @Override
    public long getLong(@NonNull String key, long defValue) {
        return mmkv.decodeLong(key, defValue);
    }

    @Override
    public double getDouble(@NonNull String key) {
        return mmkv.decodeDouble(key);
    }

    @Override
    public double getDouble(@NonNull String key, double defValue) {
        return mmkv.decodeDouble(key, defValue);
    }

    @Override
    public float getFloat(@NonNull String key) {
        return mmkv.decodeFloat(key);
    }

    @Override
    public float getFloat(@NonNull String key, float defValue) {
        return mmkv.decodeFloat(key, defValue);
    }

    @Override
    public boolean getBool(@NonNull String key) {
        return mmkv.decodeBool(key);
    }

    @Override
    public boolean getBool(@NonNull String key, boolean defValue) {
        return mmkv.decodeBool(key, defValue);
    }

    @Override
    public String getString(@NonNull String key) {
        // MMKV returns null here for a missing key, while SpModule returns an empty string.
        return mmkv.decodeString(key);
    }

    @Override
    public String getString(@NonNull String key, @NonNull String defValue) {
        return mmkv.decodeString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key) {
        return mmkv.decodeStringSet(key);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defValue) {
        return mmkv.decodeStringSet(key, defValue);
    }

    @Override
    public byte[] getBytes(@NonNull String key) {
        return mmkv.decodeBytes(key);
    }

    @Override
    public void removeValuesForKeys(@NonNull String[] keys) {
        mmkv.removeValuesForKeys(keys);
    }

    @Override
    public Set<String> allKeys() {
        // Copies the native key array into a new HashSet, so callers get a set they can change
        // without touching the store.
        return new HashSet<>(Arrays.asList(mmkv.allKeys()));
    }

    @Override
    public boolean containsKey(@NonNull String key) {
        return mmkv.containsKey(key);
    }

    @Override
    public void clearMemoryCache() {
        // Drops only the in-memory copy. Later reads load the data again from the backing file.
        mmkv.clearMemoryCache();
    }

    @Override
    public void sync() {
        // Forces pending changes to be written to the file.
        mmkv.sync();
    }
}
