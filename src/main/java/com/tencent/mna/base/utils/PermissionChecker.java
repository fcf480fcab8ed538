/*
 * Decides whether each data-collection feature may run by combining a numeric switch from
 * AppConfig with Android's runtime permission state. The per-feature checks that take a
 * RequestType pass the switch value and the caller's request type through checkSwitchPermission,
 * then require fine location. The && short-circuits, so the permission is never queried when the
 * switch rejects. The ARP check probes the `ip neighbor` command on Android Q and later, and the
 * /proc/net/arp file below Q. Everything is static and keeps no state, and every refusal returns
 * false after logging.
 */
package com.tencent.mna.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.mna.base.config.AppConfig;
import com.tencent.mna.config.NetConfig;

import java.io.File;

/**
 * Permission相关
 *
 */
public class PermissionChecker {

    /**
     * ARP开关检查
     *
     * @return 检查结果
     */
    public static boolean checkArpSwitch() {
        // Only 0 closes the switch; 1, 2 or any other value passes here, although
        // checkArpReadPermission demands exactly 2.
        if (AppConfig.getArpSwitch() == 0) {
            Logger2.debug("getRouterInfo checkArpReadPermission arp switch close, return 1");
            return false;
        }
        return true;
    }

    /**
     * 检查ARP信息获取权限
     *
     * @return 检查结果
     */
    public static boolean checkArpReadPermission() {
        // Only switch value 2 enables ARP reading; for example, value 1 passes checkArpSwitch but
        // returns false here.
        if (AppConfig.getArpSwitch() != 2) {
            Logger2.debug("getRouterInfo checkArpReadPermission arp switch not use arp, only icmp");
            return false;
        }
        // From Q on, the arp file is not checked; the command's exit status decides instead.
        if (DeviceInfo.Version.sdkInt >= Build.VERSION_CODES.Q) {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec("ip neighbor");
                // waitFor must come first, because exitValue throws IllegalThreadStateException
                // while the process is still running, and that exception would land in the catch
                // below.
                process.waitFor();
                int ret = process.exitValue();
                if (ret != 0) {
                    Logger2.error("getRouterInfo Q failed to get arp");
                    return false;
                }
            } catch (Exception e) {
                Logger2.error("getRouterInfo Q failed to get arp, exception:" + e);
                return false;
            } finally {
                // The finally block destroys the child process on every path, including the early
                // return on a nonzero exit and any exception.
                if (process != null) {
                    process.destroy();
                }
            }
        } else {
            // Below Q, the file existing and being readable counts as permission.
            File arpFile = new File("/proc/net/arp");
            if (!arpFile.exists()) {
                Logger2.error("getRouterInfo failed to find arp");
                return false;
            }
            if (!arpFile.canRead()) {
                Logger2.error("getRouterInfo failed to read arp");
                return false;
            }
        }
        return true;
    }

    public static boolean checkWifiInfoPermission(Context ctx, RequestType type) {
        return checkSwitchPermission("wifiInfo", AppConfig.getWifiInfoSwitch(), type)
                && checkFineLocationPermission(ctx);
    }

    public static boolean checkWifiScanPermission(Context ctx, RequestType type) {
        return checkSwitchPermission("wifiScan", AppConfig.getWifiScanSwitch(), type)
                && checkFineLocationPermission(ctx);
    }

    public static boolean checkMobileInfoPermission(Context ctx, RequestType type) {
        return checkSwitchPermission("mobileInfo", AppConfig.getMobileInfoSwitch(), type)
                && checkFineLocationPermission(ctx);
    }

    /**
     * 检查单个采样开关权限, 及requestType是否符合预期
     *
     * @param key          开关
     * @param switchValue  开关具体值
     * @param requestType expectType
     * @return 检查结果
     */
    private static boolean checkSwitchPermission(String key, int switchValue, RequestType requestType) {
        // Mapping: 1 accepts any type; 2 accepts only ONLY_ONCE; 3 accepts ONLY_ONCE or
        // ONLY_CHANGE; every other value, including 0 and negatives, rejects. For example, switch
        // 3 with REQ_TYPE_ALWAYS returns false.
        switch (switchValue) {
            case 3:
                // 仅允许ONLY_ONCE和ONLY_CHANGE
                if (requestType == RequestType.REQ_TYPE_ONLY_CHANGE
                        || requestType == RequestType.REQ_TYPE_ONLY_ONCE) {
                    return true;
                }
                // A null requestType fails both comparisons and then throws here on getName; under
                // switch 1 a null requestType is accepted.
                Logger2.debug("check " + key + " Permission fail, switch allow ONLY_ONCE and ONLY_CHANGE"
                        + ", curType:" + requestType.getName());
                return false;
            case 1:
                // 任意申请方式均允许
                return true;
            case 2:
                // 仅允许ONLY_ONCE
                if (requestType == RequestType.REQ_TYPE_ONLY_ONCE) {
                    return true;
                }
                Logger2.debug("check " + key + " Permission fail, switch allow ONLY_ONCE"
                        + ", curType:" + requestType.getName());
                return false;
            default:
                Logger2.debug("check " + key + " Permission fail, switch not open");
                return false;
        }
    }

    public static boolean checkPhoneStatePermission(Context ctx) {
        return checkPermissionGranted(ctx, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkSdCardPermission(Context ctx) {
        // A paste switch of 0 disables this check; any other value defers to the storage
        // permission.
        if (AppConfig.getPasteSwitch() == 0) {
            Logger2.debug("checkSdCardPermission paste switch not open");
            return false;
        }
        return checkPermissionGranted(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 检查BSSID信息获取权限
     */
    public static boolean checkBssidPermission(Context ctx, RequestType type) {
        return checkSwitchPermission("bssid", AppConfig.getBssidSwitch(), type)
                && checkFineLocationPermission(ctx);
    }

    /**
     * 检查LBS信息获取权限
     */
    public static boolean checkLbsPermission(Context ctx) {
        // Unlike the RequestType-based checks, any nonzero LBS switch is enough before the
        // location permission is checked.
        if (AppConfig.getLbsSwitch() == 0) {
            Logger2.debug("checkLbsPermission lbs switch not open");
            return false;
        }
        return checkFineLocationPermission(ctx);
    }

    /**
     * 检查pcellInfo获取权限
     */
    public static boolean checkPcellPermission(Context ctx, RequestType type) {
        return checkSwitchPermission("pcell", AppConfig.getPcellSwitch(), type)
                && checkFineLocationPermission(ctx);
    }

    /**
     * 检查权限是否授予
     * sdk版本或targetSdk小于23, 返回true
     * 否则, 取决于实际授予权限; 检查异常时返回false
     *
     * @param context    ctx
     * @param permission 权限
     * @return 检查结果
     */
    public static boolean checkPermissionGranted(Context context, String permission) {
        // Starting at false means that any exception in the try leaves the answer as not granted.
        boolean result = false;
        try {
            //非动态授权及targetSDK小于23返回true
            if (DeviceInfo.Version.sdkInt < Build.VERSION_CODES.M
                    || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                    || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } catch (Exception e) {
            // For example, a null context throws here, and the method returns false.
            Logger2.warn("checkPermissionGranted exception:" + e);
        }
        // Only refusals are logged; granted results stay silent.
        if (!result) {
            Logger2.debug("checkPermissionGranted of " + permission + ", res:" + result);
        }
        return result;
    }

    /**
     * 检查精准定位权限
     *
     * @param context ctx
     * @return 检查结果
     */
    public static boolean checkFineLocationPermission(Context context) {
        return checkPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * 权限申请方式
     */
    public enum RequestType {
        /**
         * Each constant carries its own name as a string, which is used only in the log messages
         * of checkSwitchPermission.
         */
        REQ_TYPE_ONLY_ONCE("REQ_TYPE_ONLY_ONCE"),
        REQ_TYPE_ONLY_CHANGE("REQ_TYPE_ONLY_CHANGE"),
        REQ_TYPE_ALWAYS("REQ_TYPE_ALWAYS");

        private final String mName;

        RequestType(String name) {
            this.mName = name;
        }

        public String getName() {
            return mName;
        }
    }

}
