/*
 * A single shared cache facade that passes each ICacheModule call to one storage backend, either
 * MmkvModule or SpModule. The backend is chosen in init and can be swapped later with setUseMmkv
 * or setUseSp. On top of that backend it stores per-user responses with an expiry time. It also
 * keeps some in-memory app state as plain fields, which are never written to storage. init must
 * run before any save or get call, because the backend field stays null until then.
 */
package com.tencent.gamerevacommon.framework.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.model.FaceSaldInfo;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.BaseModule;
import com.tencent.gamerevacommon.framework.cache.mmkv.MmkvModule;
import com.tencent.gamerevacommon.framework.cache.sharepreference.SpModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 缓存模块
 */
public class CacheModule extends BaseModule implements ICacheModule {
    /**
     * Reuses the storage module tag, so all cache log lines can be filtered together.
     */
    private static final String TAG = CacheConfig.TAG;

    /**
     * Holder idiom: the JVM builds INSTANCE on the first getInstance call, and class
     * initialisation makes that creation happen only once across threads.
     */
    private static class INNER {
        /**
         * The lint warning is suppressed because the singleton keeps a Context after init, which
         * setUseMmkv and setUseSp read back as mContext.
         */
        @SuppressLint("StaticFieldLeak")
        static CacheModule INSTANCE = new CacheModule();
    }

    public static CacheModule getInstance() {
        return INNER.INSTANCE;
    }


    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private CacheModule() {
    }

    /**
     * The active backend. It is null until init runs, and it stays null when init returns early
     * for the isForJiguang case.
     */
    private ICacheModule mCacheModule = null;

    /**
     * Decides which backend init picks. The setters below flip it, so it always matches the type
     * of mCacheModule once a backend is set.
     */
    private boolean isUseMmkv = true;

    @Override
    public void init(Context context) {
        super.init(context);
        // Returns before any backend is chosen, so in this mode only the null-checked lifecycle
        // methods can be called without a NullPointerException.
        if (TVConfig.getInstance().isForJiguang()) {
            return;
        }



        // 初始化 模块
        UfoLog.d(TAG, "CacheModule/init: " + CacheConfig.snapShot());
        if (isUseMmkv) {
            mCacheModule = MmkvModule.getInstance();
        } else {
            mCacheModule = SpModule.getInstance();
        }
        // The backend has to be initialised with the Context before any save or get call reaches
        // it.
        mCacheModule.init(context);
    }

    /**
     * Does nothing if MMKV is already active. Otherwise it switches and initialises MMKV with
     * mContext, so call it after init. No keys are copied from the old backend, so values saved in
     * SharedPreferences are not visible afterwards.
     */
    public void setUseMmkv() {
        if (isUseMmkv) {
            return;
        }
        isUseMmkv = true;
        mCacheModule = MmkvModule.getInstance();
        mCacheModule.init(mContext);
    }

    /**
     * This mirrors setUseMmkv: it does nothing if SharedPreferences is already active, and it
     * copies no existing data across.
     */
    public void setUseSp() {
        if (!isUseMmkv) {
            return;
        }
        isUseMmkv = false;
        mCacheModule = SpModule.getInstance();
        mCacheModule.init(mContext);
    }

    @Override
    public void release() {
        UfoLog.d(TAG, "CacheModule/release: ");
        // The null check lets release, lowMemory and trimMemory run safely even when no backend
        // was ever set.
        if (mCacheModule != null) {
            mCacheModule.release();
        }
    }

    @Override
    public void lowMemory() {
        UfoLog.d(TAG, "CacheModule/lowMemory: ");
        if (mCacheModule != null) {
            mCacheModule.lowMemory();
        }
    }

    @Override
    public void trimMemory(int level) {
        UfoLog.d(TAG, "CacheModule/trimMemory: level = " + level);
        if (mCacheModule != null) {
            mCacheModule.trimMemory(level);
        }
    }

    /**
     * Gives callers the backend itself, bypassing the response helpers and the in-memory fields
     * below.
     */
    public ICacheModule getCacher() {
        return mCacheModule;
    }

    /**
     * Every data method from here on forwards straight to mCacheModule without a null check, so it
     * throws if called before a backend exists.
     */
    @Override
    public void save(@NonNull String key, int value) {
        mCacheModule.save(key, value);
    }

    @Override
    public void save(@NonNull String key, long value) {
        mCacheModule.save(key, value);
    }

    @Override
    public void save(@NonNull String key, double value) {
        mCacheModule.save(key, value);
    }

    @Override
    public void save(@NonNull String key, float value) {
        mCacheModule.save(key, value);
    }

    @Override
    public void save(@NonNull String key, boolean value) {
        mCacheModule.save(key, value);
    }

    @Override
    public void save(@NonNull String key, @NonNull String value) {
        mCacheModule.save(key, value);
    }

    @Override
    public void save(@NonNull String key, @NonNull Set<String> value) {
        mCacheModule.save(key, value);
    }

    @Override
    public void save(@NonNull String key, @NonNull byte[] value) {
        mCacheModule.save(key, value);
    }

    @Override
    public int getInt(@NonNull String key) {
        return mCacheModule.getInt(key);
    }

    @Override
    public int getInt(@NonNull String key, int defaultValue) {
        return mCacheModule.getInt(key, defaultValue);
    }

    @Override
    public long getLong(@NonNull String key) {
        return mCacheModule.getLong(key);
    }

    @Override
    public long getLong(@NonNull String key, long defaultValue) {
        return mCacheModule.getLong(key, defaultValue);
    }

    @Override
    public double getDouble(@NonNull String key) {
        return mCacheModule.getDouble(key);
    }

    @Override
    public double getDouble(@NonNull String key, double defaultValue) {
        return mCacheModule.getDouble(key, defaultValue);
    }

    @Override
    public float getFloat(@NonNull String key) {
        return mCacheModule.getFloat(key);
    }

    @Override
    public float getFloat(@NonNull String key, float defaultValue) {
        return mCacheModule.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBool(@NonNull String key) {
        return mCacheModule.getBool(key);
    }

    @Override
    public boolean getBool(@NonNull String key, boolean defaultValue) {
        return mCacheModule.getBool(key, defaultValue);
    }

    @Override
    public String getString(@NonNull String key) {
        return mCacheModule.getString(key);
    }

    @Override
    public String getString(@NonNull String key, @NonNull String defaultValue) {
        return mCacheModule.getString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key) {
        return mCacheModule.getStringSet(key);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key, @NonNull Set<String> defaultValues) {
        return mCacheModule.getStringSet(key, defaultValues);
    }

    @Override
    public byte[] getBytes(@NonNull String key) {
        return mCacheModule.getBytes(key);
    }

    @Override
    public void removeValuesForKeys(@NonNull String[] keys) {
        mCacheModule.removeValuesForKeys(keys);
    }

    @Override
    public Set<String> allKeys() {
        return mCacheModule.allKeys();
    }

    @Override
    public boolean containsKey(@NonNull String key) {
        return mCacheModule.containsKey(key);
    }

    @Override
    public void clearMemoryCache() {
        mCacheModule.clearMemoryCache();
    }

    @Override
    public void sync() {
        mCacheModule.sync();
    }

    /**
     * Saves a response together with an absolute expiry time of now plus time. For example, time =
     * 60000 at now = 1,000,000 stores an expiry of 1,060,000. Calls with an empty key, an empty
     * value or a time of zero or less are ignored.
     */
    public void putResponse(@NonNull String key, String value, long time) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || time <= 0) {
            return;
        }
        mCacheModule.save(getResponseKey(key), value);
        // The sum is a long, so the long overload stores it, and getResponse reads it back with
        // getLong.
        mCacheModule.save(getResponseTimeKey(key), System.currentTimeMillis() + time);
    }

    /**
     * Removes a response by overwriting it rather than deleting the keys. The empty string alone
     * is enough for getResponse to return null.
     */
    public void removeResponse(@NonNull String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mCacheModule.save(getResponseKey(key), "");
        mCacheModule.save(getResponseTimeKey(key), 0);
    }

    /**
     * Returns null when the stored string is empty. Otherwise it compares the expiry with now, and
     * the check is inclusive: with an expiry of 1,060,000, the value is returned at now =
     * 1,060,000 and null at 1,060,001. Expired entries stay in storage until they are overwritten.
     */
    public String getResponse(@NonNull String key) {
        String response = mCacheModule.getString(getResponseKey(key));
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        long timeEnd = mCacheModule.getLong(getResponseTimeKey(key));
        if (timeEnd >= System.currentTimeMillis()) {
            return response;
        }
        return null;
    }

    /**
     * Puts the current user id into the key, for example "response_key_home_uid_42", so each user
     * gets separate responses. Logging in or out changes the key, so responses saved under the
     * other state are not found.
     */
    private String getResponseKey(String key) {
        User user = UserModule.getInstance().getUser();
        if (user != null) {
            return "response_key_" + key + "_uid_" + user.getUserId();
        } else {
            return "response_key_" + key + "_no_user";
        }
    }

    /**
     * Uses a different prefix from getResponseKey, so the value and its expiry never share a
     * storage key.
     */
    private String getResponseTimeKey(String key) {
        User user = UserModule.getInstance().getUser();
        if (user != null) {
            return "response_time_key_" + key + "_uid_" + user.getUserId();
        } else {
            return "response_time_key_" + key + "_no_user";
        }
    }

    public static final String BAND_WIDTH_LIMIT = "bandwidthLimit";

    /**
     * These public flags live only in memory on the singleton and are never saved to the backend.
     */
    public boolean isBackgoundSoundOn;
    public boolean isInputSoundOn;

    /**
     * This field and the ones below are held only in memory. They are lost when the process ends
     * and start as null or 0.
     */
    private FaceSaldInfo mOpenAppFaceSaldInfo;
    private List<FaceSaldInfo> mSpecifiedTimeFaceSaldInfos;

    private List<Integer> mBannerIdList;

    private XiaoWoPayInfo xiaoWoPayInfo;

    private Map<String, Integer> mMessageInfos;

    private long guideBeginTime;

    public void setSpecifiedTimeFaceSaldInfos(List<FaceSaldInfo> mSpecifiedTimeFaceSaldInfos) {
        this.mSpecifiedTimeFaceSaldInfos = mSpecifiedTimeFaceSaldInfos;
    }

    public List<FaceSaldInfo> getSpecifiedTimeFaceSaldInfos() {
        return mSpecifiedTimeFaceSaldInfos;
    }

    public void setOpenAppFaceSaldInfos(FaceSaldInfo mOpenAppFaceSaldInfo) {
        this.mOpenAppFaceSaldInfo = mOpenAppFaceSaldInfo;
    }

    public FaceSaldInfo getOpenAppFaceSaldInfos() {
        return mOpenAppFaceSaldInfo;
    }

    public void setBannerIdList(List<Integer> mBannerIdList) {
        this.mBannerIdList = mBannerIdList;
    }

    public List<Integer> getBannerIdList() {
        // Returns a new empty list when nothing has been set, so anything added to that list is
        // not kept. Once a list is set, the same reference is returned each time.
        return mBannerIdList == null ? new ArrayList<Integer>() : mBannerIdList;
    }

    /**
     * 小沃计费信息
     */
    public static class XiaoWoPayInfo {
        private String iaspuserid;
        private String iaspadsl;
        private String iaspmac;//mac地址
        private String iaspip;//指本机ip地址
        private String providerid;

        /**
         * Fills all five fields from the arguments as given, with no checks. The setters below can
         * then change each field on its own.
         */
        public XiaoWoPayInfo(String iaspuserid, String iaspadsl, String iaspmac, String iaspip, String providerid) {
            this.iaspuserid = iaspuserid;
            this.iaspadsl = iaspadsl;
            this.iaspmac = iaspmac;
            this.iaspip = iaspip;
            this.providerid = providerid;
        }

        public String getIaspuserid() {
            return iaspuserid;
        }

        public void setIaspuserid(String iaspuserid) {
            this.iaspuserid = iaspuserid;
        }

        public String getIaspadsl() {
            return iaspadsl;
        }

        public void setIaspadsl(String iaspadsl) {
            this.iaspadsl = iaspadsl;
        }

        public String getIaspmac() {
            return iaspmac;
        }

        public void setIaspmac(String iaspmac) {
            this.iaspmac = iaspmac;
        }

        public String getIaspip() {
            return iaspip;
        }

        public void setIaspip(String iaspip) {
            this.iaspip = iaspip;
        }

        public String getProviderid() {
            return providerid;
        }

        public void setProviderid(String providerid) {
            this.providerid = providerid;
        }
    }


    public XiaoWoPayInfo getXiaoWoPayInfo() {
        return xiaoWoPayInfo;
    }

    public void setXiaoWoPayInfo(XiaoWoPayInfo xiaoWoPayInfo) {
        this.xiaoWoPayInfo = xiaoWoPayInfo;
    }

    public Map<String, Integer> getMessageInfos() {
        // Works like getBannerIdList: a new empty map is returned while none has been set, so
        // entries put into it are discarded.
        return mMessageInfos == null ? new HashMap<String, Integer>() : mMessageInfos;
    }

    public void setMessageInfos(Map<String, Integer> mMessageInfos) {
        this.mMessageInfos = mMessageInfos;
    }

    /**
     * Stored only in memory; getHomeGuideBeginTime returns 0 until this is called.
     */
    public void setHomeGuideBeginTime(long guideBeginTime) {
        this.guideBeginTime = guideBeginTime;
    }

    public long getHomeGuideBeginTime() {
        return this.guideBeginTime;
    }
}
