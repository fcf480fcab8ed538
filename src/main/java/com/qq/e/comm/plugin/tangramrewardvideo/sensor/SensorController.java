/*
 * Lifecycle calls that JsSensorHelper dispatches to sensors by action name.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

public interface SensorController {

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

}
