package com.tencent.gamematrix.gmcg.api.model;

/**
 * The phone sensors a game takes (GmCgGameConfigInfo.pSensorCfg): 1 when on.
 */
public class GmCgGameSensorCfg {
    public int pEnableVoice;
    public int pEnableGps;
    public int pEnableGyro;
}
