/*
 * Wraps a native video engine as a video decoder for H264 and H265. It is built through a Builder
 * and driven through initDecode, decode and release. initDecode picks the output Surface: a new
 * one over a SurfaceTextureHelper's texture when a shared EGL context is given, otherwise the
 * builder's Surface. It then creates and opens the native engine with a parameter object. decode
 * packs rotation and extracted SEI bytes into user data next to the frame bytes and passes them to
 * the engine; on most error codes it closes and reopens the engine. The engine calls back through
 * onDecodeFrame and onRenderFrame, and on the texture path onFrame pairs each texture with the
 * metadata left under a shared lock.
 */
package org.pelvoria;

import xfcg.zennorio.sdk.rtc.info.XfExtraInfo;
import xfcg.zennorio.sdk.rtc.info.perf.FramePerf;

import android.view.Surface;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 媒体实验室视频解码器的JNI封装
 * 实现WebRTC框架的视频解码接口，以支持H264和H265格式
 */
public class MediaLabDecoder implements VideoDecoder, VideoSink, IVideoEngineEvent {

    // 解码器类型常量
    public static final int CODEC_TYPE_NONE = 0;
    /**
     * These ids go both into VideoEngineParam.codecType and into the static native support and
     * codec-info queries.
     */
    public static final int CODEC_TYPE_H264 = 16;
    public static final int CODEC_TYPE_H265 = 17;

    /**
     * 解码后的纹理帧元数据类
     * 用于在纹理帧回调中传递相关信息
     */
    public static class DecodedTextureMetadata {
        // 帧的呈现时间戳（微秒）
        public final long presentationTimestampUs;
        // 帧的解码时间（毫秒）
        public final Integer decodeTimeMs;
        // SEI数据（主要包含QoS信息）
        public final byte[] sei;

        /**
         * Carries one pending frame's values from onDecodeFrame, which creates it, to onFrame,
         * which reads and clears it; onFrame unboxes decodeTimeMs into an int, so it must not be
         * null there.
         */
        public DecodedTextureMetadata(
                long presentationTimestampUs, Integer decodeTimeMs, byte[] sei /* Main purpose is to hold the sei(mainly qos) info */) {
            this.presentationTimestampUs = presentationTimestampUs;
            this.decodeTimeMs = decodeTimeMs;
            this.sei = sei;
        }
    }

    /**
     * 上报数据更新接口
     */
    public interface Reporter {
        /**
         * Receives the map built in onDataReport, which holds the engine's key/value rows plus the
         * client identity fields, together with the category the engine passed.
         */
        void onDecodeStats(int category, Map<String, String> data);
    }

    private static final String TAG = "MediaLabDecoder";
    // 使用ThreadUtils.ThreadChecker来检查是否在正确的线程中操作解码器
    private ThreadUtils.ThreadChecker mDecoderThreadChecker;

    /**
     * Optional listener for errors, creation, resolution changes, first frame and performance;
     * release sets it to null before closing the engine, and every use here checks it for null
     * first.
     */
    private DecodeCallback mDecodeCallback;
    /**
     * WebRTC's frame sink, set in initDecode; only onFrame forwards frames to it, so in plain
     * Surface mode no VideoFrame reaches it.
     */
    private VideoDecoder.Callback mVideoDecoderCallback;
    // JNI句柄，指向C++中的解码器实例
    private long mNativeMediaLabDecoder;
    // 解码器类型名称
    private final String mCodecName;
    // 多媒体类型（H264/H265）
    private final VideoCodecMimeType mMimeType;
    // 帧率
    private final int mFrameRate;
    // 色彩空间
    private final int mColorSpace;
    // WebRTC共享上下文，用于OpenGL渲染
    private final EglBase.Context mSharedContext;

    // 宽度和高度
    private int mWidth;
    /**
     * Set by initDecodeInternal and overwritten by every onDecodeFrame, so it tracks the latest
     * decoded size rather than the configured one.
     */
    private int mHeight;
    // 之前的宽度和高度，用于检测分辨率变化
    private int mPrevWidth;
    /**
     * Both start at 0, so the first decoded frame with a positive size always counts as a
     * resolution change; decodeInternal also uses them as the reinit size when a failing frame
     * carries none.
     */
    private int mPrevHeight;
    // 是否已初始化
    private boolean mDecoderInited = false;
    // 首帧是否已渲染
    private boolean mFirstFrameRendered = false;
    // 帧接收和解码计数
    private long mFramesRecved;
    /**
     * mFramesRecved counts frames that passed the null, empty and key-frame checks and supplies
     * frame_index; mFramesDecoded counts engine decode callbacks. initDecode resets both, but
     * reinit does not.
     */
    private long mFramesDecoded;
    // 总解码时间
    private long mTotalDecodeTime;
    // 是否期望IDR帧
    private boolean mIdrRequest;
    // 是否需要关键帧(I帧)才能开始解码
    private boolean mKeyFrameRequired;
    // 表面纹理助手，用于直接渲染到纹理
    private SurfaceTextureHelper mSurfaceTextureHelper;

    // 渲染目标Surface
    private Surface mSurface;
    // 是否渲染到Surface
    private final boolean mRenderSurface;

    // 渲染的纹理元数据，用于处理异步渲染回调
    private final Object mRenderedTextureMetadataLock = new Object();
    /**
     * Single-slot handoff: non-null means a decoded frame is waiting for its texture in onFrame,
     * and while it is set onDecodeFrame drops new metadata instead of overwriting it.
     */
    private DecodedTextureMetadata mRenderedTextureMetadata;

    // SEI提取器，用于从编码帧中提取QoS信息
    private final SeiExtractor mSeiExtractor;
    /**
     * Read by onRenderSurfaceDecodedFrame, onXfFrameDecoded and onFrame; each use wraps the SEI
     * bytes before touching fields and flushes after setting the decode time.
     */
    private final SeiBuffer mSeiBuffer;
    // 统计文件，用于记录解码统计信息
    private final File mStatisticsFile;
    // 策略信息
    private final String mStrategyInfo;
    // 是否启用原生API
    private final boolean mEnableNativeApi;
    // 额外的XF信息，包含用户ID、游戏ID等
    private final XfExtraInfo mXfExtraInfo;

    // 统计上报对象
    public static Reporter sReporter;

    // 加载视频引擎和媒体实验室解码器的原生库
    static {
        // Both libraries load once when the class is first initialised, before any native method
        // below can run; if either is missing, class initialisation fails.
        System.loadLibrary("VideoEngine");
        System.loadLibrary("xfcg-media-lab");
    }

    // 原生方法：创建视频引擎实例
    private native long createVideoEngine();
    // 原生方法：打开视频引擎
    private native int openVideoEngine(long handle, boolean enableNativeApi, VideoEngineParam param);
    // 原生方法：关闭视频引擎
    private native int closeVideoEngine(long handle);
    // 原生方法：释放视频引擎
    private native void releaseVideoEngine(long handle);

    // 原生方法：执行解码
    private native int doDecode(long handle, VideoDecodePacket packet);

    // 静态原生方法：设置日志级别
    public static native void setLogLevel(@LogLevel int logLevel);
    // 静态原生方法：获取原生编解码器信息
    private static native String getNativeCodecInfo(int[] codecIdList);
    // 静态原生方法：检查编解码器支持情况
    public static native boolean isCodecSupport(int codecId);

    // 日志级别定义
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
        /**
         * With SOURCE retention these values only guide tooling on setLogLevel arguments and leave
         * no trace at runtime.
         */
        int ASSERT = 7;
        int DEBUG = 3;
        int ERROR = 6;
        int INFO = 4;
        int Silence = 8;
        int VERBOSE = 2;
        int WARNING = 5;
    }

    /**
     * 返回解码器是否偏好延迟解码
     * 总是返回true
     */
    public boolean getPrefersLateDecoding() {
        // Fixed answer; no code in this class reads it.
        return true;
    }

    /**
     * 解码器构造器类
     * 用于构建MediaLabDecoder实例
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static class Builder {
        // XF的额外信息，包含用户ID等
        private final XfExtraInfo xfExtraInfo;

        // 流类型：1表示yjp转xf，其它表示xf->xf直连
        private final int streamType;
        /**
         * All optional; unset fields reach the constructor as null, 0 or false. A null surface
         * together with a null shared context makes initDecode fail with ERR_PARAMETER.
         */
        private Surface surface;
        private EglBase.Context sharedContext;
        private String codecName;
        /**
         * Default 0 is the same value setColorFormat uses for null and unknown inputs.
         */
        private int colorSpace = 0;
        private VideoCodecMimeType mimeType;
        private int frameRate;
        private File statisticsFile;
        private String strategyInfo;
        private boolean enableNativeApi;
        private VideoDecoder.DecodeCallback decodeCallback;

        /**
         * 构造函数，初始化XF额外信息和流类型
         */
        public Builder(XfExtraInfo xi, int streamType) {
            // The extra info is dereferenced later for userId and gameId in initDecodeInternal and
            // for identity fields in onDataReport, so it must not be null.
            this.xfExtraInfo = xi;
            this.streamType = streamType;
        }

        /**
         * 构建MediaLabDecoder实例
         * @return 配置好的解码器实例
         */
        public MediaLabDecoder build() {
            // Each call creates a new decoder from the builder's current values, so one builder
            // can produce several decoders.
            return new MediaLabDecoder(this);
        }

        /**
         * 设置解码器名称
         */
        public Builder setCodecName(String name) {
            this.codecName = name;
            return this;
        }

        /**
         * 设置色彩格式，转换为媒体实验室能理解的色彩空间值
         */
        public Builder setColorFormat(Integer colorFormat) {
            // Null and any value other than 19 or 21 map to 0, 19 maps to 1 and 21 maps to 3; for
            // example setColorFormat(21) leaves colorSpace at 3.
            if (colorFormat == null) {
                colorSpace = 0;
                return this;
            }

            switch (colorFormat) {
                case 19:
                    colorSpace = 1;
                    break;
                case 21:
                    colorSpace = 3;
                    break;

                default:
                    colorSpace = 0;
            }

            return this;
        }

        /**
         * 设置多媒体类型
         */
        public Builder setMimeType(VideoCodecMimeType type) {
            this.mimeType = type;
            return this;
        }

        /**
         * 设置帧率
         */
        public Builder setFrameRate(int rate) {
            this.frameRate = rate;
            return this;
        }

        /**
         * 设置共享的EGL上下文
         */
        public Builder setSharedContext(EglBase.Context context) {
            this.sharedContext = context;
            return this;
        }

        /**
         * 设置渲染表面和解码回调
         */
        public Builder setSurface(Surface surface, VideoDecoder.DecodeCallback decodeCallback) {
            // The surface is only used when no shared context is set. A non-null surface also
            // turns on mRenderSurface, which enables SEI performance reporting in onDecodeFrame.
            this.surface = surface;
            this.decodeCallback = decodeCallback;
            return this;
        }

        /**
         * 设置统计文件
         */
        public Builder setStatisticsFile(File file) {
            this.statisticsFile = file;
            return this;
        }

        /**
         * 设置策略信息
         */
        public Builder setStrategyInfo(String info) {
            this.strategyInfo = info;
            return this;
        }

        /**
         * Passed unchanged as the boolean argument of openVideoEngine.
         */
        public Builder setEnableNativeApi(boolean enableNative) {
            this.enableNativeApi = enableNative;
            return this;
        }

        @Override
        public String toString() {
            // Leaves out strategyInfo, enableNativeApi and decodeCallback; the constructor logs
            // this string.
            return "Builder{" +
                    "xfExtraInfo=" + xfExtraInfo +
                    ", streamType=" + streamType +
                    ", surface=" + surface +
                    ", sharedContext=" + sharedContext +
                    ", codecName='" + codecName + '\'' +
                    ", mimeType='" + mimeType + '\'' +
                    ", frameRate=" + frameRate +
                    ", colorSpace=" + colorSpace +
                    ", statisticsFilePath='" + (statisticsFile != null ? statisticsFile.getAbsolutePath() : "none") + '\'' +
                    '}';
        }
    }

    /**
     * 检查是否支持H264/H265解码
     */
    public static boolean isSupportH264() {
        // Queries the native library directly, so no decoder instance or open engine is needed.
        return isCodecSupport(CODEC_TYPE_H264);
    }

    public static boolean isSupportH265() {
        return isCodecSupport(CODEC_TYPE_H265);
    }

    /**
     * 获取原生编解码器信息
     */
    public static String getCodecInfo(boolean h264, boolean h265) {
        // Builds the list in a fixed order, H264 before H265: (true, true) gives [16, 17], (false,
        // true) gives [17], and (false, false) passes an empty array to native.
        int count = (h264 ? 1 : 0) + (h265 ? 1 : 0);
        int[] codecList = new int[count];
        int index = 0;
        if (h264) {
            codecList[index++] = CODEC_TYPE_H264;
        }
        if (h265) {
            codecList[index++] = CODEC_TYPE_H265;
        }

        return getNativeCodecInfo(codecList);
    }

    /**
     * 私有构造函数，通过Builder创建实例
     */
    private MediaLabDecoder(Builder builder) {
        // Logs the builder first, then copies each setting into fields, so later builder changes
        // do not reach this instance.
        XfCgRtcLog.i(TAG, "MediaLabDecoder Constructor by " + builder);

        this.mXfExtraInfo = builder.xfExtraInfo;
        this.mSurface = builder.surface;
        this.mDecodeCallback = builder.decodeCallback;
        this.mSharedContext = builder.sharedContext;
        this.mCodecName = builder.codecName;
        this.mMimeType = builder.mimeType;
        this.mFrameRate = builder.frameRate;
        this.mColorSpace = builder.colorSpace;
        this.mStrategyInfo = builder.strategyInfo;
        this.mStatisticsFile = builder.statisticsFile;
        this.mEnableNativeApi = builder.enableNativeApi;
        // 根据流类型构造SEI提取器
        if (builder.streamType == 1) {
            // yjp转xf到xf->xf
            YjpSeiBuffer seiBuffer = new YjpSeiBuffer();
            // Extractor and buffer share one instance, so SEI parsed from incoming frames and SEI
            // read back after decode use the same layout; streamType 1 selects the Yjp pair and
            // any other value the Xf pair.
            this.mSeiExtractor = new YjpSeiExtractor(seiBuffer);
            this.mSeiBuffer = seiBuffer;
        } else {
            // xf->xf直连
            XfSeiBuffer seiBuffer = new XfSeiBuffer();
            this.mSeiExtractor = new XfSeiExtractor(seiBuffer);
            this.mSeiBuffer = seiBuffer;
        }
        // Taken from the builder rather than from mSurface, so the Surface that initDecode creates
        // on the texture path does not turn this flag on.
        this.mRenderSurface = builder.surface != null;
    }

    /**
     * 初始化解码器
     * 实现VideoDecoder接口的方法
     */
    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback callback) {
        // 重置计数器和线程检查器
        mFramesRecved = 0;
        // Reset here but not in reinitDecode, which calls initDecodeInternal directly, so frame
        // indexes keep rising across a reinit.
        mFramesDecoded = 0;
        mTotalDecodeTime = 0;
        // A new checker is made for each initDecode call. initDecodeInternal checks the calling
        // thread against it, including when decode reaches it through reinitDecode.
        mDecoderThreadChecker = new ThreadUtils.ThreadChecker();
        mVideoDecoderCallback = callback;
        // 如果提供了共享上下文，创建SurfaceTextureHelper
        if (mSharedContext != null) {
            // Texture path: the engine renders into a Surface over the helper's SurfaceTexture,
            // and this decoder, as the helper's listener, receives each texture in onFrame.
            final SurfaceTextureHelper surfaceTextureHelper =
                    SurfaceTextureHelper.create("media-lab-decoder-texture-thread", mSharedContext);
            mSurfaceTextureHelper = surfaceTextureHelper;
            // The field is assigned before the null check, so a failed create leaves it null and
            // release skips helper cleanup.
            if (surfaceTextureHelper == null) {
                if (mDecodeCallback != null) {
                    mDecodeCallback.onDecodeErrCodeReported(
                            true, VideoCodecStatus.SURFACE_TEXTURE_HELPER_NULL_EXCEPTION.getNumber(), 0,
                            "surfaceTextureHelper=null returned by createSurfaceTextureHelper");
                }

                return VideoCodecStatus.ERR_PARAMETER;
            }
            // Replaces any builder surface; release frees a Surface only on this texture path.
            mSurface = new Surface(surfaceTextureHelper.getSurfaceTexture());
            surfaceTextureHelper.startListening(this);
        } else {
            // 无共享上下文，需要有效的Surface
            if (mSurface == null) {
                if (mDecodeCallback != null) {
                    mDecodeCallback.onDecodeErrCodeReported(
                            true, VideoCodecStatus.SURFACE_NULL_OR_VALID.getNumber(), 0, "surface is null");
                }

                return VideoCodecStatus.ERR_PARAMETER;
            }
        }

        // Any exception thrown during engine setup is logged and turned into FALLBACK_SOFTWARE
        // instead of propagating.
        try {
            return initDecodeInternal(settings.width, settings.height);
        } catch (Exception e) {
            XfCgRtcLog.e(TAG, e.getMessage());
            return VideoCodecStatus.FALLBACK_SOFTWARE;
        }
    }

    /**
     * 内部初始化解码逻辑
     * 创建和配置解码器
     */
    private VideoCodecStatus initDecodeInternal(int width, int height) {
        // The thread check runs before any state changes; a throw from here is caught in
        // initDecode but not on the path from decode through reinitDecode.
        mDecoderThreadChecker.checkIsOnValidThread();
        mWidth = width;
        mHeight = height;
        // 创建原生解码器实例
        mNativeMediaLabDecoder = createVideoEngine();
        XfCgRtcLog.v(TAG, "mNativeVideoEngine: " + mNativeMediaLabDecoder);
        if (mNativeMediaLabDecoder == 0) {
            if (mDecodeCallback != null) {
                mDecodeCallback.onDecodeErrCodeReported(
                        true, VideoCodecStatus.CREATE_DECODER_FAILED.getNumber(), 0, "createVideoEngine failed");
            }

            return VideoCodecStatus.FALLBACK_SOFTWARE;
        }

        // Gives the helper the buffer size for the texture frames it will produce.
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.setTextureSize(width, height);
        }

        // 初始化解码参数
        VideoEngineParam videoEngineParam = new VideoEngineParam();
        // engineType and renderType are fixed values passed through; colorSpace is the value
        // mapped by setColorFormat.
        videoEngineParam.engineType = 2;
        videoEngineParam.colorSpace = mColorSpace;
        // Any MIME type other than H265 or H264 yields CODEC_TYPE_NONE, which is passed to
        // openVideoEngine unchanged.
        if (mMimeType == VideoCodecMimeType.H265) {
            videoEngineParam.codecType = CODEC_TYPE_H265;
        } else if (mMimeType == VideoCodecMimeType.H264) {
            videoEngineParam.codecType = CODEC_TYPE_H264;
        } else {
            videoEngineParam.codecType = CODEC_TYPE_NONE;
        }
        videoEngineParam.renderType = 1;
        videoEngineParam.surface = mSurface;
        videoEngineParam.width = width;
        videoEngineParam.height = height;
        videoEngineParam.frameRate = mFrameRate;
        videoEngineParam.userId = mXfExtraInfo.userId;
        videoEngineParam.gameId = mXfExtraInfo.gameId;
        videoEngineParam.strategyInfo = mStrategyInfo;
        // Null when no statistics file was set, otherwise the file's absolute path.
        videoEngineParam.statisticsFile = mStatisticsFile != null ? mStatisticsFile.getAbsolutePath() : null;
        int result = openVideoEngine(mNativeMediaLabDecoder, mEnableNativeApi, videoEngineParam);
        XfCgRtcLog.i(TAG, "openVideoEngine result: " + result);
        // Any non-zero result is reported with the raw engine code as its second value and turns
        // into FALLBACK_SOFTWARE.
        if (result != 0) {
            if (mDecodeCallback != null) {
                mDecodeCallback.onDecodeErrCodeReported(
                        true, VideoCodecStatus.CREATE_DECODER_FAILED.getNumber(), result, "openVideoEngine failed");
            }

            return VideoCodecStatus.FALLBACK_SOFTWARE;
        }

        // 初始化完成后，首帧必须是关键帧
        mKeyFrameRequired = true;
        // decodeInternal calls doDecode only once this flag is set.
        mDecoderInited = true;
        if (mDecodeCallback != null) {
            // Fires after the first init and again after every successful reinit.
            mDecodeCallback.onDecoderCreated(mCodecName);
        }
        return VideoCodecStatus.OK;
    }

    /**
     * 将旋转角度packing到用户数据中
     * 将旋转角度和SEI数据合并为一个字节数组
     */
    private byte[] packUserData(int rotation, byte[] sei) {
        // Layout is a 4-byte big-endian rotation followed by the raw SEI bytes, read back in that
        // order by onDecodeFrame. Rotation 90 with a 3-byte SEI gives 7 bytes, and a null SEI
        // gives only the 4 rotation bytes.
        ByteBuffer packedBuffer = ByteBuffer.allocate((sei == null ? 0 : sei.length) + 4);
        packedBuffer.putInt(rotation);
        if (sei != null) {
            packedBuffer.put(sei);
        }
        return packedBuffer.array();
    }

    /**
     * 统一的解码方法
     * 实现VideoDecoder接口的decode方法
     */
    @Override
    public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
        // Key frames are only logged here; every frame takes the same path into decodeInternal.
        if (frame.frameType == EncodedImage.FrameType.VideoFrameKey) {
            XfCgRtcLog.e("KeyFrame", "decode() - KeyFrame");
        }

        return decodeInternal(frame, info);
    }

    /**
     * 内部解码逻辑
     * 实现实际的解码过程
     */
    private VideoCodecStatus decodeInternal(EncodedImage frame, DecodeInfo info) {
        // Null and empty buffers are rejected before the key-frame gate and do not advance
        // mFramesRecved.
        if (frame.buffer == null) {
            XfCgRtcLog.e(TAG, "decode() - no input data");
            return VideoCodecStatus.ERR_PARAMETER;
        }

        int size = frame.buffer.remaining();
        if (size == 0) {
            XfCgRtcLog.e(TAG, "decode() - input butter empty");
            return VideoCodecStatus.ERR_SIZE;
        }

        // 关键帧检查，如果需要关键帧但不是关键帧，则跳过
        if (mKeyFrameRequired && frame.frameType != EncodedImage.FrameType.VideoFrameKey) {
            // Delta frames are dropped until a key frame gets through; each drop is reported as
            // NO_OUTPUT and does not advance mFramesRecved.
            XfCgRtcLog.e(TAG, "decode() - key frame required first");
            if (mDecodeCallback != null) {
                mDecodeCallback.onDecodeErrCodeReported(
                        true, VideoCodecStatus.NO_OUTPUT.getNumber(), 0, "key frame required first");
            }
            return VideoCodecStatus.NO_OUTPUT;
        }

        // 处理旋转角度和SEI数据
        final int rotation = frame.rotation;
        // extractSei runs before any branch below moves the buffer position.
        final byte[] totalUserData = packUserData(rotation, mSeiExtractor.extractSei(mMimeType, frame));

        // 准备解码数据包
        VideoDecodePacket decodePacket = new VideoDecodePacket();
        // Bytes reach native in one of three ways: a direct buffer is passed itself, an
        // array-backed heap buffer passes its array, copied only when the data starts past index
        // 0, and any other buffer is rewound and copied whole.
        if (frame.buffer.isDirect()) {
            ((Buffer) frame.buffer).position(0); // 将缓冲区位置重置为0
            // 直接使用直接缓冲区
            decodePacket.buffer = frame.buffer;
            decodePacket.length = decodePacket.buffer.remaining();
            decodePacket.data = null;
        } else {
            if (frame.buffer.hasArray()) {
                // 使用间接缓冲区的底层数组
                final int start = frame.buffer.arrayOffset() + frame.buffer.position();
                // When start is 0 the backing array is shared without a copy, and length rather
                // than the array size carries the byte count.
                decodePacket.data = start == 0 ? frame.buffer.array() // 获取底层数组
                        : Arrays.copyOfRange(frame.buffer.array(), start, start + frame.buffer.remaining());
                // remaining() is taken without rewinding, unlike the other two branches, and the
                // data starts at the current position.
                decodePacket.length = frame.buffer.remaining(); // 获取可读长度
                decodePacket.buffer = null;
            } else {
                ((Buffer) frame.buffer).position(0); // 将缓冲区位置重置为0
                // 将编码数据拷贝到byte数组中
                byte[] arr = new byte[frame.buffer.remaining()];
                frame.buffer.get(arr);

                decodePacket.data = arr;
                decodePacket.length = arr.length;
                decodePacket.buffer = null;
            }
        }

        // Key frames are tagged 1 and all others 3; the index is the count before this frame, so
        // the first frame after initDecode gets index 0.
        decodePacket.frame_type = frame.frameType == EncodedImage.FrameType.VideoFrameKey ? 1 : 3;
        decodePacket.timestamps = frame.captureTimeMs;
        decodePacket.frame_index = (int) mFramesRecved;
        decodePacket.need_reset = 0;
        decodePacket.user_data = totalUserData;
        // The frame is counted even if the engine is not initialised or decoding fails below.
        mFramesRecved++;
        int ret = 0;
        // 调用原生方法执行解码
        if (mDecoderInited) {
            // 0 and -315 are both treated as non-failures below.
            ret = doDecode(mNativeMediaLabDecoder, decodePacket);
        } else {
            // With no engine ret stays 0, so after this report the frame carries on down the
            // success path.
            XfCgRtcLog.e("Decoder not initialized successfully");
            if (mDecodeCallback != null) {
                mDecodeCallback.onDecodeErrCodeReported(
                        true, VideoCodecStatus.UNINITIALIZED.getNumber(), 0, "Decoder not initialized successfully");
            }
        }

        // 0 和 -315 之外的返回值视为解码失败
        VideoCodecStatus status = VideoCodecStatus.OK;
        if (ret != 0 && ret != -315) {
            if (mDecodeCallback != null) {
                mDecodeCallback.onDecodeErrCodeReported(
                        true, VideoCodecStatus.DO_DECODE_ERROR.getNumber(), ret, "DoDecode failed");
            }

            // reinit解码器
            XfCgRtcLog.w("Reinit decoder, frame.encodedWidth:" + frame.encodedWidth + " frame.encodedHeight: " + frame.encodedHeight + " mPrevWidth: " + mPrevWidth + " mPrevHeight:" + mPrevHeight);
            // The reinit size comes from the frame when it carries a positive size, otherwise from
            // the last size seen in onDecodeFrame. For example, a failing delta frame with
            // encodedWidth 0 after 1280x720 was decoded reopens at 1280x720; with neither size
            // known, no reinit is tried.
            if (frame.encodedWidth > 0 && frame.encodedHeight > 0) {
                // reinitDecode closes, waits, then reopens the engine, and the reopen sets
                // mKeyFrameRequired back to true.
                status = reinitDecode(frame.encodedWidth, frame.encodedHeight);
            } else if (mPrevWidth > 0 && mPrevHeight > 0) {
                status = reinitDecode(mPrevWidth, mPrevHeight);
            } else {
                status = VideoCodecStatus.CREATE_DECODER_FAILED;
            }

            if (status != VideoCodecStatus.OK) {
                XfCgRtcLog.e(TAG, "Failed to reinit decoder, framesDecoded :" + mFramesDecoded + " result:" + ret + " status:" + status);
                if (mDecodeCallback != null) {
                    mDecodeCallback.onDecodeErrCodeReported(
                            true, status.getNumber(), ret, "reinit decoder failed" + " frame.encodedWidth:" + frame.encodedWidth + " frame.encodedHeight: " + frame.encodedHeight + " mPrevWidth: " + mPrevWidth + " mPrevHeight:" + mPrevHeight);
                }

                // A failed reinit returns the reinit status; the engine's error code only goes
                // into the report.
                return status;
            } else {
                // After a successful reinit the method returns OK even though this frame produced
                // no output.
                XfCgRtcLog.v("Succeed to reinit decoder,  framesDecoded :" + mFramesDecoded + " result: " + ret + " status:" + status);
            }
        }

        // The key-frame gate clears after the first frame that gets through without a reinit.
        // After a successful reinit, initDecodeInternal has set it to true again and it stays
        // set, so the next frame must be a key frame.
        if (mKeyFrameRequired && (ret == 0 || ret == -315)) {
            mKeyFrameRequired = false;
        }

        // OK covers a clean decode, a -315 result and a successful reinit.
        return status;
    }

    /**
     * 内部释放资源逻辑
     * 关闭原生解码器
     */
    private VideoCodecStatus releaseInternal() {
        // A zero handle means no engine was created, so the method returns OK without native
        // calls.
        if (mNativeMediaLabDecoder != 0) {
            int ret = closeVideoEngine(this.mNativeMediaLabDecoder);
            XfCgRtcLog.i(TAG, "closeVideoEngine result: " + ret);
            if (ret != 0) {
                // If closing fails, the native release is skipped and ERROR is returned, which
                // also stops reinitDecode from reopening.
                return VideoCodecStatus.ERROR;
            }

            // 关闭后延迟再释放原生引擎
            try {
                // Blocks the calling thread for 500 ms between close and release; during a reinit
                // that thread is the one running decode.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                XfCgRtcLog.e(TAG, e.getMessage());
            }

            this.releaseVideoEngine(this.mNativeMediaLabDecoder);
        }

        return VideoCodecStatus.OK;
    }

    /**
     * 释放解码器资源
     * 实现VideoDecoder接口的方法
     */
    @Override
    public VideoCodecStatus release() {
        // Cleared before the engine closes, so no error, performance or resolution callbacks reach
        // the listener from here on.
        mDecodeCallback = null;
        VideoCodecStatus status = releaseInternal();
        // Texture-path cleanup stops listening before dispose, then releases the Surface created
        // in initDecode; a builder-supplied Surface is not released here.
        if (mSurfaceTextureHelper != null) {
            mSurfaceTextureHelper.stopListening();
            mSurfaceTextureHelper.dispose();
            mSurfaceTextureHelper = null;
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }
        return status;
    }

    /**
     * 重新初始化解码器
     * 在解码错误时调用
     */
    private VideoCodecStatus reinitDecode(int width, int height) {
        // Reinit is close-and-reopen at a new size; if the close fails, its status is returned and
        // the engine is not reopened.
        VideoCodecStatus status = releaseInternal();
        if (status != VideoCodecStatus.OK) {
            XfCgRtcLog.e(TAG, "reinit decode fail to release decoder status: " + status);
            return status;
        } else {
            return initDecodeInternal(width, height);
        }
    }

    /**
     * 返回解码器实现名称
     * 实现VideoDecoder接口的方法
     */
    @Override
    public String getImplementationName() {
        // Returns whatever name the builder set, which may be null.
        return mCodecName;
    }

    /**
     * Engine messages are only logged, and the result is always 0.
     */
    @Override
    public int onEngineMsg(int msg, int engineID, int param1, int param2, Object object, int objSize) {
        XfCgRtcLog.v(TAG, "onEngineMsg msgId: " + msg + " engineId: " + engineID + " param1: " + param1 + " param2: " + param2 + " data: " + object + " length: " + objSize);

        return 0;
    }

    /**
     * 用于直接渲染到Surface的SEI处理
     * 统计解码性能数据
     */
    private void onRenderSurfaceDecodedFrame(final byte[] sei, final int decodeElapsedTimeMilli) {
        // Only reached on the builder-Surface path and only with non-empty SEI, so this guard
        // covers direct calls.
        if (sei == null) {
            return;
        }

        // Stores the measured decode time through the shared buffer, wrapping this SEI array first
        // and flushing afterwards, before any fields are read below.
        mSeiBuffer.wrap(sei);
        mSeiBuffer.setDecodeElapsedTime((short) decodeElapsedTimeMilli);
        mSeiBuffer.flush();

        // 区分xf->xf直连和yjp转xf到xf->xf两种情况
        if (mSeiBuffer instanceof XfSeiBuffer) {
            // Xf streams report a FramePerfInfo built from SEI fields; the other branch builds a
            // FramePerfDetail from Yjp fields and the local clock.
            if (mDecodeCallback != null) {
                mDecodeCallback.onPerformance(onXfFrameDecoded(sei));
            }
        } else {
            // Both costs below are differences between this wall-clock time and timestamps carried
            // in the SEI.
            final long curTimeMs = System.currentTimeMillis();
            mSeiBuffer.wrap(sei);
            final YjpSeiBuffer seiBuffer = (YjpSeiBuffer) mSeiBuffer;

            final int decodeTimeCost = (int) (curTimeMs - seiBuffer.decodeStartTimestampMs);
            final int clientTimecost = (int) (curTimeMs - seiBuffer.clientStartTimestampMs);
            mSeiBuffer.flush();
            if (mDecodeCallback != null) {
                FramePerf.FramePerfDetail framePerfDetail = new FramePerf.FramePerfDetail();
                framePerfDetail.serverDelta = seiBuffer.serverDelta;
                // Network time is what remains of clientDelta after server time and
                // receive-to-decode time: clientDelta 80, serverDelta 20 and recvToDecodeMs 10
                // give 50.
                framePerfDetail.networkDelta = seiBuffer.clientDelta - seiBuffer.serverDelta - seiBuffer.recvToDecodeMs;
                framePerfDetail.recvToDecodeMs = seiBuffer.recvToDecodeMs;
                framePerfDetail.decodeTime = seiBuffer.decodeTime;
                // Post-decode time is the time since decode start minus the SEI decode time: 30 ms
                // since decodeStartTimestampMs with decodeTime 12 gives 18.
                framePerfDetail.postDecodeTime = decodeTimeCost - seiBuffer.decodeTime;
                framePerfDetail.reserved = 0;
                framePerfDetail.clientTimeCost = clientTimecost;

                mDecodeCallback.onPerformance(framePerfDetail);
            }
        }
    }

    // 处理xf->xf直连的SEI数据
    private FramePerf.FramePerfInfo onXfFrameDecoded(byte[] sei) {
        // Wraps the SEI again so the Xf fields below are read from this frame's bytes.
        mSeiBuffer.wrap(sei);

        final XfSeiBuffer seiBuffer = (XfSeiBuffer) mSeiBuffer;
        // Uses two clocks: a monotonic millisecond value for clientElapsedMs and wall-clock
        // milliseconds for decodeStartToNowMs, each subtracted from its own SEI timestamp.
        final long nowTimestamp = System.nanoTime() / 1000000;
        final long curTimeMs = System.currentTimeMillis();

        FramePerf.FramePerfInfo perfInfo = new FramePerf.FramePerfInfo();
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
        // The cast to short keeps the low 16 bits, so gaps above 32767 ms wrap; 40000 becomes
        // -25536.
        perfInfo.decodeStartToNowMs = (short) (int) (curTimeMs - seiBuffer.decodeStartTimestamp);
        perfInfo.decodeTime = seiBuffer.decodeTime;
        perfInfo.reservedFirst = 0;
        // -1 marks an SEI with no client start time; otherwise the result is the elapsed
        // milliseconds, also truncated to short.
        perfInfo.clientElapsedMs = (seiBuffer.clientStartMilliTime > 0) ? (short) (int) (nowTimestamp - seiBuffer.clientStartMilliTime) : -1;
        perfInfo.reservedSecond = 0;
        perfInfo.sceneId = seiBuffer.sceneId;
        perfInfo.recv2render = seiBuffer.recv2render;
        perfInfo.sessionId = seiBuffer.sessionId;
        perfInfo.reservedThird = 0;
        perfInfo.reservedFourth = 0;
        perfInfo.reservedFifth = 0;
        perfInfo.reservedSixth = 0;
        return perfInfo;
    }

    @Override
    public int onDataReport(int category, String[][] data) {
        // Without a reporter the engine's data is ignored and 0 is returned.
        if (sReporter == null) {
            return 0;
        }

        Map<String, String> stats = new HashMap<>();
        // Each row is a key/value pair of which only indices 0 and 1 are read; a repeated key
        // keeps its last value.
        for (String[] sf : data) {
            stats.put(sf[0], sf[1]);
        }

        // Client identity goes in after the engine rows, so these keys replace any engine row of
        // the same name; the platform is always reported as "0".
        stats.put("client_user_id", mXfExtraInfo.userId);
        stats.put("client_game_id", mXfExtraInfo.gameId);
        stats.put("client_cloud_device_id", mXfExtraInfo.cloudDeviceId);
        stats.put("client_session_id", mXfExtraInfo.sessionId);
        stats.put("client_platform_os", "0");

        sReporter.onDecodeStats(category, stats);
        return 0;
    }

    /*
     * 帧解码回调方法
     * 在原生层完成解码后调用
     */
    @Override
    public int onDecodeFrame(int width, int height, long timestamp, int decodeElapsedTimeMilli, byte[] userData) {
        // For each decoded frame the engine triggers this method, which updates the counters and
        // the shared stats record, unpacks rotation and SEI, and reports size changes. On the
        // texture path it then leaves metadata for onFrame.
        mFramesDecoded++;
        mTotalDecodeTime += decodeElapsedTimeMilli;
        mWidth = width;
        mHeight = height;
        XfRtcStatsRecord.RenderSurfaceFrameWidth = width;
        XfRtcStatsRecord.RenderSurfaceFrameHeight = height;
        XfRtcStatsRecord.RenderSurfaceFrameDecoded = mFramesDecoded;
        XfRtcStatsRecord.RenderSurfaceTotalDecodeTime = mTotalDecodeTime;
        // Parse the rotation and SEI data from the userData.
        int rotation = 0;
        byte[] sei = null;
        // Reverses packUserData: the first 4 bytes are rotation and the rest, if any, is SEI;
        // userData of exactly 4 bytes leaves sei null.
        if (userData != null) {
            ByteBuffer userDataBuffer = ByteBuffer.wrap(userData);
            rotation = userDataBuffer.getInt();
            if (userDataBuffer.remaining() > 0) {
                sei = new byte[userDataBuffer.remaining()];
            }

            if (sei != null) {
                userDataBuffer.get(sei);
                // Only the builder-Surface path reports SEI performance here; the texture path
                // handles SEI in onFrame.
                if (mRenderSurface) {
                    onRenderSurfaceDecodedFrame(sei, decodeElapsedTimeMilli);
                }
            }
        }

        // Check if the resolution changed.
        if (mWidth > 0 && mHeight > 0 && (mWidth != mPrevWidth || mHeight != mPrevHeight)) {
            // For example, the first 1280x720 frame differs from 0x0 and is reported; later
            // 1280x720 frames are not, until the size changes again.
            XfCgRtcLog.d(TAG, "onFrameResolutionChanged previous: " + mPrevWidth + "x" + mPrevHeight + ", current: " + mWidth + "x" + mHeight);
            if (mDecodeCallback != null) {
                mDecodeCallback.onFrameResolutionChanged(mWidth, mHeight, rotation);
            }
            mPrevWidth = mWidth;
            mPrevHeight = mHeight;
        }

        // 处理纹理帧
        if (mSurfaceTextureHelper == null) {
            // Surface mode ends here, since there is no texture frame to pair with.
            return 0;
        }

        // The engine timestamp is taken as milliseconds, so 33 ms becomes 33000 us.
        final long presentationTimestampUs = TimeUnit.MILLISECONDS.toMicros(timestamp);
        // Check if there is already a pending frame. If yes, then we drop the current.
        synchronized (mRenderedTextureMetadataLock) {
            if (mRenderedTextureMetadata != null) {
                return 0;
            }
            if (mSurfaceTextureHelper != null) {
                // Rotation is set on the helper only when userData was present; otherwise the
                // helper keeps its previous rotation.
                if (userData != null) {
                    mSurfaceTextureHelper.setFrameRotation(rotation);
                }

                // Stored under the lock, so onFrame sees either no entry or a complete one.
                mRenderedTextureMetadata = new DecodedTextureMetadata(presentationTimestampUs, decodeElapsedTimeMilli, sei);
            }
        }

        return 0;
    }

    /*
     * 帧渲染回调方法
     */
    @Override
    public int onRenderFrame() {
        // 首次渲染通知
        if (!mFirstFrameRendered) {
            // Set before notifying, so onFirstFrameDecoded fires at most once per instance; reinit
            // does not reset it.
            mFirstFrameRendered = true;
            if (mDecodeCallback != null) {
                mDecodeCallback.onFirstFrameDecoded();
            }
        }

        return 0;
    }

    /*
     * 处理来自SurfaceTextureHelper的帧
     */
    @Override
    public void onFrame(VideoFrame frame) {
        long presentationTimestampUs;
        int decodeTimeMs;
        byte[] sei;
        synchronized (mRenderedTextureMetadataLock) {
            // A texture with no pending metadata is dropped without delivery.
            if (mRenderedTextureMetadata == null) {
                XfCgRtcLog.v("Loss", "Rendered texture metadata was null in onFrame");
                XfCgRtcLog.v(TAG, "Rendered texture metadata was null in onTextureFrameAvailable.");
                return;
            }

            // 将微秒时间戳转换为纳秒
            presentationTimestampUs = TimeUnit.MICROSECONDS.toNanos((long) mRenderedTextureMetadata.presentationTimestampUs);
            // Values are copied out and the slot is cleared inside the lock, so the next
            // onDecodeFrame can store again while this frame is delivered.
            decodeTimeMs = mRenderedTextureMetadata.decodeTimeMs;
            sei = mRenderedTextureMetadata.sei;
            // Delete renderedTextureMetadata
            mRenderedTextureMetadata = null;
        }

        // Without a WebRTC callback the metadata is still consumed, but the frame is not
        // forwarded.
        if (mVideoDecoderCallback != null) {
            if (sei != null) {
                // The same decode-time write as the Surface path, done here for texture frames.
                mSeiBuffer.wrap(sei);
                mSeiBuffer.setDecodeElapsedTime((short) decodeTimeMs);
                mSeiBuffer.flush();
            }
            // Rewraps the helper's buffer with the helper's rotation and the engine timestamp in
            // nanoseconds; 33 ms from onDecodeFrame arrives as 33000000 ns.
            final VideoFrame newFrame = new VideoFrame(frame.getBuffer(), frame.getRotation(), presentationTimestampUs);
            newFrame.setLatencyTimestamp(sei);
            // decodeTimeMs comes from the engine's decode callback, and no QP value is passed.
            mVideoDecoderCallback.onDecodedFrame(newFrame, decodeTimeMs, null);
        }
    }
}
