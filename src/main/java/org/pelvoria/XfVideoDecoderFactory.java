/*
 * Wraps one of two decoder factories and forwards codec queries and decoder creation to it. The
 * choice is made once, when the Builder builds the factory. Decoder type 1 on a device where
 * MediaLab is available selects the MediaLab factory, configured with every Builder setting.
 * Otherwise it falls back to the MediaCodec-based default factory, which receives only the stream
 * type, the output target and the decode callback.
 */
package org.pelvoria;

import zennorio.client.sdk.rtc.media.MediaLabChecker;
import zennorio.client.sdk.rtc.media.XfExtraInfo;

import android.content.Context;
import android.view.Surface;

import com.tencent.gamematrix.xfcg.rtc.log.XfCgRtcLog;

// Factory that chooses between MediaLab and MediaCodec decoder. MediaLab will be used only if
// specified in the configuration and is supported.
//策略方式
public class XfVideoDecoderFactory implements VideoDecoderFactory {

  private static final String TAG = "XfVideoDecoderFactory";
  private final VideoDecoderFactory mRealDecoderFactory;

  /**
   * Sets a static callback on DefaultVideoDecoderFactory, so it applies process-wide and not just
   * to one instance.
   */
  public static void setDecodeCallback(VideoDecoder.DecodeCallback callback){
    DefaultVideoDecoderFactory.setCallback(callback);
  }

  private XfVideoDecoderFactory(Builder builder) {
    // MediaLab is used only when both conditions hold; availability is checked each time build
    // runs.
    if (builder.decoderType == 1 && MediaLabChecker.isAvailable()) {//ML解码可用
      mRealDecoderFactory = new MediaLabVideoDecoderFactory.Builder(builder.context,
          builder.xfExtraInfo, builder.streamType)
          .setSurface(builder.renderSurface)
          .setDecodeCallback(builder.decodeCallback)
          .setSharedContext(builder.sharedContext)
          .setEnableNativeApi(builder.enableMediaLabNativeApi) //the default value is
          // false
          .setFrameRate(builder.frameRate)
          .setStrategyInfo(builder.strategyInfo)
          .build();
    } else { //ML解码不可用，切换MediaCodec解码
      // The warning is logged only when MediaLab was requested and is missing, not for ordinary
      // MediaCodec requests.
      if (builder.decoderType == 1) {
        XfCgRtcLog.w(TAG, "MediaLab not available, fallback to MediaCodec");
      }
      // A render surface, when set, takes priority, and the shared EGL context is then not passed
      // to the fallback factory.
      mRealDecoderFactory = builder.renderSurface != null ?
          new XfDefaultVideoDecoderFactory(builder.streamType, builder.renderSurface,
              builder.decodeCallback) :
          new XfDefaultVideoDecoderFactory(builder.streamType, builder.sharedContext,
              builder.decodeCallback);
    }
  }

  @Override
  public VideoDecoder createDecoder(VideoCodecInfo codecType) {
    // Pure delegation; the result depends on which factory the constructor picked.
    return mRealDecoderFactory.createDecoder(codecType);
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    return mRealDecoderFactory.getSupportedCodecs();
  }
  //直接通过Builder模式调用构造函数
  public static class Builder {
    private final Context context;
    private final XfExtraInfo xfExtraInfo;
    private final int streamType;
    private final int decoderType;
    private Surface renderSurface;
    private boolean enableMediaLabNativeApi;
    /**
     * Defaults to 60 and reaches only the MediaLab factory; the fallback path ignores it.
     */
    private int frameRate = 60;
    /**
     * Used by the MediaLab path, and by the fallback path only when no render surface is set.
     */
    private EglBase.Context sharedContext;
    private VideoDecoder.DecodeCallback decodeCallback;
    /**
     * Passed only to the MediaLab factory.
     */
    private  String strategyInfo;

    /**
     * These four values are fixed at construction; every other setting is optional and left null,
     * false or default if never set.
     */
    public Builder(Context context, XfExtraInfo xfExtraInfo, int streamType,
        int decoderType) {
      this.context = context;
      this.xfExtraInfo = xfExtraInfo;
      this.streamType = streamType;
      this.decoderType = decoderType;
    }

    public XfVideoDecoderFactory build() {
      return new XfVideoDecoderFactory(this);
    }

    public Builder setDecodeCallback(VideoDecoder.DecodeCallback decodeCallback){
      this.decodeCallback = decodeCallback;
      return this;
    }

    public Builder setEnableMediaLabNativeApi(boolean enableMediaLabNativeApi) {
      this.enableMediaLabNativeApi = enableMediaLabNativeApi;
      return this;
    }

    public Builder setFrameRate(int frameRate) {
      this.frameRate = frameRate;
      return this;
    }

    public Builder setRenderSurface(Surface renderSurface) {
      this.renderSurface = renderSurface;
      return this;
    }

    public Builder setSharedContext(EglBase.Context sharedContext) {
      this.sharedContext = sharedContext;
      return this;
    }
    //解码策略
    public Builder setStrategyInfo(String strategyInfo) {
      this.strategyInfo = strategyInfo;
      return this;
    }
  }
}
