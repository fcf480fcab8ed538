/*
 * Bundles a rotation sensor and an accelerometer/gravity sensor behind one SensorController. Each
 * part is created only when its flag bits are set, and both parts share the same callback.
 * Lifecycle calls go to whichever parts exist. pause, resume, stop and reset also send a lifecycle
 * event to JavaScript when the callback is a JsSensorCallback.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;

public class CompositeSensor implements SensorController {

    private SensorCallback callback;
    public RotationSensorWrapper rotationSensor = null;
    public AccelerometerSensor accelerometerSensor = null;

    /**
     * Makes repeated pause or resume calls neither forward again nor send duplicate events; start
     * leaves it untouched.
     */
    private boolean paused = false;

    public CompositeSensor(Context context, int flag, SensorCallback callback) {
        this.callback = callback;
        if (JsSensorHelper.hasFlag(flag, JsSensorHelper.FLAG_ROTATION)) {
            rotationSensor = new RotationSensorWrapper(context, callback);
        }
        // One AccelerometerSensor serves both flags and reads the flag bits itself to choose its
        // sensors.
        if (JsSensorHelper.hasFlag(flag, JsSensorHelper.FLAG_ACCELEROMETER)
                || JsSensorHelper.hasFlag(flag, JsSensorHelper.FLAG_GRAVITY)) {
            accelerometerSensor = new AccelerometerSensor(context, callback, flag);
        }
    }

    @Override
    public void start() {
        if (rotationSensor != null) {
            rotationSensor.start();
        }
        if (accelerometerSensor != null) {
            accelerometerSensor.start();
        }
    }

    @Override
    public void pause() {
        if (paused) {
            return;
        }
        this.paused = true;
        if (rotationSensor != null) {
            rotationSensor.pause();
        }
        if (accelerometerSensor != null) {
            accelerometerSensor.pause();
        }
        notifyJs("pause", null);
    }

    @Override
    public void resume() {
        if (!paused) {
            return;
        }
        this.paused = false;
        if (rotationSensor != null) {
            rotationSensor.resume();
        }
        if (accelerometerSensor != null) {
            accelerometerSensor.resume();
        }
        notifyJs("resume", null);
    }

    @Override
    public void stop() {
        if (rotationSensor != null) {
            rotationSensor.stop();
            // Parts are dropped after stopping, so a later start, pause, resume or reset forwards
            // nothing.
            rotationSensor = null;
        }
        if (accelerometerSensor != null) {
            accelerometerSensor.stop();
            accelerometerSensor = null;
        }
        // Sent before the callback is cleared, since notifyJs needs the callback to reach
        // JavaScript.
        notifyJs("stop", null);
        callback = null;
    }

    @Override
    public void reset() {
        if (rotationSensor != null) {
            rotationSensor.reset();
        }
        if (accelerometerSensor != null) {
            accelerometerSensor.reset();
        }
        notifyJs("reset", null);
    }

    private void notifyJs(String type, String params) {
        if (callback instanceof JsSensorCallback) {
            JsSensorCallback jsCallback = (JsSensorCallback) callback;
            jsCallback.fireEvent(type, params);
        }
    }

}
