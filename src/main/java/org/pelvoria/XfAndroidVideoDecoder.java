/*
 * Wraps the base Android hardware decoder to read SEI data carried in encoded frames and to report
 * per-frame timing, frame size and orientation through the decode callback. The stream type picks
 * a matching SEI buffer and extractor, built around one shared buffer object. For each decoded
 * frame, `onDecodedFrameInfo` updates the global counters in XfRtcStatsRecord, writes the measured
 * decode time into the SEI buffer, and then builds a performance record whose shape depends on the
 * buffer type. `onFrameMetadata` handles texture output and only writes the decode time back.
 */
package org.pelvoria;

import cloud.sdk.media.video.render.perf.FramePerf;

import android.media.MediaCodec;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Android hardware video decoder.
 */
public class XfAndroidVideoDecoder extends AndroidVideoDecoder {
    private static final String TAG = "XfAndroidVideoDecoder";

    private static final int SEI_LENGTH = 48;

    /**
     * Running sum of decode times in milliseconds, counting only frames that carry SEI; each
     * update is also copied into `XfRtcStatsRecord.RenderSurfaceTotalDecodeTime`.
     */
    private long totalDecodeElapsedTime;
    /**
     * Counts every frame passed to `onDecodedFrameInfo`, including frames without SEI.
     */
    private long totalFramesDecoded;

    /**
     * Refers to the same object the extractor was built with, and is later downcast to XfSeiBuffer
     * or YjpSeiBuffer after an instanceof check.
     */
    private final SeiBuffer mSeiBuffer;
    private final SeiExtractor mSeiExtractor;

    public XfAndroidVideoDecoder(int streamType, MediaCodecWrapperFactory mediaCodecWrapperFactory,
                          String codecName, VideoCodecMimeType codecType, int colorFormat, EglBase.Context sharedContext,
                          DecodeCallback decodeCallback) {
        super(mediaCodecWrapperFactory, codecName, codecType, colorFormat, sharedContext, decodeCallback);
        // Stream type 1 carries Yjp SEI, everything else Xf SEI.
        if (streamType == 1){
            // The buffer is handed to the extractor and also kept in `mSeiBuffer`, so both fields
            // share one instance.
            final YjpSeiBuffer buffer = new YjpSeiBuffer();
            mSeiExtractor = new YjpSeiExtractor(buffer);
            mSeiBuffer = buffer;
        }
        else {
            final XfSeiBuffer buffer = new XfSeiBuffer();
            mSeiExtractor = new XfSeiExtractor(buffer);
            mSeiBuffer = buffer;
        }
    }

    public XfAndroidVideoDecoder(int streamType, MediaCodecWrapperFactory mediaCodecWrapperFactory,
                          String codecName, VideoCodecMimeType codecType, int colorFormat, Surface renderSurface,
                          DecodeCallback decodeCallback) {
        super(mediaCodecWrapperFactory, codecName, codecType, colorFormat, renderSurface, decodeCallback);

        // Must select the same way as the EGL-context constructor, because `onDecodedFrameInfo`
        // downcasts the buffer by its type.
        if (streamType == 1){
            final YjpSeiBuffer buffer = new YjpSeiBuffer();
            mSeiExtractor = new YjpSeiExtractor(buffer);
            mSeiBuffer = buffer;
        }
        else {
            final XfSeiBuffer buffer = new XfSeiBuffer();
            mSeiExtractor = new XfSeiExtractor(buffer);
            mSeiBuffer = buffer;
        }
    }

    @Override
    public byte[] extractSei(VideoCodecMimeType codecType, EncodedImage encodedImage, VideoDecoder.DecodeInfo decodeParams){
        // Delegates to the extractor chosen in the constructor; `decodeParams` is not used.
        return mSeiExtractor.extractSei(codecType, encodedImage);
    }

    @Override
    public void onDecodedFrameInfo(FrameInfo frameInfo, MediaCodec.BufferInfo bufferInfo){
        // Incremented before the SEI check, so frames without SEI are still counted.
        XfRtcStatsRecord.RenderSurfaceFrameDecoded = ++ totalFramesDecoded;
        XfRtcStatsRecord.RenderSurfaceFrameWidth = AndroidVideoDecoder.sFrameWidth;
        XfRtcStatsRecord.RenderSurfaceFrameHeight = AndroidVideoDecoder.sFrameHeight;

        final byte[] sei = frameInfo.sei;
        if (sei == null || sei.length == 0){
            return;
        }

        // The decode time is set between `wrap` and `flush`, the same order `onFrameMetadata`
        // uses.
        mSeiBuffer.wrap(sei);
        // Measured on the elapsed-realtime clock: a start of 1000 and a current value of 1016 give
        // 16 ms, which is added to the total and narrowed to short for the buffer.
        int decodeTimeMs = (int) (SystemClock.elapsedRealtime() - frameInfo.decodeStartTimeMs);
        XfRtcStatsRecord.RenderSurfaceTotalDecodeTime=totalDecodeElapsedTime+=decodeTimeMs;
        mSeiBuffer.setDecodeElapsedTime(( short ) decodeTimeMs);
        mSeiBuffer.flush();

        // Only the Xf format carries the encode number and rotation. The callback fires only when
        // the rotation differs from `prevOrientation`, which is updated even when there is no
        // callback.
        if (mSeiBuffer instanceof XfSeiBuffer){
            final XfSeiBuffer buffer = (XfSeiBuffer) mSeiBuffer;
            AndroidVideoDecoder.sEncodeNumber = buffer.encodeNumber;
            byte rotate = buffer.rotate;
            if (rotate != prevOrientation) {
                if (decodeCallback != null){
                    decodeCallback.onOrientationChanged(rotate);
                }
                prevOrientation = rotate;
            }
        }


        if (mSeiBuffer instanceof XfSeiBuffer) {
            if (decodeCallback != null) {
                FramePerf.FramePerfInfo framePerfInfo = onXfFrameDecoded(frameInfo);
                decodeCallback.onPerformance(framePerfInfo);
            }
        } else {
            // The Yjp path measures against wall-clock time and re-wraps the SEI before reading
            // the timestamps, then flushes.
            long nowTimeMs = System.currentTimeMillis();
            mSeiBuffer.wrap(frameInfo.sei);
            final YjpSeiBuffer seiBuffer = (YjpSeiBuffer) mSeiBuffer;
            final int dTimeMs = ( int ) (nowTimeMs - seiBuffer.decodeStartTimestampMs);
            final int cTimeMs = ( int ) (nowTimeMs - seiBuffer.clientStartTimestampMs);
            seiBuffer.flush();

            if (decodeCallback != null){
                FramePerf.FramePerfDetail framePerfDetail = new FramePerf.FramePerfDetail();
                framePerfDetail.serverDelta = seiBuffer.serverDelta;
                // What remains of the client delta after the server and receive-to-decode times:
                // clientDelta 80, serverDelta 20 and recvToDecodeMs 10 give a networkDelta of 50.
                framePerfDetail.networkDelta = seiBuffer.clientDelta - framePerfDetail.serverDelta - seiBuffer.recvToDecodeMs;
                framePerfDetail.recvToDecode = seiBuffer.recvToDecodeMs;
                framePerfDetail.decodeTime = seiBuffer.decodeTime;
                // Time since decode start minus the decode time carried in the SEI: 30 ms elapsed
                // with decodeTime 12 gives 18.
                framePerfDetail.postDecodeDelay = dTimeMs - framePerfDetail.decodeTime;
                framePerfDetail.renderDelay = 0;
                framePerfDetail.endToEndDelay = cTimeMs;

                decodeCallback.onPerformance(framePerfDetail);
            }
        }
    }

    /**
     * Called only when the buffer is an XfSeiBuffer. It re-wraps the SEI and copies its fields
     * into a new FramePerfInfo without flushing. Stages this code does not measure are set to
     * zero.
     */
    private FramePerf.FramePerfInfo onXfFrameDecoded(FrameInfo frameInfo){
        mSeiBuffer.wrap(frameInfo.sei);
        final XfSeiBuffer seiBuffer = (XfSeiBuffer) mSeiBuffer;
        final long curUptimeMs = System.nanoTime() / 1_000_000;
        final long curNowTimeMs = System.currentTimeMillis();
        // The wall clock is used here because `decodeStartTimestamp` is compared against
        // `currentTimeMillis`.
        final int dTimeMs = ( int ) (curNowTimeMs - seiBuffer.decodeStartTimestamp);
        // Uses milliseconds derived from `nanoTime`: 5000 now and 4880 at client start give 120. A
        // non-positive start gives -1, which is stored as short -1.
        final int hTimeMs = seiBuffer.clientStartMilliTime > 0 ? ( int ) (curUptimeMs - seiBuffer.clientStartMilliTime) : -1;

        FramePerf.FramePerfInfo framePerfInfo = new FramePerf.FramePerfInfo();

        framePerfInfo.renderNumber = seiBuffer.renderNumber;
        framePerfInfo.encodeNumber = seiBuffer.encodeNumber;
        framePerfInfo.encodeStartTimestamp = seiBuffer.encodeStartTimestamp;
        framePerfInfo.encodeTime = seiBuffer.encodeTime;
        framePerfInfo.rotate = seiBuffer.rotate;
        framePerfInfo.recvToRenderStart = seiBuffer.recvToRenderStart;

        framePerfInfo.rgb2yuv = seiBuffer.rgb2yuv;
        framePerfInfo.frameSize = seiBuffer.frameSize;
        framePerfInfo.decodeStartTimestamp = seiBuffer.decodeStartTimestamp;
        framePerfInfo.recvToDecodeLatency = seiBuffer.recvToDecodeLatency;
        framePerfInfo.decodeLatency = ( short ) dTimeMs;
        framePerfInfo.decodeTime = seiBuffer.decodeTime;
        framePerfInfo.renderLatency = 0;
        framePerfInfo.clientElapsedTime = ( short ) hTimeMs;
        framePerfInfo.sceneId = seiBuffer.sceneId;
        framePerfInfo.recv2render = seiBuffer.recv2render;
        framePerfInfo.sessionId = seiBuffer.sessionId;

        framePerfInfo.queueLatency = 0;

        framePerfInfo.jitterLatency = 0;

        framePerfInfo.displayLatency = 0;

        framePerfInfo.droppedFrames = 0;
        framePerfInfo.stalledFrames = 0;

        return framePerfInfo;
    }

    @Override
    public void onFrameMetadata(VideoFrame frame, AndroidVideoDecoder.DecodedTextureMetadata metadata){
        // Texture-output path: it updates only the buffer's decode time and does not touch
        // statistics or callbacks.
        byte[] sei = metadata.sei;
        if (null == sei || sei.length == 0){
            return;
        }
        // Stops when the buffer rejects the payload, so nothing is set or flushed.
        if (!mSeiBuffer.wrap(sei)){
            return;
        }

        mSeiBuffer.setDecodeElapsedTime(metadata.decodeTimeMs.shortValue());
        mSeiBuffer.flush();
    }

}
