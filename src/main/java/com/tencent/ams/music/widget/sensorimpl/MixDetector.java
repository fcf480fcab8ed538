/*
 * Derives a tilt degree by combining the orientation sensor (TYPE_ORIENTATION) with the
 * accelerometer. Orientation events are handled at once and mainly sort the pose into three
 * near-flat bad cases, kept in volatile flags. Accelerometer events are posted through getHandler
 * 10 ms later and turned into a 0-359 angle from the gravity direction. That angle is reported
 * unless a bad case holds. The orientation angle itself is reported only when there is no
 * accelerometer. Sensors are looked up only while the app is in the foreground, so register
 * retries the lookup.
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

public final class MixDetector extends IDegreeDetector implements SensorEventListener {

    private static final String TAG = "MixDetector";

    public static final int ORIENTATION_UNKNOWN = -1;

    private Context context;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private Sensor accSensor;
    /**
     * Last accelerometer degree, ORIENTATION_UNKNOWN until a tilted enough reading arrives. New
     * readings are compared with it so that only changes are reported.
     */
    private int accDegree = ORIENTATION_UNKNOWN;
    private float orientationDegree = -1f;
    private boolean enableOrientationMinXProtect = true;
    private boolean enableOrientationMinYProtect = true;
    /**
     * Set from registerListener's return value, so a failed or skipped registration is tried again
     * by the next register. Both are cleared in unregister.
     */
    private volatile boolean mOrientationSensorRegister = false;
    private volatile boolean mAccSensorRegister = false;


    /**
     * 是否在异常case 1内
     * 方向传感器（TYPE_ORIENTATION）的x、y值都接近0
     */
    private volatile boolean inBadCase1 = false;

    /**
     * 是否在异常case 2内
     */
    private volatile boolean inBadCase2 = false;
    /**
     * 是否在异常case 3内
     */
    private volatile boolean inBadCase3 = false;

    /**
     * 初始degree
     */
    private float initDegree = -1000f;

    /**
     * 初始y
     */
    private float initY = -1000f;

    public MixDetector(Context context, boolean enableOrientationMinXProtect, boolean enableOrientationMinYProtect, OnDegreeChangedListener listener) {
        this(context, enableOrientationMinXProtect, enableOrientationMinYProtect, listener, false);
    }

    public MixDetector(Context context, boolean enableOrientationMinXProtect, boolean enableOrientationMinYProtect, OnDegreeChangedListener listener, boolean enableHandler) {
        super(context, listener, enableHandler);
        this.enableOrientationMinXProtect = enableOrientationMinXProtect;
        this.enableOrientationMinYProtect = enableOrientationMinYProtect;
        this.context = context;
        initSensor();
    }

    /**
     * Fills in only what is still null, and only in the foreground, so a call from register can
     * complete a lookup the constructor skipped. getDefaultSensor gives null for a missing sensor,
     * which register checks. Exceptions are logged and swallowed.
     */
    private void initSensor() {
        try {
            if (ShakeScrollConfig.isAppOnForeground()) {
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
                }
                if (orientationSensor == null) {
                    orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                }
                if (accSensor == null) {
                    accSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                }
            }
        } catch (Throwable e) {
            log("init error. " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        // After this, a register in the foreground makes initSensor throw on the null context. The
        // catch logs it, and with sensorManager null, register returns without registering.
        super.destroy();
        sensorManager = null;
        accSensor = null;
        orientationSensor = null;
        context = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d(TAG, "onSensorChanged");
        if (event == null) {
            return;
        }
        final Sensor sensor = event.sensor;
        if (sensor == null) {
            return;
        }
        final float values[] = event.values;
        if (values == null || values.length < 3) {
            return;
        }
        try {
            final float x = values[0];
            final float y = values[1];
            final float z = values[2];
            // Orientation readings are handled immediately. The other registered type, the
            // accelerometer, is posted 10 ms later, so an orientation event arriving in between
            // can update the bad-case flags before the acceleration is judged.
            if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
                handleOrientationSensorEvent(x, y, z);
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAccSensorEvent(x, y, z);
                    }
                }, 10);
            }
        } catch (Throwable e) {
            log("onSensorChanged error. " + e.getMessage());
        }

    }

    @Override
    public void register() {

        if (!ShakeScrollConfig.isAppOnForeground()) {
            Log.i(TAG, "appForegroundListener isOnBackground!");
            return;
        }

        initSensor();

        if (sensorManager == null) {
            return;
        }
        Handler handler = getHandler();
        // Each sensor registers on its own, so either one still works if the other is missing.
        if (orientationSensor != null && !mOrientationSensorRegister) {
            try {
                mOrientationSensorRegister = sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_GAME, handler);
                log("register orientationSensor success, orientationSensorRegister: " + mOrientationSensorRegister);
            } catch (Throwable e) {
                log("register orientationSensor fail. " + e.getMessage());
            }
        }
        if (accSensor != null && !mAccSensorRegister) {
            try {
                mAccSensorRegister = sensorManager.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_GAME, handler);
                log("register accSensor success, accSensorRegister: " + mAccSensorRegister);
            } catch (Throwable e) {
                log("register accSensor fail. " + e.getMessage());
            }
        }


    }

    @Override
    public void unregister() {
        if (sensorManager == null) {
            return;
        }
        try {
            // Removes both sensors at once. The flags are then cleared so that register can add
            // them again.
            sensorManager.unregisterListener(this);
            mAccSensorRegister = false;
            mOrientationSensorRegister = false;
            log("unregister success");
        } catch (Throwable e) {
            log("register fail. " + e.getMessage());
        }
        super.unregister();
    }

    // values of the orientation sensor arrive as (azimuth, pitch, roll), handled here as (z, x, y)
    private void handleOrientationSensorEvent(float z, float x, float y) {
        // The roll of the first orientation event is kept for the detector's whole life, and bad
        // case 3 tests it.
        if (initY == -1000f) {
            initY = y;
        }
        log("orientation y: " + getOrientationY(x, y));
        log("handleOrientationSensorEvent, x:" + x + ",y:" + y + ",z:" + z);
        // Bad case 1 is pitch and roll both within 5 degrees, so the device is nearly flat. Each
        // bad case first makes sure some degree has been reported (updateInitValue) and then
        // returns without storing an orientation angle.
        if (Math.abs(x) < 5 && Math.abs(y) < 5) {
            updateInitValue();
            inBadCase1 = true;
            return;
        }
        inBadCase1 = false;
        // Bad case 2, if enabled, is roll under 10 and pitch under 50. For example, x = 40, y = 5
        // returns here, while x = 60, y = 5 does not.
        if (enableOrientationMinXProtect && Math.abs(y) < 10 && Math.abs(x) < 50) {
            updateInitValue();
            inBadCase2 = true;
            return;
        }
        inBadCase2 = false;
        // Bad case 3, if enabled, applies while nothing has scrolled yet. It needs the first roll
        // and the current roll both under two thirds of degreeA, with pitch under 10; for a
        // degreeA of 30 that limit is 20.
        if (enableOrientationMinYProtect && !hasScrolled && Math.abs(initY) < degreeA * 2f / 3f && Math.abs(x) < 10 && Math.abs(y) < degreeA * 2f / 3f) {
            updateInitValue();
            inBadCase3 = true;
            return;
        }
        inBadCase3 = false;
        final float y_final = getOrientationY(x, y);
        // With an accelerometer present this angle is only stored, because the accelerometer path
        // does the reporting.
        if (accSensor == null && orientationDegree != y_final) {
            callDegreeChanged(y_final);
        }
        orientationDegree = y_final;
        log("handleOrientationSensorEvent, orientationDegree:" + orientationDegree);
    }

    /**
     * 更新初始值
     */
    private void updateInitValue() {
        // -1000 means no degree has been reported yet. The first call here reports 0 once, and
        // from then on handleAccSensorEvent honours the bad-case flags.
        if (initDegree == -1000f) {
            initDegree = 0;
            log("handleOrientationSensorEvent initDegree is -1000f, initDegree is " + initDegree);
            callDegreeChanged(initDegree);
        }
    }

    /**
     * Maps pitch x and roll y onto 0-360 by quadrant. For example, x = -10, y = -30 gives 30; x =
     * 10, y = -30 gives 150; x = 10, y = 30 gives 210; and x = -10, y = 30 gives 330. If x or y is
     * exactly 0, y is returned unchanged.
     */
    private static float getOrientationY(float x, float y) {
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


    private void handleAccSensorEvent(float x, float y, float z) {
        // Until initDegree is set, bad cases are ignored, so the first reading can always fix the
        // starting degree.
        if (initDegree != -1000f) {
            if (inBadCase1) {
                log("handleAccSensorEvent, in bad case1, return.");
                return;
            }
            if (inBadCase2) {
                log("handleAccSensorEvent, in bad case2, return.");
                return;
            }
            if (inBadCase3) {
                log("handleAccSensorEvent, in bad case3, return.");
                return;
            }
        }
        x = -x;
        y = -y;
        z = -z;
        log("handleAccSensorEvent, x: " + x + ", y: " + y + ", z: " + z);
        int degree = ORIENTATION_UNKNOWN;
        float mag = x * x + y * y;
        // An angle is taken only when x²+y² is at least a quarter of z², meaning the device is
        // tilted enough; otherwise degree stays ORIENTATION_UNKNOWN. Upright portrait reads about
        // (0, 9.8, 0), negated to (0, -9.8, 0); atan2(9.8, 0) is 90, so degree = 90 - 90 = 0. With
        // the left edge down the reading is about (9.8, 0, 0); atan2(0, -9.8) is 180, which gives
        // -90, normalized to 270.
        if (mag * 4 >= z * z) {
            float oneEightyOverPi = 57.29577957855f;
            float mOrientationDeg = oneEightyOverPi * (float) Math.atan2(-y, x);
            degree = (90 - Math.round(mOrientationDeg));
            // normalize to 0 - 359 range
            while (degree >= 360) {
                degree -= 360;
            }
            while (degree < 0) {
                degree += 360;
            }
        }
        // The first new degree also becomes initDegree. UNKNOWN is stored but never reported. An
        // unchanged degree, such as a flat device that keeps giving UNKNOWN, falls to
        // updateInitValue instead, which reports 0 once.
        if (degree != accDegree) {
            accDegree = degree;
            if (initDegree == -1000f) {
                initDegree = accDegree;
            }
            if (accDegree != ORIENTATION_UNKNOWN) {
                callDegreeChanged(accDegree);
            }
            log("handleAccSensorEvent, accDegree:" + accDegree);
        } else {
            updateInitValue();
        }
    }

    private static void log(String message) {
        if (message != null) {
            Log.i(TAG, message);
        }
    }


}
