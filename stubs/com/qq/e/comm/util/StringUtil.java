// Stand-in for the GDT ad SDK's com.qq.e.comm.util.StringUtil: the two string helpers its callers use.
package com.qq.e.comm.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The string itself, or "" for null. */
    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
