/*
 * Gathers a point-in-time snapshot of device, app and resource details into a plain object. Its
 * toString is logged before uploads and forms the basic section of BlockInfo reports. Device, CPU,
 * network and memory values come from Build, MonitorUtils and NetworkUtil. App version, channel
 * and uid come from the GULogConfig held by the GULogTask singleton, when that config exists.
 */
package com.tencent.gamematrix.gubase.log.core;

import android.os.Build;

import com.tencent.gamematrix.gubase.log.api.GULogConfig;
import com.tencent.gamematrix.gubase.log.api.GULogTask;
import com.tencent.gamematrix.gubase.log.utils.MonitorUtils;
import com.tencent.gamematrix.gubase.log.utils.NetworkUtil;

public class TerminalBaseInfo {
    /**
     * osVersion and appVersion start as "" and cpuCoreNum as -1. The other fields start null, and
     * newInstance never sets processName, so it prints as null.
     */
    public String osVersion = "";
    public String phoneModel;
    public int cpuCoreNum = -1;
    public String uid;
    public String processName;
    public String appVersion = "";
    public String appChannel;
    public String operator;
    public String network;
    public String freeMemory;
    public String totalMemory;

    public static TerminalBaseInfo newInstance() {
        TerminalBaseInfo terminalBaseInfo = new TerminalBaseInfo();
        // This is null before initConfig. The app fields then keep their defaults: appVersion ""
        // and null channel and uid.
        GULogConfig config = GULogTask.getInstance().getGLConfig();

        // Brand and model are joined with a hyphen.
        terminalBaseInfo.phoneModel = Build.BRAND + "-" + Build.MODEL;
        terminalBaseInfo.osVersion = Build.VERSION.RELEASE;
        if (config != null) {
            terminalBaseInfo.appVersion = config.appVersion;
            terminalBaseInfo.appChannel = config.appChannel;
            terminalBaseInfo.uid = config.uid;
        }

        terminalBaseInfo.cpuCoreNum = MonitorUtils.getNumCores();
        terminalBaseInfo.network = NetworkUtil.getActiveNetworkString(MonitorUtils.getAppContext());
        terminalBaseInfo.operator = NetworkUtil.getNetworkOperatorName(MonitorUtils.getAppContext());
        // Memory figures are stored as decimal text of whatever numbers MonitorUtils returns.
        terminalBaseInfo.freeMemory = String.valueOf(MonitorUtils.getFreeMemory());
        terminalBaseInfo.totalMemory = String.valueOf(MonitorUtils.getTotalMemory());

        return terminalBaseInfo;
    }

    @Override
    public String toString() {
        return "TerminalBaseInfo{" +
                "osVersion='" + osVersion + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", cpuCoreNum=" + cpuCoreNum +
                ", uid='" + uid + '\'' +
                ", processName='" + processName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appChannel='" + appChannel + '\'' +
                ", operator='" + operator + '\'' +
                ", network='" + network + '\'' +
                ", freeMemory='" + freeMemory + '\'' +
                ", totalMemory='" + totalMemory + '\'' +
                '}';
    }
}
