/*
 * Turns raw camera frames into H.264 with the platform hardware encoder and passes each encoded
 * buffer to the AI client's socket send. One shared instance is used throughout. init configures
 * and starts a MediaCodec, startEncode launches a worker thread, enqueue feeds that thread through
 * a one-slot queue, and stopEncode halts the thread before releasing the codec. The worker pushes
 * each frame into the codec and then drains the output, storing codec config data and putting it
 * in front of each key frame. Each output buffer is matched back to its input by presentation
 * time, so the send carries that frame's seq, orientation and mode.
 */
package com.tencent.mirora.xdancesdk.aidecode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.tencent.mirora.xdancesdk.GmcgXdanceSdk;
import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.client.CgXdanceAiSClient;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import xdance.XdanceAiserver;

/**
 * <pre>
 *     desc   : 视频编码
 * </pre>
 */
public class CgXdanceH264HwEncoder {

  private static final String TAG = "xdance-log";

  /**
   * Target bit rate in bits per second, which is 6 Mbps.
   */
  private static final int BIT_RATE = 6000000;
  /**
   * Key-frame interval for KEY_I_FRAME_INTERVAL, which MediaFormat reads in seconds; at 30 fps
   * this asks for a key frame about every 150 frames.
   */
  private static final int GOP = 5;

  private int mWidth, mHeight;
  private int mFps;
  private MediaCodec mMediaCodec;
  private volatile boolean mIsRunning = false;
  private Thread mEncodeThread;

  /**
   * Holds at most one pending frame, so a producer faster than the encoder loses frames instead of
   * building a backlog; the used and free size getters therefore always add up to 1.
   */
  private ArrayBlockingQueue<VideoData> mQueue = new ArrayBlockingQueue<>(1);

  private int mClearTimes;

  private CgXdanceH264HwEncoder() {
  }

  /**
   * Singleton through the holder class, created on first call; all callers share one codec, queue
   * and worker thread.
   */
  public static CgXdanceH264HwEncoder getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * One captured frame plus the metadata forwarded with its encoded output; data is copied into
   * the codec unchanged, so it must already be in the configured semi-planar YUV 420 layout.
   */
  public static class VideoData {

    public byte[] data;
    public int seq;
    public XdanceAiserver.CameraOrientation orientation;
    public boolean isSingleMode;

    public VideoData(int seq, byte[] data, XdanceAiserver.CameraOrientation orientation, boolean isSingleMode) {
      this.data = data;
      this.seq = seq;
      this.orientation = orientation;
      this.isSingleMode = isSingleMode;
    }
  }

  private static class InstanceHolder {

    private static CgXdanceH264HwEncoder instance = new CgXdanceH264HwEncoder();
  }


  public interface OnEncodedFrameAvailable {

    void onH264Frame(byte[] data, int length, boolean isKeyFrame);

  }

  /**
   * Stores the size and rate so restart can reuse them, then creates, configures and starts an AVC
   * encoder. Returns false only when the encoder cannot be created; exceptions from configure or
   * start propagate to the caller. It must run before startEncode, or the worker finds no codec
   * and skips every frame.
   */
  public boolean init(int width, int height, int frameRate) {
    UfoLog.d(TAG, "CgXdanceH264HwEncoder/init: width = " + width + ",height = " + height + ",fps = " + frameRate);
    mWidth = width;
    mHeight = height;
    mFps = frameRate;

    mClearTimes = 0;

    MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
    format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
    format.setInteger(MediaFormat.KEY_FRAME_RATE, mFps);
    format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, GOP);

    try {
      mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    } catch (IOException e) {
      Log.w(TAG, "create decode failed: " + e.toString());
      mMediaCodec = null;
      return false;
    }
    mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    mMediaCodec.start();

    return true;
  }

  /**
   * Frames arriving before startEncode has set mIsRunning, or while the queue is full, are
   * silently dropped.
   */
  public void enqueue(VideoData data) {
    if (!mIsRunning) {
      UfoLog.d(TAG, "CgXdanceH264HwEncoder/enqueue: discard input: ！mIsRunning" + data.seq);
      return;
    }
    if (mQueue.remainingCapacity() == 0) {
      UfoLog.d(TAG, "CgXdanceH264HwEncoder/enqueue: discard input: mQueue.remainingCapacity() == 0");
      return;
    }
    mQueue.add(data);
  }

  public int getQueueUsedSize() {
    return mQueue.size();
  }

  public int getQueueFreeSize() {
    return mQueue.remainingCapacity();
  }

  public int getClearTimes() {
    return mClearTimes;
  }

  /**
   * mIsRunning is set before the new thread starts, so enqueue calls made right after this return
   * are accepted.
   */
  public void startEncode() {
    UfoLog.d(TAG, "CgXdanceH264HwEncoder/startEncode: ");
    mIsRunning = true;
    mEncodeThread = new Thread(new EncodeRunnable());
    mEncodeThread.start();
  }

  /**
   * Clearing the flag first lets the worker leave its loop after its current poll or drain.
   * Joining before stop and release keeps the worker from using a released codec. The finally
   * block releases the codec even when stop throws.
   */
  public void stopEncode() {
    UfoLog.d(TAG, "CgXdanceH264HwEncoder/stopEncode: ");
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
  }

  /**
   * Rebuilds the encoder with the width, height and frame rate from the last init. Clearing the
   * queue between stop and init drops any frame left from the old session. The new worker's frame
   * counter starts again at zero.
   */
  public void restart() {
    stopEncode();
    mQueue.clear();
    init(mWidth, mHeight, mFps);
    startEncode();
  }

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
   * Worker loop on its own thread; as an inner class it reads the outer running flag, queue and
   * codec directly.
   */
  public class EncodeRunnable implements Runnable {

    private byte[] configBytes;
    /**
     * Maps each queued presentation time to its input frame until the matching output arrives;
     * config buffers never take an entry.
     */
    private final HashMap<Long, VideoData> pendingFrames = new HashMap<>();

    @Override
    public void run() {
      // mIsRunning is set by startEncode; the loop runs until stopEncode clears it.

      long frameIndex = 0;
      VideoData videoData;
      while (mIsRunning) {
        {
          try {
            // The one-second timeout lets the loop recheck the running flag when no frames arrive.
            videoData = mQueue.poll(1, TimeUnit.SECONDS);
          } catch (InterruptedException e) {
            Log.w(TAG, "exception happened when poll input data: " + e.toString());
            videoData = null;
          }
          if (videoData == null || videoData.data == null) {
            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: videoData == null || videoData.data == null");
            continue;
          }
          byte[] data = videoData.data;
          UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: run");
          if (data == null || mMediaCodec == null) {
            UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: mediacodec = null");
            continue;
          }

          ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
          ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();
          // A timeout of -1 waits for a free input buffer with no time limit.
          int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
          if (inputBufferIndex >= 0) {
            long presentationTimeUs = computePresentationTime(frameIndex);
            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
            inputBuffer.clear();

            // The whole array is copied, so an array larger than the input buffer makes put throw
            // BufferOverflowException.
            inputBuffer.put(data);
            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, presentationTimeUs, 0);
            pendingFrames.put(presentationTimeUs, videoData);
            frameIndex++;
          } else {
            Log.w(TAG, "input buffer unavailable");
          }

          MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
          // The first output wait gives the frame just queued up to one second, given in
          // microseconds; after that the loop drains further ready buffers with a 10 µs wait until
          // none is left.
          int outputBufferId = mMediaCodec.dequeueOutputBuffer(bufferInfo, 1_000_000);
          while (outputBufferId >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outputBufferId];
            byte[] outputArray = new byte[bufferInfo.size];
            outputBuffer.get(outputArray);
            VideoData matched = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0
                ? null : pendingFrames.remove(bufferInfo.presentationTimeUs);
            // With no match, for example on a config buffer, videoData keeps its current value,
            // which is the last matched frame or the frame polled in this pass.
            if (matched != null) {
              videoData = matched;
            }
            // Flags are tested bit by bit, so a buffer carrying other flags along with these still
            // lands in the matching branch.
            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
              //ConfigFrame
              configBytes = new byte[bufferInfo.size];
              // Kept for the key frames that follow; each new config buffer replaces the one
              // before it.
              configBytes = outputArray;
            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
              //I帧的时候
              int arrSize = bufferInfo.size + configBytes.length;
              // The key-frame payload is the config bytes followed by the frame. For example, 30
              // config bytes and a 5000-byte frame give 5030 bytes.
              byte[] bytes = new byte[arrSize];
              System.arraycopy(configBytes, 0, bytes, 0, configBytes.length);
              System.arraycopy(outputArray, 0, bytes, configBytes.length, outputArray.length);

              // The client is looked up for each buffer; when none is available the encoded data
              // is dropped, but the output buffer is still released below.
              CgXdanceAiSClient client = GmcgXdanceSdk.getInstance().provideAiClient();
              if (client != null) {
                UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 开始发送KEYframe");
                // Output is tagged with the seq of the input frame that has the same presentation
                // time, when one is known.
                client.sendH264DataBySocket(bytes, videoData.seq, true, videoData.orientation, videoData.isSingleMode);
              }

            } else {
              CgXdanceAiSClient client = GmcgXdanceSdk.getInstance().provideAiClient();
              if (client != null) {
                UfoLog.d(TAG, "CgXdanceH264HwEncoder/run: 开始发送普通frame");
                client.sendH264DataBySocket(outputArray, videoData.seq, false, videoData.orientation, videoData.isSingleMode);
              }
            }

            // The codec can reuse the buffer only after it is returned; false because nothing is
            // rendered to a surface.
            mMediaCodec.releaseOutputBuffer(outputBufferId, false);
            outputBufferId = mMediaCodec.dequeueOutputBuffer(bufferInfo, 10);
          }
        }
      }

      Log.d(TAG, "exit encode thread...");
    }
  }

  private void convertNv21ToNv12(byte[] nv21, byte[] nv12, int width, int height) {
    if (nv21 == null || nv12 == null) {
      return;
    }
    int framesize = width * height;
    System.arraycopy(nv21, 0, nv12, 0, framesize);
    for (int i = 0; i < framesize; i++) {
      nv12[i] = nv21[i];
    }
    for (int j = 0; j < framesize / 2; j += 2) {
      nv12[framesize + j - 1] = nv21[j + framesize];
    }
    for (int j = 0; j < framesize / 2; j += 2) {
      nv12[framesize + j] = nv21[j + framesize - 1];
    }
  }

  /**
   * Evenly spaced timestamps in microseconds, built from the frame counter plus a fixed offset of
   * 132. At 30 fps, frame 3 gives 132 + 3000000 / 30 = 100132. Values stay distinct while fps is
   * at most 1000000, which keeps the pendingFrames keys unique.
   */
  private long computePresentationTime(long frameIndex) {
    return 132 + frameIndex * 1000000 / mFps;
  }

}
