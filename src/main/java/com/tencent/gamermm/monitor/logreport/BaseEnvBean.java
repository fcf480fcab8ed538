/*
 * Collects a snapshot of the device and app environment when an instance is built: model, OS
 * version, screen, CPU, root state, network type, storage, RAM, app version and SIM operator. It
 * renders the snapshot either as a pipe-separated summary or as JSON through Gson. All querying
 * happens in the constructor, so every new instance reflects the device at that moment, including
 * the ones made inside toJson and as the fromJson fallback. Storage sizes are held as float
 * gigabytes and RAM as whole megabytes.
 */
package com.tencent.gamermm.monitor.logreport;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.deviceinfo.EasyDeviceMod;
import com.tencent.gamematrix.gubase.util.deviceinfo.EasyDisplayMod;
import com.tencent.gamematrix.gubase.util.deviceinfo.EasyMemoryMod;
import com.tencent.gamematrix.gubase.util.deviceinfo.EasyNetworkMod;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;

public class BaseEnvBean {

    // model version ps
    public String szModel;
    public String szVersion;
    public String szResolution;
    public String szCpu;
    public boolean bRooted;
    public String szNet;
    // 磁盘总的
    public float iTotalStorage;
    // 磁盘剩余
    public float iFreeStorage;
    // SDcard 总的
    public float iTotalExtStorage;
    // SDcard 剩余
    public float iFreeExtStorage;

    // rom 总的
    public float iTotalIntStorage;
    // rom 剩余
    public float iFreeIntStorage;
    // ram 总的
    public int iTotalRam;
    // ram 剩余
    public int iFreeRam;

    public String szAppVersion;
    public String szOperator;

    /**
     * Gson skips transient fields, so this value is left out of toJson output and ignored by
     * fromJson; the constructor does not set it.
     */
    public transient String szWifiSSID;

    /**
     * Reads every field except szWifiSSID through the application context from LibraryHelper, so
     * each construction queries the file system and system services on the calling thread.
     */
    public BaseEnvBean() {
        EasyDeviceMod easyDeviceMod = new EasyDeviceMod(LibraryHelper.getAppContext());
        EasyMemoryMod easyMemoryMod = new EasyMemoryMod(LibraryHelper.getAppContext());
        EasyDisplayMod easyDisplayMod = new EasyDisplayMod(LibraryHelper.getAppContext());
        EasyNetworkMod easyNetworkMod = new EasyNetworkMod(LibraryHelper.getAppContext());

        // model version ps
        this.szModel = easyDeviceMod.getManufacturer() + " " + easyDeviceMod.getModel();
        this.szVersion = easyDeviceMod.getOSVersion();
        this.szResolution = easyDisplayMod.getResolution();
        this.szCpu = easyDeviceMod.getHardware();
        this.bRooted = easyDeviceMod.isDeviceRooted();
        // getNetType turns the numeric network code into a label, and any code it does not map
        // becomes "Unknown".
        this.szNet = getNetType(easyNetworkMod.getNetworkType());
        // 磁盘总的
        this.iTotalStorage = easyMemoryMod.convertToGb(FileUtil.getTotalStorageSize());
        // 磁盘剩余
        this.iFreeStorage = easyMemoryMod.convertToGb(FileUtil.getAvailableStorageSize());

        // sdcard 总的
        this.iTotalExtStorage = easyMemoryMod.convertToGb(FileUtil.getTotalExternalStorageSize());
        // sdcard 剩余
        this.iFreeExtStorage = easyMemoryMod.convertToGb(FileUtil.getAvailableExternalStorageSize());

        // rom 总的
        this.iTotalIntStorage = easyMemoryMod.convertToGb(FileUtil.getTotalInternalStorageSize());
        // rom 剩余
        this.iFreeIntStorage = easyMemoryMod.convertToGb(FileUtil.getAvailableInternalStorageSize());

        // RAM comes from ActivityManager.MemoryInfo when that service is available, and the int
        // cast drops any fraction left by convertToMb.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) LibraryHelper.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            this.iTotalRam = (int) easyMemoryMod.convertToMb(memoryInfo.totalMem);
            this.iFreeRam = (int) easyMemoryMod.convertToMb(memoryInfo.availMem);
        } else {
            // Without ActivityManager there is no free-memory figure, so free RAM is reported as
            // equal to total.
            this.iTotalRam = (int) easyMemoryMod.convertToMb(easyMemoryMod.getTotalRAM());
            this.iFreeRam = this.iTotalRam;
        }
        this.szAppVersion = SystemUtil.getFullVersion(LibraryHelper.getAppContext());

        TelephonyManager telephonyManager = (TelephonyManager) LibraryHelper.getAppContext()
                .getSystemService(LibraryHelper.getAppContext().TELEPHONY_SERVICE);
        // A missing TelephonyManager gives an empty operator name rather than null.
        this.szOperator = telephonyManager != null ? telephonyManager.getSimOperatorName() : "";
    }

    /**
     * Returns the SSID only when EasyNetworkMod reports code 1, which getNetType labels WIFI, and
     * a WifiManager exists; otherwise it returns an empty string.
     */
    private String getWifiSSID() {
        int net = new EasyNetworkMod(LibraryHelper.getAppContext()).getNetworkType();
        WifiManager wifiManager = ((WifiManager) LibraryHelper.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE));
        return net == 1 && wifiManager !=null ? wifiManager.getConnectionInfo().getSSID() : "";
    }

    /**
     * Fields are joined with '|' in a fixed order. RAM appears as whole numbers "free/total", and
     * storage and external storage use two decimals, so 1.5f and 64f give "1.50/64.00". Internal
     * storage and the operator are left out, and String.format uses the default locale, so the
     * decimal separator can differ by device.
     */
    public String toBriefString() {
        return szModel + "|" +
                szVersion + "|" +
                szResolution + "|" +
                szCpu + "|" +
                bRooted + "|" +
                szNet + "|" +
                String.format("%d/%d", iFreeRam, iTotalRam) + "|" +
                String.format("%.2f/%.2f", iFreeStorage, iTotalStorage) + "|" +
                String.format("%.2f/%.2f", iFreeExtStorage, iTotalExtStorage) + "|" +
                szAppVersion;
    }

    /**
     * A malformed string falls back to a fresh snapshot of the current device instead of throwing.
     */
    public static BaseEnvBean fromJson(String json) {
        try {
            return new Gson().fromJson(json, BaseEnvBean.class);
        } catch (JsonSyntaxException e) {
            return new BaseEnvBean();
        }
    }

    /**
     * Serializes a newly built snapshot, not an existing instance; a Gson I/O failure yields an
     * empty string.
     */
    public static String toJson() {
        BaseEnvBean baseEnvBean = new BaseEnvBean();
        try {
            return new Gson().toJson(baseEnvBean);
        } catch (JsonIOException e) {
            return "";
        }
    }


    // Maps EasyNetworkMod network type codes to a label
    private String getNetType(int type) {
        // Only codes 1, 3, 4 and 5 get a label.
        switch (type) {
            case 1:
                return "WIFI";
            case 3:
                return "2G";
            case 4:
                return "3G";
            case 5:
                return "4G";
            default:
                return "Unknown";
        }
    }
}
