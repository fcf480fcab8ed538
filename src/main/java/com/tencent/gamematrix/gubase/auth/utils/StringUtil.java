/*
 * String helpers for emptiness checks, Base64 encoding and version comparison. versionCompare
 * splits each version on dots and converts each part to an integer with extractNumber, so
 * non-numeric text inside a part is dropped instead of failing the comparison.
 */
package com.tencent.gamematrix.gubase.auth.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.gamematrix.gubase.log.api.GULog;

import java.util.Locale;

public class StringUtil {

  public static final String logTag = "StringUtil";

  /**
   * Only null and zero length count as empty; a whitespace-only string does not.
   */
  public static boolean isEmpty(String str) {
    return (str == null || str.length() == 0);
  }

  public static boolean notEmpty(String str) {
    return !isEmpty(str);
  }

  /**
   * Encodes the default-charset bytes without padding or line breaks. On any exception, including
   * a null input, the input itself is returned.
   */
  public static String encodeToBase64(String str) {
    String base64;
    try {
      base64 = Base64.encodeToString(str.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
    } catch (Exception e) {
      base64 = str;
    }

    return base64;
  }

  /**
   * Never throws: null, empty, digit-free or out-of-range input gives 0. Otherwise all digits are
   * joined in order, so "12-beta3" becomes 123.
   */
  public static Integer extractNumber(final String str) {
    if (TextUtils.isEmpty(str)) {
      return 0;
    }

    final String trimString = str.trim();
    if (android.text.TextUtils.isDigitsOnly(trimString)) {
      // isDigitsOnly is true for an empty string, so a whitespace-only part reaches
      // Integer.valueOf, which then throws and gives 0.
      try {
        return Integer.valueOf(trimString);
      } catch (NumberFormatException e) {
        return 0;
      }
    }

    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < trimString.length(); i++) {
      if (trimString.charAt(i) >= '0' && trimString.charAt(i) <= '9') {
        sb.append(trimString.charAt(i));
      }
    }

    if (TextUtils.isEmpty(sb)) {
      return 0;
    }

    // The joined digits can still exceed the int range, for example "v99999999999", which ends
    // here as 0.
    try {
      return Integer.valueOf(sb.toString());
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Returns -1, 0 or 1 after URL-decoding both strings. Parts are compared numerically from left
   * to right, so "1.10" against "1.9" gives 1. If all shared parts match, the version with more
   * parts is greater, so "1.2" against "1.2.0" gives -1.
   */
  public static int versionCompare(String versionA, String versionB) {
    versionA = Uri.decode(versionA);
    versionB = Uri.decode(versionB);

    GULog.i(logTag, String.format(Locale.getDefault(), "比较版本号：%s vs %s", versionA, versionB));
    Log.i(logTag, String.format(Locale.getDefault(), "比较版本号：%s vs %s", versionA, versionB));

    // String.split drops trailing empty parts, so "1.2." is compared as if it were "1.2".
    String[] versionArr_a = versionA.split("\\.");
    String[] versionArr_b = versionB.split("\\.");

    int minLength = Math.min(versionArr_a.length, versionArr_b.length);
    int diff;

    for (int i = 0; i < minLength; i++) {
      int v_a = extractNumber(versionArr_a[i]);
      int v_b = extractNumber(versionArr_b[i]);

      if (v_a == v_b) {
        continue;
      }

      diff = v_a - v_b;

      GULog.i(logTag, String.format(Locale.getDefault(), "%s和%s的比较结果：%d", versionA, versionB, Integer.signum(diff)));
      Log.i(logTag, String.format(Locale.getDefault(), "%s和%s的比较结果：%d", versionA, versionB, Integer.signum(diff)));
      return Integer.signum(diff);
    }

    GULog.i(logTag, String.format(Locale.getDefault(), "%s和%s的前%d位的版本数相同，比较长度", versionA, versionB, minLength));
    Log.i(logTag, String.format(Locale.getDefault(), "%s和%s的前%d位的版本数相同，比较长度", versionA, versionB, minLength));

    diff = versionArr_a.length - versionArr_b.length;

    return Integer.signum(diff);
  }
}
