/*
 * Reports the device's rotation angle, as Android's OrientationEventListener measures it in whole
 * degrees from 0 to 359, through the inherited callDegreeChanged. The listener is built in the
 * constructor and enabled at once if the device can detect orientation. After that, register and
 * unregister turn it on and off.
 */
package com.tencent.ams.music.widget.sensorimpl;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import com.tencent.ams.music.widget.IDegreeDetector;

/**
 * 加速度传感器
 */
public class AccelerometerDetector extends IDegreeDetector {

    private static final String TAG = "OrientationDetector";

    public AccelerometerDetector(Context context, OnDegreeChangedListener listener) {
        this(context, listener, false);
    }

    private final OrientationEventListener orientationEventListener;

    public AccelerometerDetector(
            Context context, OnDegreeChangedListener listener, boolean enableHandler) {
        super(context, listener, enableHandler);
        // The rate argument 1 equals SensorManager.SENSOR_DELAY_GAME.
        orientationEventListener =
                new OrientationEventListener(context.getApplicationContext(), 1) {

                    @Override
                    public void onOrientationChanged(int orientation) {
                        Log.i(TAG, "onOrientationChanged, orientation:" + orientation);

                        // ORIENTATION_UNKNOWN (-1) arrives when the device lies close to flat, so
                        // nothing is reported for those readings.
                        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                            return;
                        }

                        if (AccelerometerDetector.this.listener != null) {
                            callDegreeChanged(orientation);
                        }
                    }
                };

        if (orientationEventListener.canDetectOrientation()) {
            Log.i(TAG, "Can detect orientation");
            orientationEventListener.enable();
        } else {
            Log.i(TAG, "Cannot detect orientation");
            orientationEventListener.disable();
        }
    }

    @Override
    public void register() {
        if (orientationEventListener == null) {
            return;
        }
        orientationEventListener.enable();
    }

    @Override
    public void unregister() {
        if (orientationEventListener == null) {
            return;
        }
        orientationEventListener.disable();
    }
}
