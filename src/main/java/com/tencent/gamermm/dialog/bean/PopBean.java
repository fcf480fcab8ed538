/*
 * Holds a popup record (an integer id, a long time and a float interval) and converts it to and
 * from JSON with Gson. Equality and hashing use only the id. Two records with the same id but
 * different times therefore compare equal and collapse into one entry in a hash set or map.
 */
package com.tencent.gamermm.dialog.bean;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.Objects;

public class PopBean implements Serializable {
    private static final long serialVersionUID = -6482229637703795368L;
    private int id;
    private long time;
    private float timeInterval;

    /**
     * Parses with a fresh Gson instance. A syntax error is swallowed and null is returned, so
     * callers must null-check the result.
     */
    public static PopBean fromJson(String json) {
        PopBean popBean = null;
        try {
            popBean = new Gson().fromJson(json, PopBean.class);
        } catch (JsonSyntaxException e) {
            // malformed JSON yields null
        }
        return popBean;
    }

    /**
     * Returns Gson's output, or "" when Gson throws JsonIOException, so an empty string signals a
     * failed write.
     */
    public static String toJsonString(PopBean popBean) {
        String json = "";
        try {
            json = new Gson().toJson(popBean);
        } catch (JsonIOException e) {
            // serialization failure yields an empty string
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopBean popBean = (PopBean) o;
        // Both time and timeInterval are ignored here, matching hashCode, which hashes only id.
        return id == popBean.id;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public float getTimeInterval() {
        return timeInterval;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeInterval(float timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public String toString() {
        return "PopBean{id=" + id + ", time=" + time + ", timeInterval=" + timeInterval + "}";
    }
}
