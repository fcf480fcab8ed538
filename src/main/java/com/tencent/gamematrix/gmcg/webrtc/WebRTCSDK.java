package com.tencent.gamematrix.gmcg.webrtc;

import android.view.MotionEvent;

/**
 * Stand-in for the cloud-game WebRTC engine (a renderer and stream transport, not rebuilt): it
 * keeps the settings it is given and has no stream, so input events go nowhere (each send
 * answers false).
 */
public class WebRTCSDK {
    private static String sProxyIp;
    private static int sProxyPort;
    private static int sVDecoderLogLevel;

    /** Routes the stream through a proxy (kept for the connection the engine would make). */
    public static void setProxyIpPort(String ip, int port) {
        sProxyIp = ip;
        sProxyPort = port;
    }

    public static String getProxyIp() {
        return sProxyIp;
    }

    public static int getProxyPort() {
        return sProxyPort;
    }

    public static void setVDecoderLogLevel(int level) {
        sVDecoderLogLevel = level;
    }

    public static int getVDecoderLogLevel() {
        return sVDecoderLogLevel;
    }

    public boolean sendGamepadKeyEvent(int valueType, int deviceId, int source, int keyCode, int action, boolean reliable) {
        return false;
    }

    public boolean sendGamepadMotionEvent(MotionEvent event, int valueType, int deviceId, boolean reliable) {
        return false;
    }

    public boolean sendDeviceCreateEvent(int deviceType, int productId, int index, boolean reliable) {
        return false;
    }

    public boolean sendDeviceDetroyEvent(int deviceType, int productId, int index, boolean reliable) {
        return false;
    }
}
