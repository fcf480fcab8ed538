/*
 * Receives three-axis samples and errors, each tagged with a JsSensorHelper flag.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

public interface SensorCallback {

    void onSensorData(int type, float x, float y, float z);

    void onSensorError(int type);

}
