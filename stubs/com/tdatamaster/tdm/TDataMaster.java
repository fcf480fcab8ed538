// Stand-in for the TDataMaster reporting SDK's entry point com.tdatamaster.tdm.TDataMaster. Reporting
// is a service that is not rebuilt here: the settings and device info are kept, events are dropped.
// Callers may set the private static mApplication by reflection, so that field is kept too.
package com.tdatamaster.tdm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDataMaster {

    private static Context mApplication;
    private static final TDataMaster INSTANCE = new TDataMaster();

    private final Map<String, String> deviceInfo = new HashMap<>();
    private String appId;
    private String channel;
    private String appKey;
    private int logLevel;
    private boolean deviceInfoEnabled;

    private TDataMaster() {
    }

    public static TDataMaster getInstance() {
        return INSTANCE;
    }

    public synchronized void setLogLevel(int level) {
        logLevel = level;
    }

    public synchronized void initialize(Context context) {
        if (context != null) {
            mApplication = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized void initialize(String appId, String channel, String appKey, Context context) {
        this.appId = appId;
        this.channel = channel;
        this.appKey = appKey;
        initialize(context);
    }

    public synchronized void enableDeviceInfo(boolean enable) {
        deviceInfoEnabled = enable;
    }

    public synchronized void setDeviceInfo(String key, String value) {
        deviceInfo.put(key, value);
    }

    public synchronized String getStringDeviceInfo(String key) {
        String value = deviceInfo.get(key);
        return value == null ? "" : value;
    }

    /** The event is dropped. */
    public void reportEvent(int srcId, String eventName, Map<String, String> properties) {
    }

    /** The data is dropped. */
    public void reportBinary(int srcId, String eventName, byte[] data, int length) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
