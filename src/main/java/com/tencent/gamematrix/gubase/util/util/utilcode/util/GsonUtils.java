/*
 * Keeps one Gson instance, reused for every conversion, and exposes toJson and both forms of
 * fromJson over it. A Gson instance can be shared across threads.
 */
package com.tencent.gamematrix.gubase.util.util.utilcode.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for JSON to and from objects.
 */
public final class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The Type overload handles generic targets, such as a TypeToken's type for List<Foo>, which a
     * Class cannot express.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
