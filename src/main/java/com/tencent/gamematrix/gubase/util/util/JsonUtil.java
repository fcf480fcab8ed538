/*
 * Null-tolerant wrappers around org.json getters: a missing key, wrong type or bad text gives a
 * default such as false, 0, "", an empty array or null instead of throwing. The fromJson and
 * fromJson2 overloads all end in GsonUtils.fromJson, mostly through the four-argument fromJson,
 * which returns its default for empty input and, unless asked to throw, on parse errors.
 * Serialization uses the shared sGson instance instead.
 */
package com.tencent.gamematrix.gubase.util.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

    public static final String defaultNumber = "1";
    public static final String defaultString = "";
    public static final int defaultInt = 0;
    public static final String defaultIcon = "http://a.hiphotos.baidu.com/image/pic/item/77094b36acaf2eddd3ef78ee8e1001e93901939e.jpg";
    private static final Gson sGson = new Gson();

    public static Boolean checkErrCode(JSONObject json) throws JSONException {
        // Throws JSONException when errCode is missing. getString coerces numbers, so both 0 and
        // "0" match.
        return json.getString("errCode").equals("0");
    }

    /**
     * Chains to fromJson(json, clazz, false, null), so empty text or a parse failure gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson2(json, clazz);
    }

    @Nullable
    public static <T> T fromJson2(String json, Class<T> clazz) {
        return fromJson(json, clazz, false);
    }

    public static boolean getBoolFromJsonObject(JSONObject obj, String name) {
        boolean result = false;
        try {
            // A missing key or a value that is not a boolean or "true"/"false" leaves the result
            // false.
            result = obj.getBoolean(name);
        } catch (JSONException e) {

        }
        return result;
    }

    public static double getDoubleFromJsonObject(JSONObject obj, String name, double defaultValue) {
        double result = defaultValue;
        try {
            result = obj.getDouble(name);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    public static int getIntFromJsonObject(@Nullable JSONObject obj, String name) {
        return getIntFromJsonObject(obj, name, 0);
    }

    public static JSONArray getJSONArrayFromString(String json) {
        JSONArray jsonArray = null;
        JSONTokener jsonTokener = new JSONTokener(json);
        try {
            // Text whose first value is not an array throws ClassCastException, and empty text
            // throws JSONException; both give a new empty JSONArray.
            jsonArray = (JSONArray) jsonTokener.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONArray();
        }
        return jsonArray;
    }

    public static JSONArray getJsonArray(JSONObject obj, String name) {
        JSONArray result = null;
        try {
            // Same contract as getJsonArrayFromJsonObject, but it also prints the stack trace.
            result = obj.getJSONArray(name);
        } catch (Exception e) {
            e.printStackTrace();
            result = new JSONArray();
        }
        return result;
    }

    public static JSONArray getJsonArrayFromJsonArray(JSONArray json, int index) {
        JSONArray result = null;
        try {
            // An out-of-range index or a non-array element gives null, not an empty array.
            result = json.getJSONArray(index);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static JSONArray getJsonArrayFromJsonObject(JSONObject json, String name) {
        JSONArray result = null;
        try {
            result = json.getJSONArray(name);
        } catch (Exception e) {
            result = new JSONArray();
        }
        return result;
    }

    /**
     * 根据source构建JsonObject，source不合法时返回null
     *
     * @return 创建出来的JsonObject
     */
    @Nullable
    public static JSONObject getJsonObject(String source) {
        JSONObject jsonObject = null;
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        try {
            jsonObject = new JSONObject(source);
        } catch (JSONException e) {
            GULog.e("JsonUtil", e.getMessage(), e);
        }
        return jsonObject;
    }

    public static JSONObject getJsonObjectFromJsonArray(JSONArray json, int index) {
        JSONObject result = null;
        try {
            result = json.getJSONObject(index);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * 返回name所对应value字段解析后的JsonObject
     * 型如{name:{name:value}}
     *
     * @return name所对应value字段解析后的JsonObject
     */
    public static JSONObject getJsonObjectFromJsonObject(JSONObject json, String name) {
        JSONObject result = null;
        try {
            // The value is read as a string and parsed again, so both a nested object and a string
            // holding object JSON work. A missing key gives "" and therefore null; a JSON null
            // becomes "0", which parses to a number, so the cast fails and the result is null.
            String string = getStringFromJsonObject(json, name);
            JSONTokener jsonTokener = new JSONTokener(string);
            result = (JSONObject) jsonTokener.nextValue();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static JSONObject getJsonObjectFromString(String json) {
        JSONObject result = null;
        JSONTokener jsonTokener = new JSONTokener(json);
        try {
            // Non-object text fails the cast and gives null.
            result = (JSONObject) jsonTokener.nextValue();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static long getLongFromJsonObject(JSONObject obj, String name, long defaultValue) {
        try {
            return obj.getLong(name);
        } catch (Exception e) {

        }
        return defaultValue;
    }

    public static ArrayList<String> getPictureUrls(JSONObject json, String name) {
        ArrayList<String> urls = new ArrayList<String>();

        String iconInfos = getStringFromJsonObject(json, name, "");
        // A missing key gives "", which adds nothing.
        splitPictureUrls(iconInfos, urls);

        return urls;
    }

    /**
     * Never returns null: an empty array, a missing key or an error all give a zero-length array.
     */
    public static String[] getStringArrayFromJsonObject(JSONObject json, String name) {
        String[] result = null;
        try {
            JSONArray array = json.getJSONArray(name);
            int size = array.length();
            if (size > 0) {
                result = new String[size];
                for (int i = 0; i < size; i++) {
                    result[i] = array.getString(i);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return new String[0];
    }

    public static String getStringFromJsonArray(JSONArray json, int index) {
        String result = null;
        try {
            result = json.getString(index);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static String getStringFromJsonObject(JSONObject obj, String name) {
        return getStringFromJsonObject(obj, name, "");
    }

    private static void splitPictureUrls(String iconInfos, ArrayList<String> results) {
        // Splits on '|', so "a.jpg|b.jpg" yields two URLs. split drops trailing empty parts, and
        // an empty first part discards the whole list, so "|a.jpg" adds nothing.
        String[] urlArr = iconInfos.split("\\|");

        if (!urlArr[0].equals("")) {
            List<String> urls = Arrays.asList(urlArr);
            results.addAll(urls);
        }
    }

    public static String toJson(Object obj) {
        try {
            // Any serialization exception is logged and turned into "".
            return sGson.toJson(obj);
        } catch (Exception e) {
            GULog.e("json", "to json", e);
            return "";
        }
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return fromJson2(json, typeOfT);
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz, T defaultValue) {
        return fromJson(json, clazz, false, defaultValue);
    }

    public static <T> T fromJson2(String json, Type type) {
        return GsonUtils.fromJson(json, type);
    }

    public static boolean getBoolFromJsonObject(JSONObject obj, String name, boolean def) {
        try {
            return obj.getBoolean(name);
        } catch (JSONException e) {

        }
        return def;
    }

    public static int getIntFromJsonObject(@Nullable JSONObject obj, String name, int def) {
        // A null object returns def instead of throwing NullPointerException.
        if (obj == null) {
            return def;
        }
        try {
            return obj.getInt(name);
        } catch (Exception e) {
            return def;
        }
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz, boolean throwOnError) {
        return fromJson(json, clazz, throwOnError, null);
    }

    public static String getStringFromJsonObject(JSONObject obj, String name, String def) {
        try {
            String result = obj.getString(name);
            // A JSON null, or the literal string "null", is reported as "0", not as def.
            if (result.equals("null")) {
                result = "0";
            }
            return result;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * An empty or null json returns def.
     */
    public static <T> T fromJson(String json, Class<T> clazz, boolean throwOnError, T def) {
        if (TextUtils.isEmpty(json)) {
            return def;
        }
        if (throwOnError) {
            return GsonUtils.fromJson(json, clazz);
        } else {
            try {
                return GsonUtils.fromJson(json, clazz);
            } catch (Exception e) {
                return def;
            }
        }
    }
}
