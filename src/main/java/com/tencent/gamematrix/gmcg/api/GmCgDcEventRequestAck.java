package com.tencent.gamematrix.gmcg.api;

/**
 * The cloud device's answer to a data-channel request (GmCgDcEventRequest) that a play session sent
 * (GmCgPlayDcEventListener.onGmCgPlayDcEventAck).
 */
public class GmCgDcEventRequestAck {
}
