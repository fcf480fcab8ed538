/*
 * Holds the settings for one stream session: display size and frame rate, device identity and
 * type, session and token strings, signaling and STUN/TURN server addresses, media URL, audio
 * codec and a hardware acceleration flag. Callers write the public fields directly and set the
 * rest through setters. Only setHardwareAccel, setMediaUrl and setAudioCodec return this so they
 * can be chained; the other setters return void.
 */
package com.tencent.gamematrix.gmcg.webrtc;

public class StreamConfig {
    public enum DeviceType {
        DEVICE_VCA,
        DEVICE_ARM
    }

    /**
     * These public fields are not validated, so zero or negative sizes and rates are accepted as
     * given.
     */
    public int width;
    public int height;
    public int frameRate;
    public String deviceId;
    public String deviceName;
    private String sessionId;
    private String token;
    private String signalUrl;
    private String stunServer;
    private String turnServer;
    /**
     * Stays null until setDeviceType is called, since no default is assigned.
     */
    private DeviceType deviceType;
    private String mediaUrl;
    private String audioCodec;
    /**
     * Defaults to false until setHardwareAccel is called.
     */
    private boolean hardwareAccel;

    /**
     * Returns this, so calls chain, e.g. new
     * StreamConfig().setHardwareAccel(true).setMediaUrl(url).
     */
    public StreamConfig setHardwareAccel(boolean hardwareAccel) {
        this.hardwareAccel = hardwareAccel;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSignalUrl() {
        return signalUrl;
    }

    public void setSignalUrl(String signalUrl) {
        this.signalUrl = signalUrl;
    }

    public String getStunServer() {
        return stunServer;
    }

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    public String getTurnServer() {
        return turnServer;
    }

    public void setTurnServer(String turnServer) {
        this.turnServer = turnServer;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public StreamConfig setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
        return this;
    }

    public StreamConfig setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
        return this;
    }

    public boolean isHardwareAccel() {
        return hardwareAccel;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    /**
     * Returns null unless setAudioCodec was called.
     */
    public String getAudioCodec() {
        return audioCodec;
    }
}
