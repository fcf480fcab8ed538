/*
 * Identifies the phone maker by comparing Build.MANUFACTURER and Build.BRAND, ignoring case,
 * against a fixed list of names for each maker family. Sub-brands such as redmi or honor therefore
 * count as their parent family.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.os.Build;

/**
 * The phone maker from Build.
 */
public class RomUtils {

    private static boolean brandIs(String... names) {
        for (String name : names) {
            // A match on either field is enough, so a device whose brand and manufacturer differ
            // can pass more than one check.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOppo() {
        return brandIs("oppo", "realme", "oneplus");
    }

    public static boolean isXiaomi() {
        return brandIs("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return brandIs("huawei", "honor");
    }

    public static boolean isMeizu() {
        return brandIs("meizu");
    }

    public static boolean isVivo() {
        return brandIs("vivo", "iqoo");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
