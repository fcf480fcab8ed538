/*
 * Process-wide singleton that collects performance values as string key/value pairs. The holder
 * class INNER creates the instance, and Java initialises that class on first use, normally through
 * getInstance. setPrefValue stores a value only while CgXdanceTriger.isOpenPerf is true, and a
 * repeated key overwrites the old value.
 */
package com.tencent.mirora.xdancesdk.report;

import android.annotation.SuppressLint;

import com.tencent.gamereva.xdancesdk.CgXdanceTriger;

import java.util.HashMap;

/**
 * 性能上报类
 */
public class PerfReporter {

    private static final String TAG = "PerfReporter";

    private PerfReporter() {
    };

    public static class INNER {
        @SuppressLint("StaticFieldLeak")
        public static PerfReporter INSTANCE = new PerfReporter();

        private INNER() {
        }
    }

    public static PerfReporter getInstance() {
        return INNER.INSTANCE;
    }

    public HashMap<String, String> perfMap = new HashMap<>();

    /**
     * 获取性能数据
     */
    public String getPrefValueStr() {
        // Joins entries as "key:value" lines separated by newlines, with no trailing newline, in
        // HashMap iteration order, which is unspecified; an empty map gives an empty string.
        StringBuilder sbLog = new StringBuilder();
        boolean isFirst = true;
        for (String key : perfMap.keySet()) {
            String perfInfo = perfMap.get(key);
            if (isFirst) {
                isFirst = false;
            } else {
                sbLog.append("\n");
            }
            sbLog.append(key).append(":").append(perfInfo);
        }
        return sbLog.toString();
    }

    /**
     * 设置性能数据
     *
     * @param key
     * @param prefValue
     */
    public void setPrefValue(String key, String prefValue) {
        if(!CgXdanceTriger.isOpenPerf){
            return;
        }
        perfMap.put(key, prefValue);
        return;
    }

}
