package com.fensavio.transceiver.transceivertool.local;

/**
 * The delay and loss measured for one host: average delay in ms and loss rate 0..1, both -1 when
 * nothing came back.
 */
public class NetworkInfo {
    private final String ip;
    private final float avgDelay;
    private final float avgLoss;

    public NetworkInfo(String ip, float avgDelay, float avgLoss) {
        this.ip = ip;
        this.avgDelay = avgDelay;
        this.avgLoss = avgLoss;
    }

    public String getIp() {
        return ip;
    }

    public float getAvgDelay() {
        return avgDelay;
    }

    public float getAvgLoss() {
        return avgLoss;
    }
}
