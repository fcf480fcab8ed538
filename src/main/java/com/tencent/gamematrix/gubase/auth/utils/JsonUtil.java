/*
 * Reads a string field from an org.json object and returns a caller-chosen default, or "" by
 * default, when the key is missing or the lookup throws.
 */
package com.tencent.gamematrix.gubase.auth.utils;

import org.json.JSONObject;

public class JsonUtil {

  public static final String defaultString = "";
  public static final int defaultInt = 0;

  public static String getStringFromJsonObject(JSONObject object, String name, String defaultErrorString) {
    String value;
    try {
      value = object.getString(name);
      // A value whose text is "null" is returned as "0", not as the caller's default.
      if(value.equals("null")) {
        value = String.valueOf(defaultInt);
      }
    } catch (Exception ignored) {
      return defaultErrorString;
    }

    return value;
  }

  public static String getStringFromJsonObject(JSONObject object, String name) {
    return getStringFromJsonObject(object, name, defaultString);
  }
}
