/*
 * Implements the same cache interface on top of SharedPreferences, opened in init under the
 * CacheConfig name in private multi-process mode. Types that SharedPreferences cannot hold are
 * stored encoded and decoded again on read: doubles as their raw 64-bit pattern in a long, and
 * byte arrays as Base64 strings. Each write builds its own editor and goes through the private
 * apply helper, so no writes are batched. init must come before any data method. The lifecycle
 * hooks only log, and clearMemoryCache does nothing.
 */
package com.tencent.gamerevacommon.framework.cache.sharepreference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.tencent.gamerevacommon.framework.cache.CacheConfig;
import com.tencent.gamerevacommon.framework.cache.ICacheModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.Collections;
import java.util.Set;

/**
 * 普通SP 封装
 */
@SuppressLint("CommitPrefEdits")
public class SpModule implements ICacheModule {
    private static final String TAG = "UFO-CACHE";

    public static SpModule getInstance() {
        return INNER.INSTANCE;
    }

    private SharedPreferences sp;

    private SpModule() {
    }

    private static class INNER {
        @SuppressLint("StaticFieldLeak")
        static SpModule INSTANCE = new SpModule();
    }

    @Override
    public void init(Context context) {
        UfoLog.d(TAG, "SpModuleImpl/init: ");
        // Shares the file name with the MMKV store ID, since both come from
        // CacheConfig.getCryptName.
        sp = context.getSharedPreferences(CacheConfig.getCryptName(), Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    @Override
    public void release() {
        UfoLog.d(TAG, "SpModuleImpl/release: ");
    }

    @Override
    public void lowMemory() {
        UfoLog.d(TAG, "SpModuleImpl/lowMemory: ");
    }

    @Override
    public void trimMemory(int level) {
        UfoLog.d(TAG, "SpModuleImpl/trimMemory: ");
    }

    @Override
    public void save(@NonNull String key, int value) {
        apply(sp.edit().putInt(key, value));
    }

    @Override
    public void save(@NonNull String key, long value) {
        apply(sp.edit().putLong(key, value));
    }

    @Override
    public void save(@NonNull String key, double value) {
        // Stores the exact bit pattern, so precision is kept. For example, 1.5 is stored as
        // 0x3FF8000000000000 and read back as 1.5. A key written this way must be read with
        // getDouble, because getLong would return the raw bits.
        apply(sp.edit().putLong(key, Double.doubleToRawLongBits(value)));
    }

    @Override
    public void save(@NonNull String key, float value) {
        apply(sp.edit().putFloat(key, value));
    }

    @Override
    public void save(@NonNull String key, boolean value) {
        apply(sp.edit().putBoolean(key, value));
    }

    @Override
    public void save(@NonNull String key, @NonNull String value) {
        apply(sp.edit().putString(key, value));
    }

    @Override
    public void save(@NonNull String key, @NonNull Set<String> value) {
        apply(sp.edit().putStringSet(key, value));
    }

    @Override
    public void save(@NonNull String key, @NonNull byte[] value) {
        // DEFAULT flags wrap lines and end with a newline. For example, bytes {1,2,3} are stored
        // as "AQID\n", and Base64.decode with DEFAULT accepts that form.
        apply(sp.edit().putString(key, Base64.encodeToString(value, Base64.DEFAULT)));
    }

    @Override
    public int getInt(@NonNull String key) {
        // A missing key reads as 0.
        return sp.getInt(key, 0);
    }

    @Override
    public int getInt(@NonNull String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    @Override
    public long getLong(@NonNull String key) {
        return sp.getLong(key, 0);
    }

    @Override
    public long getLong(@NonNull String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    @Override
    public double getDouble(@NonNull String key) {
        // doubleToLongBits(0) is 0L, so a missing key decodes back to 0.0. For non-NaN values this
        // matches the raw bits written by save.
        return Double.longBitsToDouble(sp.getLong(key, Double.doubleToLongBits(0)));
    }

    @Override
    public double getDouble(@NonNull String key, double defValue) {
        return Double.longBitsToDouble(sp.getLong(key, Double.doubleToLongBits(defValue)));
    }

    @Override
    public float getFloat(@NonNull String key) {
        return sp.getFloat(key, 0);
    }

    @Override
    public float getFloat(@NonNull String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    @Override
    public boolean getBool(@NonNull String key) {
        return sp.getBoolean(key, false);
    }

    @Override
    public boolean getBool(@NonNull String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    @Override
    public String getString(@NonNull String key) {
        // A missing key yields an empty string rather than null.
        return sp.getString(key, "");
    }

    @Override
    public String getString(@NonNull String key, @NonNull String defValue) {
        return sp.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key) {
        // Collections.emptySet is immutable, and SharedPreferences sets must not be modified
        // either, so callers should copy before changing the result.
        return sp.getStringSet(key, Collections.emptySet());
    }

    @Override
    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defValue) {
        return sp.getStringSet(key, defValue);
    }

    @Override
    public byte[] getBytes(@NonNull String key) {
        // A missing key decodes "" to an empty array rather than null.
        return Base64.decode(sp.getString(key, ""), Base64.DEFAULT);
    }

    @Override
    public void removeValuesForKeys(@NonNull String[] keys) {
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty array still applies an empty editor, so the call has no effect on the
        // stored data.
        if (keys != null) {
            for (String key : keys) {
                editor.remove(key);
            }
        }
        apply(editor);
    }

    @Override
    public Set<String> allKeys() {
        // The keys include doubles and byte arrays stored in their encoded form.
        return sp.getAll().keySet();
    }

    @Override
    public boolean containsKey(@NonNull String key) {
        return sp.contains(key);
    }

    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void sync() {
        // Applies an empty editor through the same path as writes, so on newer SDKs this does not
        // wait for the disk write.
        apply(sp.edit());
    }

    /**
     * apply writes to disk asynchronously and is available from API 9. commit is synchronous and
     * returns a success flag, which is ignored here.
     */
    private void apply(SharedPreferences.Editor edit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            edit.apply();
        } else {
            edit.commit();
        }
    }
}
