package com.tencent.gamematrix.gmcg.api.model;

/**
 * The figures of a running stream, as a play session reports them (GmCgPlayPerfListener).
 */
public class GmCgPlayPerfInfo {
    /** The network quality the WebRTC engine measures (lower is better). */
    public double pWebrtcNetworkQuality;
    /** Hardware or software decoding. */
    public String pDecodeType;
    public GmCgGameCodecConfig pGameCodecConfig;
    /** The name of the video decoder in use. */
    public String pUsingVDecoder;
    /** kbps */
    public long pVideoBitrate;
    /** The stream's stutter latency, in milliseconds. */
    public long pVideoStutterLatency;
    public long pVideoDecodeTimeMs;
    public long pVideoFirstFrameRenderDelay;
    public int pVideoFrameWidth;
    public int pVideoFrameHeight;
    public float pVideoFramerate;
    public long pVideoFramesReceived;
    public long pVideoFramesDecoded;
    public long pVideoFramesDropped;
    public long pVideoFreezeCount;
    public long pVideoTotalFreezesDuration;
    /** Percent of the last 10 seconds the picture stood still. */
    public float pVideoFreezeDuringLast10s;
    public long pVideoPacketsLost;
    /** Round trip, ms. */
    public long pVideoRtt;
}
