/*
 * Reports a tilt degree from the orientation sensor (TYPE_ORIENTATION) alone. Each event's pitch
 * and roll are filtered, mapped onto 0-360 by quadrant and truncated to an int for
 * callDegreeChanged. Near-flat readings are dropped. With min-X protection on, a wider band is
 * dropped as well, and a small pitch takes the sign of the last accepted one. The sensor is looked
 * up only in the foreground, so register retries the lookup.
 */
package com.tencent.ams.music.widget.sensorimpl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import com.tencent.ams.music.widget.IDegreeDetector;
import com.tencent.ams.music.widget.ShakeScrollConfig;

public class OrientationDetector extends IDegreeDetector implements SensorEventListener {

    private static final String TAG = "OrientationDetector";

    private Context context;
    private volatile SensorManager sensorManager;
    private volatile Sensor sensor;
    private boolean enableOrientationMinXProtect = true;
    /**
     * Pitch of the last accepted event after any sign change, or -1000 before the first one. With
     * protection on, it decides the sign of small pitches.
     */
    public float lastX = -1000;
    private volatile boolean mSensorRegister = false;

    public OrientationDetector(Context context, OnDegreeChangedListener listener, boolean enableX) {
        this(context, listener, enableX, false);
    }

    /**
     * The enableOrientationMinXProtect argument is stored here, before initSensor runs, and
     * decides whether the min-x protection is applied.
     */
    public OrientationDetector(Context context, OnDegreeChangedListener listener, boolean enableOrientationMinXProtect, boolean enableHandler) {
        super(context, listener, enableHandler);
        this.context = context;
        this.enableOrientationMinXProtect = enableOrientationMinXProtect;
        initSensor();
    }

    /**
     * Fills in only what is still null, and only in the foreground, so register can complete what
     * the constructor could not. Exceptions are logged.
     */
    private void initSensor() {
        try {
            if (ShakeScrollConfig.isAppOnForeground()) {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
                }
                if (sensor == null) {
                    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                    this.enableOrientationMinXProtect = enableOrientationMinXProtect;
                    Log.i(TAG, "enableOrientationMinXProtect:" + this.enableOrientationMinXProtect);
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "init error. " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        sensorManager = null;
        sensor = null;
        context = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float z = values[0];
        float x = values[1];
        float y = values[2];
        Log.i(TAG, "x:" + x + ",y:" + y + ",z:" + z);
        // Values are read as azimuth, pitch and roll into z, x and y. Readings with pitch and roll
        // both within 5 degrees (nearly flat) are dropped, and lastX is left unchanged.
        if (Math.abs(x) < 5 && Math.abs(y) < 5) {
            return;
        }
        if (enableOrientationMinXProtect) {
            if (Math.abs(y) < 10 && Math.abs(x) < 50) {
                return;
            } else {
                // When pitch changes sign near 0, getY jumps to another quadrant, and keeping
                // lastX's sign prevents this. For example, lastX = 20, x = -3, y = -40 becomes x =
                // 3, which gives 140 instead of 40.
                if (lastX != -1000 && Math.abs(x) < 10) {
                    if (lastX > 0) {
                        x = Math.abs(x);
                    } else {
                        x = -Math.abs(x);
                    }
                }
            }
        }
        lastX = x;
        float y_final = getY(x, y);
        // The cast truncates toward zero, so 140.7 is reported as 140.
        callDegreeChanged((int) y_final);
    }

    private float getY(float x, float y) {
        float y_final = y;
        if (y < 0 && x < 0) {
            y_final = -y;
        } else if (y < 0 && x > 0 || y > 0 && x > 0) {
            y_final = 180f + y;
        } else if (y > 0 && x < 0) {
            y_final = 360f - y;
        }
        return y_final;
    }


    @Override
    public void register() {

        if (!ShakeScrollConfig.isAppOnForeground()) {
            Log.i(TAG, "appForegroundListener isOnBackground!");
            return;
        }

        initSensor();

        // Registers at most once. A false return from registerListener leaves the flag clear, so
        // the next register tries again.
        if (sensorManager != null && sensor != null && !mSensorRegister) {
            Handler handler = getHandler();
            mSensorRegister = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME, handler);
        }

    }

    @Override
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            mSensorRegister = false;
        }
        super.unregister();
    }
}
