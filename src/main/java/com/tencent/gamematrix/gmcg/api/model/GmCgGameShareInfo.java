package com.tencent.gamematrix.gmcg.api.model;

/**
 * What a game asks to share, as the cloud device sends it over the data channel
 * (GmCgPlayDcEventListener.onGmCgPlayDcEventShareInfoEvent).
 */
public class GmCgGameShareInfo {
}
