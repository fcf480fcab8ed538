package com.tencent.gamematrix.gmcg.api.model;

/**
 * One measurement of a network check before a play: the server checked (its address and the
 * address it really answered from), its round-trip time (ms), loss rate and speed rate.
 */
public class GmCgNetDetectionInfo {
    public String ip;
    public String realIp;
    public float rtt;
    public float lostRate;
    public float speedRate;

    public float getDetectionSpeedRate() {
        return speedRate;
    }

    public String getRealIpAddress() {
        return realIp != null ? realIp : ip;
    }
}
