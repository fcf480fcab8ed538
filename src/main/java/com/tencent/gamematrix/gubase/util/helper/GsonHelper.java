/*
 * Supplies Gson adapters for String, Boolean, Double, Float, Long and Integer that turn empty,
 * null or unparsable JSON values into a default instead of throwing. Each class implements both
 * JsonSerializer and JsonDeserializer, so one instance can be registered for its type on a
 * GsonBuilder. Serializing only wraps the value in a JsonPrimitive. Deserializing catches any
 * exception and returns the type's default: an empty string, false, or zero.
 */
package com.tencent.gamematrix.gubase.util.helper;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonHelper {
  public static class StringDefaultValueAdapter implements JsonSerializer<String>,
      JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement jsonElement, Type type,
        JsonDeserializationContext jsonDeserializationContext) {
      try {
        // getAsString throws for a JsonNull, object or array, so those land in the catch and give
        // "". Numbers and booleans come back as their text, so 12 becomes "12".
        String value = jsonElement.getAsString();
        return value == null ? "" : value;
      } catch (Exception e) {
        return "";
      }
    }

    @Override
    public JsonElement serialize(String s, Type type,
        JsonSerializationContext jsonSerializationContext) {
      return new JsonPrimitive(s);
    }
  }

  public static class BooleanDefaultValueAdapter implements
      JsonSerializer<Boolean>,
      JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement jsonElement, Type type,
        JsonDeserializationContext jsonDeserializationContext) {
      try {
        // Empty text and the literal string "null" both count as false before any parsing is
        // tried.
        if (jsonElement.getAsString() == null || jsonElement.getAsString().equals("") || jsonElement
            .getAsString().equals("null")) {
          return false;
        }
        // For a string primitive, getAsBoolean is true only for "true" in any letter case, so "1"
        // or "yes" give false. A JSON object throws and the catch returns false.
        return jsonElement.getAsBoolean();
      } catch (Exception e) {
        return false;
      }
    }

    @Override
    public JsonElement serialize(Boolean aBoolean, Type type,
        JsonSerializationContext jsonSerializationContext) {
      return new JsonPrimitive(aBoolean);
    }
  }

  public static class DoubleDefaultValueAdapter implements JsonSerializer<Double>,
      JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement jsonElement, Type type,
        JsonDeserializationContext jsonDeserializationContext) {
      try {
        // isJsonNull is tested first because getAsString on JsonNull throws. An empty string
        // primitive also maps to 0.0.
        if (jsonElement.isJsonNull() || TextUtils.isEmpty(jsonElement.getAsString())) {
          return 0.0;
        }
        // String primitives are parsed, so "3.5" gives 3.5, while "abc" throws
        // NumberFormatException and returns 0.
        return jsonElement.getAsDouble();
      } catch (Exception e) {
        return (double) 0;
      }
    }

    @Override
    public JsonElement serialize(Double aDouble, Type type,
        JsonSerializationContext jsonSerializationContext) {
      return new JsonPrimitive(aDouble);
    }
  }

  public static class FloatDefaultValueAdapter implements JsonSerializer<Float>,
      JsonDeserializer<Float> {

    @Override
    public Float deserialize(JsonElement jsonElement, Type type,
        JsonDeserializationContext jsonDeserializationContext) {
      try {
        if (jsonElement.isJsonNull() || TextUtils.isEmpty(jsonElement.getAsString())) {
          return 0F;
        }
        // Same rules as the Double adapter, so "abc" or an object gives 0F.
        return jsonElement.getAsFloat();
      } catch (Exception e) {
        return 0F;
      }
    }

    @Override
    public JsonElement serialize(Float aFloat, Type type,
        JsonSerializationContext jsonSerializationContext) {
      return new JsonPrimitive(aFloat);
    }
  }

  public static class LongDefaultValueAdapter implements JsonSerializer<Long>,
      JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement jsonElement, Type type,
        JsonDeserializationContext jsonDeserializationContext) {
      try {
        if (jsonElement.isJsonNull() || TextUtils.isEmpty(jsonElement.getAsString())) {
          return 0L;
        }
        // A string primitive goes through Long.parseLong, so "12" gives 12 but "1.5" throws and
        // becomes 0L.
        return jsonElement.getAsLong();
      } catch (Exception e) {
        return (long) 0;
      }
    }

    @Override
    public JsonElement serialize(Long aLong, Type type,
        JsonSerializationContext jsonSerializationContext) {
      return new JsonPrimitive(aLong);
    }
  }

  public static class IntegerDefaultValueAdapter implements
      JsonSerializer<Integer>,
      JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement jsonElement, Type type,
        JsonDeserializationContext jsonDeserializationContext) {
      try {
        if (jsonElement.isJsonNull() || TextUtils.isEmpty(jsonElement.getAsString())) {
          return 0;
        }
        // A quoted "12345678901" overflows Integer.parseInt and returns 0 rather than a wrapped
        // value.
        return jsonElement.getAsInt();
      } catch (Exception e) {
        return 0;
      }
    }

    @Override
    public JsonElement serialize(Integer integer, Type type,
        JsonSerializationContext jsonSerializationContext) {
      return new JsonPrimitive(integer);
    }
  }
}
