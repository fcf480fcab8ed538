/*
 * Mutable holder for one audio frame: planeCount byte planes with per-plane line sizes, plus
 * format, timestamp, duration, flags, rotation and metadata.
 */
package com.tencent.qqlive.tvkplayer.postprocess.fxstage;

import java.util.HashMap;

public class SonaAudioFrame {
    public int planeCount;
    public HashMap<String, Long> metadata;
    public int format;
    public long timestamp;
    public long duration;
    public int flags;
    public int[] lineSizes;
    public byte[][] planes;
    public int rotation;
}
