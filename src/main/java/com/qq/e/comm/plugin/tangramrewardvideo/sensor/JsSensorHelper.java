/*
 * Keeps a registry of composite sensors keyed by a string from the web page and routes actions to
 * them. initJsSensor creates and registers a sensor for the "init" action. doJsAction then
 * forwards start, pause, resume, reset, stop or vibrate to the sensor for that key, and pauseAll,
 * resumeAll and stopAll apply an action across the registry. Sensor kinds come from a bitmask of
 * the three flags in the "type" field of the JSON data.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.plugin.util.VibrateUtil;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class JsSensorHelper {

    /**
     * Flags combine by bitwise OR, so type 3 asks for rotation and accelerometer and 7 asks for
     * all three.
     */
    public static final int FLAG_ROTATION = 0X01;
    public static final int FLAG_ACCELEROMETER = 0X02;
    public static final int FLAG_GRAVITY = 0X04;

    /**
     * ConcurrentHashMap lets stopAll and stopSensor remove entries while the key set is being
     * iterated.
     */
    private static final Map<String, SensorController> sensors = new ConcurrentHashMap<>();

    public static SensorController create(Context context, String data, SensorCallback callback) {
        if (callback == null || context == null) {
            GDTLogger.e("JSSensorHelper:init params error");
            return null;
        }
        GDTLogger.d("JSSensorHelper:" + data);
        JSONObject params = JsonUtil2.parse(data);
        // A type of 0 sets no flag bits, so the composite gets no parts.
        int type = JsonUtil2.getInt(params, "type", 0);
        return new CompositeSensor(context, type, callback);
    }

    public static void resumeAll() {
        try {
            for (String sensorID : sensors.keySet()) {
                SensorController sensor = sensors.get(sensorID);
                GDTLogger.d("JSSensorHelper:doAction sdk resume sensor-" + sensorID);
                dispatchAction(sensor, "resume", sensorID);
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
    }

    public static void stopAll() {
        try {
            for (String sensorID : sensors.keySet()) {
                stopSensor(sensorID);
            }
            sensors.clear();
            GDTLogger.i("JSSensorHelper:doAction stop all Sensors");
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
    }

    public static boolean initJsSensor(Context context, String act, String data, String key, UnJsBridge bridge) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // An existing key keeps its sensor and callback; a repeated "init" still returns true but
        // ignores the new data and bridge.
        if ("init".equals(act)) {
            SensorController modelSensor = sensors.get(key);
            if (modelSensor == null) {
                int type = JsonUtil2.getInt(JsonUtil2.parse(data), "type", 0);
                // A missing interval gives 0, so JsSensorCallback sends on every sample.
                int interval = JsonUtil2.getInt(JsonUtil2.parse(data), "interval", 0);
                modelSensor = create(context, data, new JsSensorCallback(type, interval, bridge));
                sensors.put(key, modelSensor);
                GDTLogger.d("JSSensorHelper:do-Init-JS-Sensor key = " + key);
            }
            return true;
        }
        // Any action other than "init" returns false here; the others go through doJsAction.
        return false;
    }

    public static void doJsAction(String act, String key) {
        GDTLogger.d("JSSensorHelper:doJSAction act = " + act + " ; key = " + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SensorController modelSensor = sensors.get(key);
        if (modelSensor == null) {
            GDTLogger.e("JSSensorHelper:doAction sensor not initial!");
            return;
        }
        dispatchAction(modelSensor, act, key);
    }

    private static void dispatchAction(SensorController sensorAPI, String action, String key) {
        if (sensorAPI == null) {
            GDTLogger.e("JSSensorHelper:doAction sensorAPI is null");
            return;
        }
        if (TextUtils.isEmpty(action)) {
            GDTLogger.e("JSSensorHelper:doAction action is null");
            return;
        }
        // Unknown actions match no branch and have no effect.
        if ("start".equals(action)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Start");
            sensorAPI.start();
        } else if ("pause".equals(action)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Pause");
            sensorAPI.pause();
        } else if ("resume".equals(action)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Resume");
            sensorAPI.resume();
        } else if ("vibrate".equals(action)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI vibrate");
            // Vibrates for 500 ms without touching the sensor; the key only has to be registered.
            VibrateUtil.vibrate(500L);
        } else if ("reset".equals(action)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI reset");
            sensorAPI.reset();
        } else if ("stop".equals(action)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Stop");
            // Unlike the other actions, stop goes through stopSensor, so the sensor is also
            // removed from the registry.
            JsSensorHelper.stopSensor(key);
        }
    }

    public static void pauseAll() {
        try {
            for (String key : sensors.keySet()) {
                SensorController sensor = sensors.get(key);
                GDTLogger.d("JSSensorHelper:doAction sdk pause sensor-" + key);
                dispatchAction(sensor, "pause", key);
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
    }

    public static void stopSensor(String controllerkey) {
        if (TextUtils.isEmpty(controllerkey)) {
            return;
        }
        SensorController controller = sensors.get(controllerkey);
        if (controller != null) {
            controller.stop();
            sensors.remove(controllerkey);
            GDTLogger.i("JSSensorHelper:doAction stop " + controllerkey + " sensors");
        }
    }

    public static boolean hasFlag(int flag, int mask) {
        // Every bit of mask must be set: hasFlag(6, 2) is true because 6 & 2 is 2, and hasFlag(5,
        // 2) is false because 5 & 2 is 0.
        return (flag & mask) == mask;
    }


}
