/*
 * Reads the accelerometer and gravity sensors through Android's SensorManager and forwards each
 * three-axis sample to a SensorCallback, tagged with a JsSensorHelper flag. The constructor picks
 * sensors from the requested flag bits. start registers them, pause unregisters them, resume
 * re-registers them through start, and stop tears everything down for good. When gravity is
 * requested but no gravity sensor is found, gravity is derived by low-pass filtering accelerometer
 * samples into lastGravity. Errors reach the callback only while no accelerometer has been
 * obtained.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.util.GDTLogger;

public class AccelerometerSensor implements SensorEventListener, SensorController {

    private SensorManager sensorManager = null;
    private SensorCallback callback;
    public Sensor accelerometer;
    /**
     * Weight kept from the previous filtered value. The constructor replaces it with the integer
     * setting divided by 10, so the default 8 gives 0.8.
     */
    private float lowPassFactor = 0.8f;
    public boolean lowPassEnabled = false;
    public Sensor gravity;
    /**
     * Requested flag bits, kept so start can tell a sensor that was requested but not found from
     * one never requested.
     */
    private int requestedFlag;
    /**
     * Filtered gravity per axis. It starts at zero and nothing resets it, so it carries over
     * across pause and resume.
     */
    private final float[] lastGravity = new float[3];

    public AccelerometerSensor(Context context, SensorCallback callback, int flag) {
        this.callback = callback;
        this.requestedFlag = flag;
        // Without a context, sensorManager stays null, which makes start, pause and stop return
        // early.
        if (context == null) {
            return;
        }
        try {
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
            if (JsSensorHelper.hasFlag(flag, JsSensorHelper.FLAG_ACCELEROMETER)) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

            if (JsSensorHelper.hasFlag(flag, JsSensorHelper.FLAG_GRAVITY)) {
                gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                // lowPassEnabled is set whenever gravity is requested, even if a gravity sensor
                // exists; onSensorChanged filters only while gravity is null.
                lowPassFactor = (float) (SettingsManager.getInt("lowPassFilterParameters", 8) / 10.0);
                lowPassEnabled = true;
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
            // The whole requested bitmask is sent as the error type.
            reportError(flag);
        }
    }

    @Override
    public void start() {
        if (sensorManager == null) {
            return;
        }
        // Each missing requested sensor is logged and reported, but the other one is still registered.
        try {
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            } else if (JsSensorHelper.hasFlag(requestedFlag, JsSensorHelper.FLAG_ACCELEROMETER)) {
                GDTLogger.e("AccelerometerImp: accelerometer not support!");
                reportError(JsSensorHelper.FLAG_ACCELEROMETER);
            }
            if (gravity != null) {
                sensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_UI);
            } else {
                GDTLogger.e("AccelerometerImp: gravity sensor not support!");
                // An accelerometer registered in its place stands in for gravity, so no error is sent.
                Sensor fallback = accelerometer == null && lowPassEnabled ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
                if (fallback != null) {
                    sensorManager.registerListener(this, fallback, SensorManager.SENSOR_DELAY_UI);
                } else {
                    reportError(JsSensorHelper.FLAG_GRAVITY);
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    @Override
    public void pause() {
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void stop() {
        // Clearing the callback first silences onSensorChanged and reportError for events still in
        // flight.
        this.callback = null;
        if (sensorManager != null) {
            try {
                if (accelerometer != null) {
                    sensorManager.unregisterListener(this, accelerometer);
                    accelerometer = null;
                }
                if (gravity != null) {
                    sensorManager.unregisterListener(this, gravity);
                    gravity = null;
                }
                // This catch-all unregister also removes a fallback accelerometer, which no field
                // holds.
                sensorManager.unregisterListener(this);
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
            // From here on, start, pause and stop return early, so a stopped instance cannot be
            // restarted.
            sensorManager = null;
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (callback != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // One accelerometer event can feed both this branch and the filtered gravity branch
            // below, when gravity is null and the filter is enabled.
            if (accelerometer != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                callback.onSensorData(JsSensorHelper.FLAG_ACCELEROMETER, x, y, z);
            }
            // Per axis, the filter computes g = g * factor + (1 - factor) * reading. With factor
            // 0.8 and g at 0, readings of 9.8 give 1.96, then 3.528, nearing 9.8 as they repeat.
            if (gravity != null && event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                callback.onSensorData(JsSensorHelper.FLAG_GRAVITY, x, y, z);
            } else if (gravity == null && lowPassEnabled && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // no gravity sensor: derive gravity from the accelerometer values
                lastGravity[0] = lastGravity[0] * lowPassFactor + (1 - lowPassFactor) * x;
                lastGravity[1] = lastGravity[1] * lowPassFactor + (1 - lowPassFactor) * y;
                lastGravity[2] = lastGravity[2] * lowPassFactor + (1 - lowPassFactor) * z;
                callback.onSensorData(JsSensorHelper.FLAG_GRAVITY, lastGravity[0], lastGravity[1], lastGravity[2]);
            }
        }
    }

    /**
     * Reports only while accelerometer is null, so once one is obtained no error of any type
     * reaches the callback.
     */
    private void reportError(int type) {
        if (callback != null) {
            if (accelerometer == null) {
                callback.onSensorError(type);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Does nothing here; lastGravity keeps its filtered values.
     */
    @Override
    public void reset() {

    }
}
