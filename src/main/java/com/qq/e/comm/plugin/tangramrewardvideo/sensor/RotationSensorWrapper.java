/*
 * Adapts the library RotationSensor to SensorController, forwarding lifecycle calls to it and
 * passing its readings and errors to the callback tagged FLAG_ROTATION.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;

import com.tencent.ams.fusion.widget.utils.RotationSensor;

public class RotationSensorWrapper implements SensorController , RotationSensor.OnRotationChangeListener {

    public RotationSensor rotationSensor;
    public SensorCallback callback;

    public RotationSensorWrapper(Context context, SensorCallback jsCallback) {
        rotationSensor = new RotationSensor(context);
        // Registers the wrapper itself as listener, so onChanged and onError below receive the
        // sensor's output.
        rotationSensor.setOnRotationChangeListener(this);
        this.callback = jsCallback;
    }

    @Override
    public void start() {
        rotationSensor.start();
    }

    @Override
    public void pause() {
        rotationSensor.pause();
    }

    @Override
    public void resume() {
        rotationSensor.resume();
    }

    @Override
    public void stop() {
        rotationSensor.stop();
        // With the callback cleared, any reading or error after stop is dropped.
        this.callback = null;
    }

    @Override
    public void reset() {
        rotationSensor.resetRotation();
    }

    @Override
    public void onChanged(float x, float y, float z) {
        // Readings are forwarded unchanged; JsSensorCallback later truncates them to integers.
        if (callback != null) {
            callback.onSensorData(JsSensorHelper.FLAG_ROTATION, x, y, z);
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onSensorError(JsSensorHelper.FLAG_ROTATION);
        }
    }

}
