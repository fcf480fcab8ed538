/*
 * Extends the base EGL renderer so that each rendered frame carrying latency SEI bytes is reported
 * to a FramePerfListener. setStreamType chooses the SEI layout: type 1 is decoded as a
 * YjpSeiBuffer and reported as a FramePerfDetail breakdown, while any other type is decoded as an
 * XfSeiBuffer and reported as a FramePerfInfo record. setStreamType is the only place mSeiBuffer
 * is created, so it has to run before the first frame with SEI arrives.
 */
package org.pelvoria;

import zennorio.client.sdk.rtc.media.perf.FramePerf.FramePerfDetail;
import zennorio.client.sdk.rtc.media.perf.FramePerf.FramePerfInfo;
import zennorio.client.sdk.rtc.media.perf.FramePerf.FramePerfListener;

//继承自SurfaceEglRenderer，描述渲染视频帧相关信息
public class XfSurfaceEglRenderer extends SurfaceEglRenderer {

    private static final String TAG = "XfSurfaceEglRenderer";
    private static final int SEI_EXTENDED_LENGTH = 64;

    private FramePerfListener mFramePerformanceListener;
    /**
     * Reused for every frame; its concrete class follows mStreamType and is cast to that class in
     * each rendering path.
     */
    private SeiBuffer mSeiBuffer;
    private int mStreamType;

    public XfSurfaceEglRenderer(String name) {
        super(name);
    }

    /**
     * Builds the per-frame record for stream types other than 1 from the SEI carried on the frame.
     */
    private FramePerfInfo onXfFrameRendered(VideoFrame frame, long chain1, long renderTimeNs) {
        mSeiBuffer.wrap(frame.getLatencyTimestamp());
        XfSeiBuffer seiBuffer = (XfSeiBuffer) this.mSeiBuffer;

        // Converts nanoseconds to milliseconds so the value can be compared with the client start
        // time in the SEI.
        long renderTimeMs = renderTimeNs / 1000000;
        long curMilliTime = System.currentTimeMillis();

        FramePerfInfo perfInfo = new FramePerfInfo();
        perfInfo.renderNumber = seiBuffer.renderNumber;
        perfInfo.encodeNumber = seiBuffer.encodeNumber;
        perfInfo.encodeStartTimestamp = seiBuffer.encodeStartTimestamp;
        perfInfo.encodeTime = seiBuffer.encodeTime;
        perfInfo.rotate = seiBuffer.rotate;
        perfInfo.recvToRenderStart = seiBuffer.recvToRenderStart;
        perfInfo.rgb2yuv = seiBuffer.rgb2yuv;
        perfInfo.frameSize = seiBuffer.frameSize;
        perfInfo.decodeStartTimestamp = seiBuffer.decodeStartTimestamp;
        perfInfo.recvToDecodeLatency = seiBuffer.recvToDecodeLatency;
        // Time from decode start to now, narrowed to short, so spans longer than 32767 ms wrap
        // around.
        perfInfo.decodeToRenderTime = (short)(curMilliTime - perfInfo.decodeStartTimestamp);
        perfInfo.decodeTime = seiBuffer.decodeTime;
        perfInfo.renderTime = (short)chain1;
        // Reports -1 when the SEI carries no client start time (a value of 0 or less).
        perfInfo.clientToRenderLatency = seiBuffer.clientStartMilliTime > 0 ? (short)(renderTimeMs - seiBuffer.clientStartMilliTime) : -1;
        perfInfo.sceneId = seiBuffer.sceneId;
        perfInfo.recv2render = seiBuffer.recv2render;
        perfInfo.sessionId = seiBuffer.sessionId;
        perfInfo.reservedValue = 0;
        perfInfo.spareValue = 0;
        perfInfo.extraValue = 0;
        perfInfo.auxValue = 0;
        perfInfo.tailValue = 0;
        return perfInfo;
    }

    @Override
    public void onFrameRendered(VideoFrame frame, long chain1, long renderTimeNs) {
        long curMilliTime = System.currentTimeMillis();
        byte[] sei = frame.getLatencyTimestamp();
        if (sei == null) {
            return;
        }

        //通过StreamType进行区分，直接调用FramePerformanceListener进行回调
        if (mStreamType != 1) {
            if (mFramePerformanceListener != null) {
                FramePerfInfo perfInfo = onXfFrameRendered(frame, chain1, renderTimeNs);
                mFramePerformanceListener.onFramePerf(perfInfo);
            }
            return;
        }

        // YjpSeiBuffer.wrap rejects a packet shorter than its fixed size; in that case the fields
        // keep the values from the previous frame.
        mSeiBuffer.wrap(sei);
        YjpSeiBuffer seiBuffer = (YjpSeiBuffer)mSeiBuffer;
        // Example: now = 1000, decode start = 960 and client start = 880 give a render duration of
        // 40 ms and an end-to-end delay of 120 ms.
        int renderDurationMs = (int)(curMilliTime - seiBuffer.decodeStartTimestampMs);
        int controllerDelayMs = (int)(curMilliTime - seiBuffer.clientStartTimestampMs);
        // After a successful wrap, mSeiBuffer's array is the frame's own SEI array, so flush
        // rewrites the fields into the frame's bytes.
        seiBuffer.flush();

        if (mFramePerformanceListener != null) {
            FramePerfDetail framePerformanceDetail = new FramePerfDetail();
            short serverDelayMs = (short) seiBuffer.serverDelta;
            short recvToDecodeStart = (short) seiBuffer.recvToDecodeMs;
            short receiverDelayMs = (short) seiBuffer.decodeTime;
            framePerformanceDetail.serverDelta = serverDelayMs;
            // Network delay is the client delta minus the server delta and the receive-to-decode
            // time. Example: 100 - 30 - 10 = 60.
            framePerformanceDetail.networkDelay = (seiBuffer.clientDelta - serverDelayMs) - recvToDecodeStart;
            framePerformanceDetail.recvToDecode = recvToDecodeStart;
            framePerformanceDetail.decodeTime = receiverDelayMs;
            // Render wait is what remains of the decode-to-now span after decoding and rendering.
            // Example: 40 - 15 - 5 = 20.
            framePerformanceDetail.renderWaitTime = (int) (renderDurationMs - receiverDelayMs - chain1);
            framePerformanceDetail.renderTime = (int) chain1;
            framePerformanceDetail.endToEndDelay = controllerDelayMs;

            mFramePerformanceListener.onFramePerfDetail(framePerformanceDetail);
        }
    }

    public void setFramePerformanceListener(FramePerfListener framePerformanceListener) {
        this.mFramePerformanceListener = framePerformanceListener;
    }

    /**
     * Replaces the SEI buffer with a new empty one each time it is called, so values held from
     * earlier frames are dropped.
     */
    public void setStreamType(int streamType) {
        mStreamType = streamType;
        mSeiBuffer = mStreamType == 1 ? new YjpSeiBuffer() : new XfSeiBuffer();
    }
}
