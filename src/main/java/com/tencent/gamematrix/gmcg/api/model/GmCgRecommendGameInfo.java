package com.tencent.gamematrix.gmcg.api.model;

/**
 * The service's recommendation among games (GmCgApiService.getRecommendGame).
 */
public class GmCgRecommendGameInfo {
}
