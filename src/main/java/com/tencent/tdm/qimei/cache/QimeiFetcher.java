/*
 * Provides device identifiers for one app key, with a single instance per key kept in a static
 * map. Each identifier getter first returns a value set in the key's config. If none is set, it
 * returns an empty string when the config's flags forbid collection, and otherwise reads the value
 * through QimeiStore under a fixed slot with a matching supplier. startFetch runs the vendor
 * request alongside a ten-second TimeoutTask, and the static accessors let that task and
 * GuardedCallback share this fetcher's lock and answered flag.
 */
package com.tencent.tdm.qimei.cache;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.tdm.qimei.config.AppConfigLoader;
import com.tencent.tdm.qimei.device.FetchListener;
import com.tencent.tdm.qimei.device.PhoneInfo;
import com.tencent.tdm.qimei.device.VendorCallback;
import com.tencent.tdm.qimei.model.ConfigData;
import com.tencent.tdm.qimei.config.ConfigParser;
import com.tencent.tdm.qimei.task.TaskExecutor;
import com.tencent.tdm.qmsp.oaid2.VendorManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The annotation turns off Android lint's missing-permission check for the whole class.
 */
@SuppressLint({"MissingPermission"})
public class QimeiFetcher {
    // Each app key maps to a single shared fetcher, so all of its fetches share one lock and one
    // answered flag.
    public static final Map<String, QimeiFetcher> instances = new ConcurrentHashMap<>();
    public final Object lock = new Object();
    public final String appKey;
    // True once a result has been delivered for the current fetch; startFetch resets it to false.
    public boolean answered = false;

    // Synchronized so the get-then-put happens as one step: two threads asking for a new key
    // receive the same instance. A null key throws NullPointerException, because ConcurrentHashMap
    // rejects null keys.
    public static synchronized QimeiFetcher forAppKey(String str) {
        Map<String, QimeiFetcher> map = instances;
        QimeiFetcher qimeiFetcher = map.get(str);
        if (qimeiFetcher == null) {
            qimeiFetcher = new QimeiFetcher(str);
            map.put(str, qimeiFetcher);
        }
        return qimeiFetcher;
    }

    // Requests vendor info; the timeout task reports 4 if no result arrives within 10 s
    public static void startFetch(QimeiFetcher qimeiFetcher, FetchListener fetchListener) {
        // Reset before anything can report, so the new timeout and callback are able to answer.
        // The flag belongs to the fetcher, not to a single call, so every fetch on one key shares
        // it.
        qimeiFetcher.answered = false;
        // Scheduled before the request, so the timeout is in place even if the vendor answer comes
        // back at once. After 10000 ms it reports 4 unless something has already answered.
        TaskExecutor.getInstance().schedule(10000L, new TimeoutTask(qimeiFetcher, fetchListener));
        PhoneInfo phoneInfo = PhoneInfo.getInstance();
        GuardedCallback guardedCallback = new GuardedCallback(qimeiFetcher, fetchListener);
        if (phoneInfo.context != null) {
            if (phoneInfo.vendorInfo == null) {
                phoneInfo.vendorStartTime = SystemClock.elapsedRealtime();
                new VendorManager().getVendorInfo(phoneInfo.context, new VendorCallback(phoneInfo, guardedCallback));
                return;
            }
            return;
        }
        // Without a context no request is made. Code 3 passes through the guard, which marks the
        // fetch answered, so the later timeout does nothing.
        guardedCallback.onResult(3);
    }

    // Unlike the other getters, the OAID has no config override and no QimeiStore slot; when
    // allowed, it is read from PhoneInfo on every call.
    public String getOaid() {
        if (!AppConfigLoader.get(this.appKey).getConfig().isOaidEnabled()) {
            return "";
        }
        return PhoneInfo.getInstance().getOaid();
    }

    public String getAndroidId() {
        String str = AppConfigLoader.get(this.appKey).getConfig().androidId;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ConfigData config = AppConfigLoader.get(this.appKey).getConfig();
        // Both the per-identifier flag and the global collection flag must be true. If either is
        // false, the getter returns an empty string and caches nothing.
        if (!config.androidIdEnabled || !config.collectEnabled) {
            return "";
        }
        // Uses slot 6; the supplier runs only if that slot is empty both in memory and in the
        // shared file.
        return QimeiStore.getInstance().get(6, new AndroidIdSupplier(this));
    }

    public String getImei() {
        String str = AppConfigLoader.get(this.appKey).getConfig().imei;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ConfigData config = AppConfigLoader.get(this.appKey).getConfig();
        // Collection also needs the strategy flag keyNameSixItem, read by ConfigParser from the
        // config's strategy; IMEI uses slot 1.
        if (!config.imeiEnabled || !config.collectEnabled || !ConfigParser.getBoolean(ConfigParser.BoolConfigKeys.keyNameSixItem, config.strategy).booleanValue()) {
            return "";
        }
        return QimeiStore.getInstance().get(1, new ImeiSupplier(this));
    }

    public String getMeid() {
        String str = AppConfigLoader.get(this.appKey).getConfig().meid;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ConfigData config = AppConfigLoader.get(this.appKey).getConfig();
        // MEID uses the keyNameSevenItem strategy flag and slot 2.
        if (!config.meidEnabled || !config.collectEnabled || !ConfigParser.getBoolean(ConfigParser.BoolConfigKeys.keyNameSevenItem, config.strategy).booleanValue()) {
            return "";
        }
        return QimeiStore.getInstance().get(2, new MeidSupplier(this));
    }

    public String getSerial() {
        String str = AppConfigLoader.get(this.appKey).getConfig().serial;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ConfigData config = AppConfigLoader.get(this.appKey).getConfig();
        // Serial uses the keyNameEightItem strategy flag and slot 4.
        if (!config.serialEnabled || !config.collectEnabled || !ConfigParser.getBoolean(ConfigParser.BoolConfigKeys.keyNameEightItem, config.strategy).booleanValue()) {
            return "";
        }
        return QimeiStore.getInstance().get(4, new SerialSupplier(this));
    }

    public String getAid() {
        String str = AppConfigLoader.get(this.appKey).getConfig().aid;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ConfigData config = AppConfigLoader.get(this.appKey).getConfig();
        // The aid uses the keyNameNineItem strategy flag and slot 5.
        if (!config.aidEnabled || !config.collectEnabled || !ConfigParser.getBoolean(ConfigParser.BoolConfigKeys.keyNameNineItem, config.strategy).booleanValue()) {
            return "";
        }
        return QimeiStore.getInstance().get(5, new AidSupplier(this));
    }

    public String getQimeiCache() {
        String str = AppConfigLoader.get(this.appKey).getConfig().qimeiCache;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        // Only the vendor switch gates this value; collectEnabled is not consulted.
        if (!AppConfigLoader.get(this.appKey).getConfig().isVendorEnabled()) {
            return "";
        }
        // Slot 7 keeps whatever the supplier returns on the first miss, which is an empty string
        // if vendor info has not arrived yet.
        return QimeiStore.getInstance().get(7, new VendorInfoSupplier(this));
    }

    public String getQimei36() {
        String str = AppConfigLoader.get(this.appKey).getConfig().qimei36;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        ConfigData config = AppConfigLoader.get(this.appKey).getConfig();
        // Qimei36 uses the keyNameElevenItem strategy flag and slot 3.
        if (!config.qimei36Enabled || !config.collectEnabled || !ConfigParser.getBoolean(ConfigParser.BoolConfigKeys.keyNameElevenItem, config.strategy).booleanValue()) {
            return "";
        }
        return QimeiStore.getInstance().get(3, new Qimei36Supplier(this));
    }

    // An instance made here rather than through forAppKey has its own lock and answered flag,
    // separate from the shared instance for that key.
    public QimeiFetcher(String str) {
        this.appKey = str;
    }

    // These static accessors give the helper classes this fetcher's lock, flag and key;
    // setAnswered returns the value it stored.
    public static Object getLock(QimeiFetcher qimeiFetcher) {
        return qimeiFetcher.lock;
    }

    public static boolean isAnswered(QimeiFetcher qimeiFetcher) {
        return qimeiFetcher.answered;
    }

    public static boolean setAnswered(QimeiFetcher qimeiFetcher, boolean value) {
        qimeiFetcher.answered = value;
        return value;
    }

    public static String getAppKey(QimeiFetcher qimeiFetcher) {
        return qimeiFetcher.appKey;
    }
}
