/*
 * Wraps any body with a device id and a sequence number and turns the result into a JSON string.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.Gson;

public class CgXdanceGameEvent {

    private static final String TAG = "CgXdanceGameEvent";

    public String device_id;

    public int seq;

    public Object body;

    public static String toJsonString(String deviceId, int seq, Object body) {
        CgXdanceGameEvent event = new CgXdanceGameEvent();
        event.device_id = deviceId;
        event.seq = seq;
        event.body = body;
        // A new Gson is made on each call; with default settings it leaves null fields, such as a
        // null body, out of the output.
        Gson gson = new Gson();
        return gson.toJson(event);
    }

}
