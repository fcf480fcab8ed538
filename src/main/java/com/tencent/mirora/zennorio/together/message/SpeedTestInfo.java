/*
 * Holds one speed-test result: rate, round-trip time and loss rate as floats plus two address
 * strings, all set by the constructor and left public.
 */
package com.tencent.mirora.zennorio.together.message;

public class SpeedTestInfo {
    public float speedRate;

    public float rtt;

    public float lostRate;
    public String ip;
    public String realIp;

    public SpeedTestInfo(float speedRate, float rtt, float lostRate, String ip, String realIp) {
        this.speedRate = speedRate;
        this.rtt = rtt;
        this.lostRate = lostRate;
        this.ip = ip;
        this.realIp = realIp;
    }
}
