/*
 * True only for a non-null string of at least one character.
 */
package com.tencent.gamematrix.gubase.beacon;

public class StringUtil {
    public static boolean notEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
