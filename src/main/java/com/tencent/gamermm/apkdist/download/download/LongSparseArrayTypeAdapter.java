/*
 * Gson adapter for a LongSparseArray holding one value class. Writing passes the array straight to
 * a plain Gson. Reading parses it as an array of untyped values, then converts each value to the
 * class given to the constructor.
 */
package com.tencent.gamermm.apkdist.download.download;

import androidx.collection.LongSparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings("unchecked")
public class LongSparseArrayTypeAdapter<T> extends TypeAdapter<LongSparseArray<T>> {
    private final Gson gson = new Gson();
    /**
     * T is erased at runtime, so this token cannot carry the value class; that is why read goes
     * through Object values and classOfT.
     */
    private final Type typeOfSparseArrayOfT = new TypeToken<LongSparseArray<T>>() {}.getType();
    private final Type typeOfSparseArrayOfObject = new TypeToken<LongSparseArray<Object>>() {}.getType();
    private final Class<T> classOfT;

    public LongSparseArrayTypeAdapter(Class<T> classOfT) {
        this.classOfT = classOfT;
    }

    @Override
    public void write(JsonWriter jsonWriter, LongSparseArray<T> arrays) throws IOException {
        if (arrays == null) {
            jsonWriter.nullValue();
            return;
        }
        // size() compacts pending removals so only live entries are written.
        arrays.size();
        JsonElement json = gson.toJsonTree(arrays, typeOfSparseArrayOfT);
        gson.toJson(json, jsonWriter);
    }

    @Override
    public LongSparseArray<T> read(JsonReader jsonReader) throws IOException {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        // Values first come back as generic JSON structures such as maps. Turning each one into a
        // JsonElement and parsing that as classOfT makes it a T, stored under its original key.
        LongSparseArray<Object> object = gson.fromJson(jsonReader, typeOfSparseArrayOfObject);
        LongSparseArray<T> sparseArray = new LongSparseArray<>();
        for (int i = 0; i < object.size(); i++) {
            long key = object.keyAt(i);
            JsonElement json = gson.toJsonTree(object.get(key));
            T value = gson.fromJson(json, classOfT);
            sparseArray.put(key, value);
        }

        return sparseArray;
    }
}
