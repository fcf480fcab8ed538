package com.tencent.gamematrix.gmcg.api.model;

/**
 * What the cloud-game service knows of a TV model: stream resolution and frame rate, a
 * bandwidth limit (kbps, 0 for none) and whether it plays sound ("on"/"off").
 */
public class GmCgHardwareInfo {
    public int fps;
    public String resolution;
    public int bandwidthLimit;
    public String sound;
}
