package com.tencent.gamematrix.gmcg.api.model;

/**
 * One stream quality step a player can pick: id, name and bandwidth range (kbps).
 */
public class GmCgGameStreamQualityCfg {
    public int pId;
    public String pName;
    /** The quality's value as the service names it (e.g. its bitrate label). */
    public String pValue;
    public int pBandwidthMin;
    public int pBandwidthMax;
    public boolean pIsDefault;
    /** Only VIP users may pick it. */
    public boolean pForVip;
    public int pFps;
    public int pResWidth;
    public int pResHeight;
}
