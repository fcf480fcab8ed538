/*
 * Gathers the latest sample of each requested sensor type into a JSON array and pushes it through
 * UnJsBridge as a "sensorCallbackOnChange" event, at most once per interval milliseconds. The
 * constructor adds one object per flag bit, in rotation, accelerometer, gravity order.
 * onSensorData updates the matching object in place, so the array holds the newest values. Errors
 * and lifecycle events go out as separate bridge events.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsSensorCallback implements SensorCallback {

    public UnJsBridge jsBridge;
    /**
     * Holds the same objects as the three fields below, so writing to a field changes what is
     * sent.
     */
    final private JSONArray dataArray;///the result send to the js side
    private JSONObject rotationData = null;
    private JSONObject accelerometerData = null;
    private JSONObject gravityData = null;

    private int interval = 16;
    private long lastFireTime = 0;

    public JsSensorCallback(int type, int itvl, UnJsBridge bridge) {
        this.jsBridge = bridge;
        this.interval = itvl;
        dataArray = JsonArrayUtil.newArray();
        if (JsSensorHelper.hasFlag(type, JsSensorHelper.FLAG_ROTATION)) {
            rotationData = JsonUtil2.newObject();
            JsonArrayUtil.add(dataArray, rotationData);
            JsonUtil2.put(rotationData, "type", JsSensorHelper.FLAG_ROTATION);
        }

        if (JsSensorHelper.hasFlag(type, JsSensorHelper.FLAG_ACCELEROMETER)) {
            accelerometerData = JsonUtil2.newObject();
            JsonArrayUtil.add(dataArray, accelerometerData);
            JsonUtil2.put(accelerometerData, "type", JsSensorHelper.FLAG_ACCELEROMETER);
        }
        if (JsSensorHelper.hasFlag(type, JsSensorHelper.FLAG_GRAVITY)) {
            gravityData = JsonUtil2.newObject();
            JsonArrayUtil.add(dataArray, gravityData);
            JsonUtil2.put(gravityData, "type", JsSensorHelper.FLAG_GRAVITY);
        }

    }

    @Override
    public void onSensorData(final int type, float x, float y, float z) {
        if (type == JsSensorHelper.FLAG_ROTATION) {
            // Rotation values are truncated to whole numbers; accelerometer and gravity keep their
            // fractions.
            JsonUtil2.put(rotationData, "x", (int) x);
            JsonUtil2.put(rotationData, "y", (int) y);
            JsonUtil2.put(rotationData, "z", (int) z);
        }

        if (type == JsSensorHelper.FLAG_ACCELEROMETER) {
            JsonUtil2.put(accelerometerData, "x", x);
            JsonUtil2.put(accelerometerData, "y", y);
            JsonUtil2.put(accelerometerData, "z", z);
        }
        if (type == JsSensorHelper.FLAG_GRAVITY) {
            JsonUtil2.put(gravityData, "x", x);
            JsonUtil2.put(gravityData, "y", y);
            JsonUtil2.put(gravityData, "z", z);
        }
        // The first sample only starts the clock. With interval 16, samples at 1000, 1010 and 1017
        // ms send nothing, nothing, then the array, and the clock moves to 1017. An interval of 0
        // or less sends on every sample.
        if (lastFireTime == 0) {
            lastFireTime = System.currentTimeMillis();
        }
        if ((System.currentTimeMillis() - lastFireTime) >= interval) {
            lastFireTime = System.currentTimeMillis();
            if (jsBridge != null) {
                // Any sample type can trigger a send, so the array may carry an older value for
                // another type. It goes out as a quoted JSON string, not a nested object.
                JsEvent event = new JsEvent("sensorCallbackOnChange", JSONObject.quote(dataArray.toString()));
                jsBridge.fireJSEvent(event);
            }
        }
    }

    @Override
    public void onSensorError(int type) {
        if (jsBridge != null) {
            JSONObject obj = JsonUtil2.newObject();
            JsonUtil2.put(obj, "type", type);
            JsonUtil2.put(obj, "msg", (Object) "error");
            jsBridge.fireJSEvent(new JsEvent("sensorCallbackOnError", obj));
        }
    }

    public void fireEvent(String type, String params) {
        if (jsBridge != null) {
            JSONObject result = JsonUtil2.newObject();
            JsonUtil2.put(result, "type", (Object) type);
            JsonUtil2.put(result, "params", (Object) params);
            jsBridge.fireJSEvent(new JsEvent("sensorCallbackEvent", result));
        }
    }
}
