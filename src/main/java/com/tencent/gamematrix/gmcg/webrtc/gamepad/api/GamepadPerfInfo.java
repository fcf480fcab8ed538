package com.tencent.gamematrix.gmcg.webrtc.gamepad.api;

/**
 * How fast a gamepad's events travel: events counted and their mean delay.
 */
public class GamepadPerfInfo {
    public int deviceId;
    public int eventCount;
    public long averageDelayMs;
}
