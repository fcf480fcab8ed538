package com.tencent.gamematrix.gmcg.sdk.event.dcevent.khmidgame;

/**
 * The settings of a mid-game session the app asks the cloud game to begin
 * (GmCgPlaySession.sendKingsHonorMidGameBeginReq).
 */
public class CGKingsHonorMidGameConfig {
}
