package com.tencent.gamematrix.gmcg.webrtc;

/**
 * Settings handed to the WebRTC engine of a play session (GmCgPlaySession.setRtcParameter); the
 * session keeps them and gives them back (getRtcParameter).
 */
public class WebRTCParameters {
}
