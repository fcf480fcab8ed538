/*
 * Null-tolerant CharSequence checks, plus a conversion that makes a JSONArray hold only strings.
 */
package com.tencent.tcgsdk.util;

import org.json.JSONArray;
import org.json.JSONException;

public class StringUtil {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Compares characters, not types: a String and a StringBuilder with the same chars are equal,
     * two nulls are equal, and one null is not.
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        } else if (a != null && b != null) {
            int length = a.length();
            if (length == b.length()) {
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                } else {
                    for (int i = 0; i < length; ++i) {
                        if (a.charAt(i) != b.charAt(i)) {
                            return false;
                        }
                    }
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the original array as soon as any element is a String, discarding the conversions
     * made so far; e.g. [1, 2] becomes ["1", "2"], but [1, "a"] comes back unchanged.
     */
    public static JSONArray elementMustString(JSONArray array) throws JSONException {
        JSONArray array1 = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) instanceof String) {
                return array;
            } else {
                array1.put(array.get(i).toString());
            }
        }
        return array1;
    }
}
