/*
 * Collects a snapshot of the device and app environment in the constructor, from the device-info
 * helpers, FileUtil sizes, ActivityManager and TelephonyManager, all read through LibraryHelper's
 * app context. toJson builds a fresh snapshot and serialises it with Gson. fromJson parses one
 * back and falls back to a newly collected snapshot on malformed input. toBriefString joins the
 * main fields with pipes into a single line.
 */
package com.tencent.gamematrix.gubase.util.base;

import android.annotation.SuppressLint;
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
import com.tencent.gamematrix.gubase.util.util.utilcode.util.NetworkUtils;

/**
 * 终端的运行环境参数
 */
public class BaseEnvBean {
    public String szModel; //设备型号
    public String szVersion; //系统版本号
    public String szResolution; //设备屏幕分辨率
    public String szCpu; //cpu型号
    public boolean bRooted; //是否root
    public String szNet; //网络连接类型，5G\4G\3G等
    /**
     * The storage fields below hold gigabytes, as converted by convertToGb in the constructor.
     */
    public float iTotalStorage; //总ROM存储空间
    public float iFreeStorage; //可用ROM存储空间
    public float iTotalExtStorage; //存储卡空间
    public float iFreeExtStorage; //可用存储卡空间
    public float iTotalIntStorage; //内置存储卡空间
    public float iFreeIntStorage; //可用内置存储卡空间
    /**
     * The RAM fields hold megabytes, truncated to int.
     */
    public int iTotalRam; //总内存
    public int iFreeRam; //可用内存
    public String szAppVersion; //APP版本信息
    public String szOperator; //SIM卡运营商,e.g. 中国移动
    public transient String szWifiSSID; //wifi SSID

    /**
     * 采集当前终端的运行环境参数
     */
    @SuppressLint("MissingPermission")
    public BaseEnvBean() {
        EasyDeviceMod em_device = new EasyDeviceMod(LibraryHelper.getAppContext());
        EasyMemoryMod em_mem = new EasyMemoryMod(LibraryHelper.getAppContext());
        EasyDisplayMod em_display = new EasyDisplayMod(LibraryHelper.getAppContext());
        EasyNetworkMod em_network = new EasyNetworkMod(LibraryHelper.getAppContext());

        // 获取终端型号(厂商 + 型号)
        szModel = em_device.getManufacturer() + " " + em_device.getModel();
        // 获取系统版本
        szVersion = em_device.getOSVersion();
        // 获取屏幕分辨率
        szResolution = em_display.getResolution();
        // 获取CPU型号
        szCpu = em_device.getHardware();
        // 检查是否root
        bRooted = em_device.isDeviceRooted();
        // 获取网络类型
        szNet = getNetType(NetworkUtils.getNetworkType());

        // 获取终端内部ROM存储空间
        iTotalStorage = em_mem.convertToGb(FileUtil.getTotalStorageSize());
        // Each byte count from FileUtil is converted to gigabytes as a float, so fractions such as
        // 12.35 GB are kept.
        iFreeStorage = em_mem.convertToGb(FileUtil.getAvailableStorageSize());

        // 获取存储卡空间
        iTotalExtStorage = em_mem.convertToGb(FileUtil.getTotalExternalStorageSize());
        iFreeExtStorage = em_mem.convertToGb(FileUtil.getAvailableExternalStorageSize());

        // 获取内置存储卡空间
        iTotalIntStorage = em_mem.convertToGb(FileUtil.getTotalInternalStorageSize());
        iFreeIntStorage = em_mem.convertToGb(FileUtil.getAvailableInternalStorageSize());

        // 获取系统内存信息
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) LibraryHelper.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager only total RAM can be read, so free RAM is reported as equal
        // to total.
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);
            iTotalRam = (int) em_mem.convertToMb(mi.totalMem);
            iFreeRam = (int) em_mem.convertToMb(mi.availMem);
        } else {
            iTotalRam = (int) em_mem.convertToMb(em_mem.getTotalRAM());
            iFreeRam = iTotalRam;
        }

        // 获取App版本信息
        szAppVersion = SystemUtil.getFullVersion(LibraryHelper.getAppContext());

        // 获取移动运营商名称
        TelephonyManager telephonyManager = (TelephonyManager) LibraryHelper.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // An empty string, not null, is stored when no TelephonyManager is available.
        szOperator = telephonyManager != null ? telephonyManager.getSimOperatorName() : "";

        // The SSID is not queried here; a fixed value is stored, and because the field is
        // transient Gson leaves it out of the JSON.
        szWifiSSID = "unknown";
    }

    /**
     * 获取 JSON String
     */
    public static String toJson(){

        // Each call measures the device again, so two calls can give different JSON.
        BaseEnvBean vo = new BaseEnvBean();
        try {
            return new Gson().toJson(vo);
        } catch (JsonIOException e) {
            // A Gson IO failure yields an empty string instead of an exception.
            return "";
        }
    }

    /**
     * JSON String to Object
     *
     * @param json 需要解析的JSON
     */
    public static BaseEnvBean fromJson(String json) {
        try {
            // Gson creates the object through the no-argument constructor, so any field missing
            // from the JSON keeps the value just measured on this device.
            return new Gson().fromJson(json, BaseEnvBean.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON gives a snapshot of the current device instead of an exception.
            return new BaseEnvBean();
        }
    }

    /**
     * String.format uses the default locale, so in some locales the decimals print with a comma.
     */
    @SuppressLint("DefaultLocale")
    public String toBriefString() {
        // Gives a line such as model|os|res|cpu|false|4G|1800/3900|12.35/64.00|3.10/32.00|version,
        // with free before total. Internal-card storage is left out.
        String sb = szModel +
                "|" + szVersion +
                "|" + szResolution +
                "|" + szCpu +
                "|" + bRooted +
                "|" + szNet +
                "|" + String.format("%d/%d", iFreeRam,iTotalRam) +
                "|" + String.format("%.2f/%.2f", iFreeStorage,iTotalStorage) +
                "|" + String.format("%.2f/%.2f", iFreeExtStorage,iTotalExtStorage) +
                "|" + szAppVersion;

        return sb;
    }

    private String getNetType(NetworkUtils.NetworkType type) {
        // Only the five listed types get a label; any other NetworkType constant maps to
        // "Unknown".
        switch (type) {
            case NETWORK_2G:
                return"2G";
            case NETWORK_3G:
                return"3G";
            case NETWORK_4G:
                return"4G";
            case NETWORK_5G:
                return"5G";
            case NETWORK_WIFI:
                return"WIFI";
            default:
                return"Unknown";
        }
    }

    @SuppressLint("MissingPermission")
    private String getWifiSSID() {
        EasyNetworkMod em_network = new EasyNetworkMod(LibraryHelper.getAppContext());
        // The SSID is read only when EasyNetworkMod reports type 1 and a WifiManager exists;
        // otherwise the result is an empty string.
        int iNetType = em_network.getNetworkType();
        WifiManager wifiManager = (WifiManager) LibraryHelper.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String sSsid = iNetType == 1 && wifiManager != null ? wifiManager.getConnectionInfo().getSSID() : "";
        return sSsid;
    }
}
