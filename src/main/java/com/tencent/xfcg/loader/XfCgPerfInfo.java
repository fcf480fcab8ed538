/*
 * Immutable holder for one playback performance sample, a stutter latency value.
 */
package com.tencent.xfcg.loader;

public class XfCgPerfInfo {
    public final int stutterLatency;

    public XfCgPerfInfo(int latency) { this.stutterLatency = latency; }
}
