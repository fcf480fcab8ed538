package com.tencent.gamematrix.gmcg.api.model;

/**
 * One measurement of a network check before a play: the server area checked, its round-trip
 * time (ms) and loss rate.
 */
public class GmCgNetDetectionInfo {
    public String pArea;
    public float pRtt;
    public float pLossRate;
}
