/*
 * Three bitrate tiers, defaulting to 1000 for normal, 2000 for high and 3000 for super.
 */
package com.tencent.xfcg.biz.util.model;

public class Bitrate {
    public int iBitRateHigh = 2000;
    public int iBitRateNormal = 1000;
    public int iBitRateSuper = 3000;
}
