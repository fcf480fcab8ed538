/*
 * Singleton that encodes raw YUV420 semi-planar frames to H.264 with a MediaCodec on one worker
 * thread. Each encoded buffer goes to the AI client socket and to an optional listener. Callers
 * run init to create and start the codec, then startEncode to launch the worker, which polls a
 * one-slot queue that enqueue fills. The worker matches each output buffer to its input frame by
 * presentation time, so the frame's seq, orientation and sensor values travel with the encoded
 * data. Key frames are sent with the saved codec-config bytes in front, and stopEncode joins the
 * worker before it releases the codec.
 */
package com.tencent.mirora.xdancesdk.netdecode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mirora.xdancesdk.CgXdanceTriger;
import com.tencent.mirora.xdancesdk.GmcgXdanceSdk;
import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.client.CgXdanceAiSClient;
import com.tencent.mirora.xdancesdk.invoke.GmcgXdanceModule;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import xdance.XdanceAiserver;

public class CgXdanceH264HwEncoder {

    private static final String TAG = "xdance-log";

    /**
     * Passed as KEY_I_FRAME_INTERVAL, which MediaFormat reads in seconds, so at 30 fps a key frame
     * is requested about every 150 frames.
     */
    private static final int GOP = 5;
    private Thread mEncodeThread;
    /**
     * Volatile so that the worker thread sees the false written by stopEncode. Both enqueue and
     * the worker loop read it.
     */
    private volatile boolean mIsRunning = false;
    /**
     * Holds at most one frame, so the worker always encodes the newest frame that was accepted and
     * never a backlog.
     */
    private ArrayBlockingQueue<VideoData> mQueue = new ArrayBlockingQueue<>(1);
    private MediaCodec mMediaCodec;
    private int mWidth, mHeight, mFps;
    private OnEncodedFrameAvailable mEncodeListener;
    /**
     * Counts how often enqueue found the queue full and emptied it. init sets it back to zero.
     */
    private int mClearTimes;

    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call, and the JVM's class initialization runs that only once.
     */
    public static class InstanceHolder {
        private static CgXdanceH264HwEncoder instance = new CgXdanceH264HwEncoder();

        private InstanceHolder() {
        }
    }

    public static CgXdanceH264HwEncoder getInstance() {
        return InstanceHolder.instance;
    }

    private CgXdanceH264HwEncoder() {

    }

    /**
     * Returns microseconds: 132 plus frameIndex times one million divided by fps. At 25 fps, frame
     * 3 gives 132 + 120000 = 120132. An mFps of zero makes the division throw ArithmeticException.
     */
    private long computePresentationTime(long frameIndex) {
        return 132 + frameIndex * 1000000 / mFps;
    }

    /**
     * Blocks until the worker sees mIsRunning false and leaves its loop. If the joining thread is
     * interrupted, the error is logged and the wait ends early.
     */
    private void waitForEncodeThreadExit() {
        if (mEncodeThread != null) {
            try {
                mEncodeThread.join();
            } catch (InterruptedException e) {
                Log.w(TAG, "join encode thread error: " + e);
            }
        }
    }

    /**
     * Frames are dropped while not running; mIsRunning turns true when startEncode starts the
     * worker thread.
     */
    public void enqueue(VideoData videoData) {
        if (!mIsRunning) {
            UfoLog.d(TAG, "CgXdanceH264HwEncoder/enqueue: mIsRunning = " + mIsRunning);
            return;
        }
        // When the queue is full, the queued frame is discarded and the new one is not added
        // either, so the slot stays empty until the next call. For example, with A queued: B
        // clears the queue, and C is then stored.
        boolean isOffer = true;
        int remainingCapacity = this.mQueue.remainingCapacity();
        if (remainingCapacity == 0) {
            //队列已经满的了
            isOffer = false;
            mQueue.clear();
            mClearTimes++;
        }
        if (isOffer) {
            this.mQueue.add(videoData);
        }
    }


    public int getClearTimes() {
        return mClearTimes;
    }

    public int getQueueFreeSize() {
        return this.mQueue.remainingCapacity();
    }

    public int getQueueUsedSize() {
        return this.mQueue.size();
    }


    /**
     * Saves the size and fps for restart and for presentation times, then creates, configures and
     * starts an AVC encoder. It returns false only when creating the encoder throws IOException.
     * In that case mMediaCodec stays null and the worker skips every frame. Exceptions from
     * configure or start are not caught here.
     */
    public boolean init(int width, int height, int fps) {
        UfoLog.r(TAG, "CgXdanceH264HwEncoder/init 初始化编码器: " + "width = " + width + ",height = " + height + ",fps = " + fps);
        mWidth = width;
        mHeight = height;
        mFps = fps;
        mClearTimes = 0;

        /**
         * init media codec
         */
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

        // The toast appears only when CgXdanceTriger.bitrateMulti is positive. The encoder uses
        // GmcgXdanceSdk.Config.bitrate in either case.
        if (CgXdanceTriger.bitrateMulti > 0) {
            Toast.makeText(GmcgXdanceModule.getInstance().getApplication(), "当前码率是 " + GmcgXdanceSdk.Config.bitrate, Toast.LENGTH_SHORT).show();
        }
        format.setInteger(MediaFormat.KEY_BIT_RATE, GmcgXdanceSdk.Config.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, GOP);
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            Log.w(TAG, "create decode failed: " + e.toString());
            mMediaCodec = null;
            return false;
        }
        // No surface is given, so frames reach the encoder through its input ByteBuffers.
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        return true;
    }

    /**
     * Stopping first joins the worker and releases the old codec before init creates a new one.
     * The width, height and fps come from the last init.
     */
    public void restart() {
        stopEncode();
        mQueue.clear();
        init(mWidth, mHeight, mFps);
        startEncode();
    }

    public void setEncodeListener(OnEncodedFrameAvailable encodeListener) {
        mEncodeListener = encodeListener;
    }

    /**
     * Clears stale frames before the flag goes true. It needs a successful init first, or the
     * worker finds mMediaCodec null and drops every frame.
     */
    public void startEncode() {
        UfoLog.r(TAG, "CgXdanceH264HwEncoder/startEncode: 开启编码");
        mQueue.clear();
        mIsRunning = true;
        mEncodeThread = new Thread(new EncodeRunnable());
        mEncodeThread.start();
    }


    /**
     * The order matters. The flag goes false and the worker is joined first, so the codec is no
     * longer in use when it is stopped. The finally block releases the codec even if stop throws.
     */
    public void stopEncode() {
        UfoLog.r(TAG, "CgXdanceH264HwEncoder/stopEncode: 停止编码");
        mIsRunning = false;
        waitForEncodeThreadExit();
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } catch (Exception e) {
                Log.w(TAG, "stop media codec error: " + e.toString());
            } finally {
                mMediaCodec.release();
                mMediaCodec = null;
            }
        }
        mQueue.clear();
    }

    public interface OnEncodedFrameAvailable {
        /**
         * seq is the seq of the input frame that matched this output. isKeyFrame is true when the
         * codec-config bytes were put in front of the data.
         */
        void onH264Frame(byte[] data, int seq, boolean isKeyFrame);
    }

    public class EncodeRunnable implements Runnable {
        /**
         * Holds the newest codec-config output, which for AVC holds the parameter sets. It is put
         * in front of every key frame sent.
         */
        private byte[] configBytes;
        /**
         * Input frames keyed by presentation time. An entry is removed when an output with the
         * same time comes back.
         */
        private final HashMap<Long, VideoData> pendingFrames = new HashMap<>();


        @Override
        public void run() {
            // Advances only after a frame is copied into the codec, so an oversized frame that is
            // skipped does not open a gap in the presentation times.
            long globalFrameIndex = 0;
            while (mIsRunning) {
                VideoData data = null;
                try {
                    //取出数据，没有数据时最多阻塞等待1秒
                    data = mQueue.poll(1, TimeUnit.SECONDS);
                    UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 取出");
                } catch (InterruptedException e) {
                    Log.w(TAG, "CgXdanceH264HwEncoder/run: 取出异常: " + e.toString());
                }
                if (data == null) {
                    //可能是因为超时或者中断导致，再查复 mIsRunning
                    UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 去除数据是空的");
                    continue;
                }
                byte[] input = data.data;
                if (input == null) {
                    UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 去除数据是空的");
                    continue;
                }
                if (input != null && mMediaCodec != null) {
                    ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                    ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
                    UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 当前 inputbuffer" + inputBuffers.length + ",outbuffer" + outputBuffers.length);

                    // A timeout of -1 waits with no limit for a free input buffer.
                    int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
                    UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 当前 inputbuffersindex" + inputBufferIndex);

                    if (inputBufferIndex >= 0) {
                        long ptsUs = computePresentationTime(globalFrameIndex);
                        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                        inputBuffer.clear();
                        // An oversized frame is skipped; the input buffer goes back to the codec
                        // empty and output is not drained this round.
                        if (input.length > inputBuffer.remaining()) {
                            UfoLog.r(TAG, "CgXdanceH264HwEncoder/run: 当前input 长度大于缓冲长度了,inputlength = " + input.length + ",buffer remaining = " + inputBuffer.remaining());
                            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, ptsUs, 0);
                            continue;
                        } else {
                            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 当前数据没有超过缓冲长度,inputlength = " + input.length + ",buffer remaining = " + inputBuffer.remaining());
                        }
                        inputBuffer.put(input);
                        mMediaCodec.queueInputBuffer(inputBufferIndex, 0, input.length, ptsUs, 0);
                        pendingFrames.put(ptsUs, data);
                        ++globalFrameIndex;
                    }

                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 开始编码");
                    // Waits up to one second (the timeout is in microseconds) for the first
                    // output. Negative results, such as try-again or format-changed, end the drain
                    // loop below.
                    int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 1000000);
                    UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 编码完成");

                    //从输出队列中取出的数据都要进行释放占用的内存，以确保下次编码复用
                    while (outputBufferIndex >= 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];

                        // Copies bufferInfo.size bytes starting at the buffer's current position.
                        byte[] outData = new byte[bufferInfo.size];
                        outputBuffer.get(outData);
                        // Codec-config outputs have no input frame. For other outputs the entry is
                        // removed, so the map keeps only frames still inside the codec.
                        VideoData matched = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                                ? null : pendingFrames.remove(bufferInfo.presentationTimeUs);
                        // With no match, data stays the frame polled in this pass, and its seq and
                        // sensor values are sent. For example, if the output for pts 80132 is
                        // missing from the map, the newest frame's seq is used.
                        if (matched != null) {
                            data = matched;
                        }

                        // Flags are tested bit by bit, so an output that carries other flags
                        // along with these still lands in the matching branch.
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: BUFFER_FLAG_CODEC_CONFIG");
                            // The array allocated here is replaced at once by outData.
                            configBytes = new byte[bufferInfo.size];
                            configBytes = outData;
                        } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {//关键帧
                            // 保存pps sps 只有开始时 第一个帧里有， 保存起来后面用
                            // 保存关键帧， 在更前面保存sps和pps

                            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: " + (configBytes == null ? "configbytes is null" : "configbytes is not null"));
                            // Layout is the config bytes followed by the frame bytes. For example,
                            // 20 config bytes and 3000 frame bytes give a 3020-byte key frame.
                            byte[] keyframe = new byte[bufferInfo.size + configBytes.length];
                            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: rogers = keyframe.length = " + keyframe.length);
                            System.arraycopy(configBytes, 0, keyframe, 0, configBytes.length);
                            System.arraycopy(outData, 0, keyframe, configBytes.length, outData.length);
                            // The socket send happens only when the SDK provides an AI client. The
                            // listener then gets the same array.
                            CgXdanceAiSClient aiSClient = GmcgXdanceSdk.getInstance().provideAiClient();
                            if (aiSClient != null) {
                                // The output is tagged with the metadata of the input frame that
                                // has the same presentation time, when one is known.
                                aiSClient.sendH264DataBySocket(keyframe, data.seq, true, data.orientation,
                                        data.isSingleMode, data.grysorX, data.grysorY, data.grysorZ, data.exposurePoint);
                            }
                            if (mEncodeListener != null) {
                                mEncodeListener.onH264Frame(keyframe, data.seq, true);
                            }
                        } else {
                            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: ");
                            // 保存其他帧数据， 可能有好多的B帧 P帧
                            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: rogers = normal.length = " + outData.length);
                            CgXdanceAiSClient aiSClient = GmcgXdanceSdk.getInstance().provideAiClient();
                            if (aiSClient != null) {
                                aiSClient.sendH264DataBySocket(outData, data.seq, false, data.orientation,
                                        data.isSingleMode, data.grysorX, data.grysorY, data.grysorZ, data.exposurePoint);
                            }
                            if (mEncodeListener != null) {
                                mEncodeListener.onH264Frame(outData, data.seq, false);
                            }
                        }

                        //释放内存
                        mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        // After the first output, later drains wait only 10 microseconds, so the
                        // loop goes back for new input as soon as nothing is ready.
                        outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 10);
                    }
                }
            }
            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 停止编码");
        }
    }

    /**
     * One raw frame with its capture metadata. The worker skips data that is longer than the
     * codec's input buffer.
     */
    public static class VideoData {

        public byte[] data;
        public int seq;
        public XdanceAiserver.CameraOrientation orientation; //摄像头视角
        public boolean isSingleMode;
        public float grysorX;
        public float grysorY;
        public float grysorZ;
        public int exposurePoint;

        public VideoData(int seq, byte[] data, XdanceAiserver.CameraOrientation orientation, boolean isSingleMode,
                         float grysorX, float grysorY, float grysorZ, int exposurePoint) {
            this.data = data;
            this.seq = seq;
            this.orientation = orientation;
            this.isSingleMode = isSingleMode;
            this.grysorX = grysorX;
            this.grysorY = grysorY;
            this.grysorZ = grysorZ;
            this.exposurePoint = exposurePoint;
        }
    }

}
