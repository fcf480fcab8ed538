/*
 * Builds decoders from three sources: a plain software factory, the Xf hardware factory that
 * receives the stream type, and a platform software factory. `createDecoder` prefers hardware and
 * wraps it with a software fallback when both are available. `getSupportedCodecs` merges the codec
 * lists from all sources. The static methods forward global settings and statistics queries to
 * other classes.
 */
package org.pelvoria;

import android.os.Bundle;
import android.view.Surface;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Helper class that combines HW and SW decoders.
 */
public class XfDefaultVideoDecoderFactory implements VideoDecoderFactory {
    private static final String TAG = "DefaultVideoDecoderFactory";

    private final XfHardwareVideoDecoderFactory hardwareVideoDecoderFactory;
    /**
     * Created without the constructor arguments, so it gets neither the stream type, the surface
     * nor the callback.
     */
    private final VideoDecoderFactory softwareVideoDecoderFactory = new SoftwareVideoDecoderFactory();
    private final VideoDecoderFactory platformSoftwareVideoDecoderFactory;

    /**
     * Create decoder factory using default hardware decoder factory.
     */
    public XfDefaultVideoDecoderFactory(int streamType, EglBase.Context eglContext, VideoDecoder.DecodeCallback decodeCallback) {
        this.hardwareVideoDecoderFactory = new XfHardwareVideoDecoderFactory(streamType, eglContext, decodeCallback);
        this.platformSoftwareVideoDecoderFactory = new PlatformSoftwareVideoDecoderFactory(eglContext, decodeCallback);
    }

    /**
     * Has no effect; the callback reaches decoders only through the constructors.
     */
    @Deprecated
    public static void setCallback(VideoDecoder.DecodeCallback callback){
    }

    public XfDefaultVideoDecoderFactory(int streamType, Surface renderSurface, VideoDecoder.DecodeCallback decodeCallback) {
        this.hardwareVideoDecoderFactory = new XfHardwareVideoDecoderFactory(streamType, renderSurface, decodeCallback);
        this.platformSoftwareVideoDecoderFactory = new PlatformSoftwareVideoDecoderFactory(renderSurface, decodeCallback);
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo codecType) {
        // The platform software factory is asked only when the plain software factory returns
        // null. With both hardware and software decoders the result is a fallback with hardware as
        // primary; with only one, that decoder; with neither, null.
        VideoDecoder softwareDecoder = softwareVideoDecoderFactory.createDecoder(codecType);
        final VideoDecoder hardwareDecoder = hardwareVideoDecoderFactory.createDecoder(codecType);
        if (softwareDecoder == null && platformSoftwareVideoDecoderFactory != null) {
            softwareDecoder = platformSoftwareVideoDecoderFactory.createDecoder(codecType);
        }
        if (hardwareDecoder != null && softwareDecoder != null) {
            // Both hardware and software supported, wrap it in a software fallback
            return new VideoDecoderFallback(
                    /* fallback= */ softwareDecoder, /* primary= */ hardwareDecoder);
        }
        return hardwareDecoder != null ? hardwareDecoder : softwareDecoder;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        // Keeps first-seen order and drops entries equal to ones already added, so software codecs
        // come first, then hardware, then platform software.
        LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<VideoCodecInfo>();

        Logging.d(TAG, "softwareVideoDecoderFactory");
        supportedCodecInfos.addAll(Arrays.asList(softwareVideoDecoderFactory.getSupportedCodecs()));

        Logging.d(TAG, "hardwareVideoDecoderFactory");
        supportedCodecInfos.addAll(Arrays.asList(hardwareVideoDecoderFactory.getSupportedCodecs()));

        if (platformSoftwareVideoDecoderFactory != null) {
            Logging.d(TAG, "platformSoftwareVideoDecoderFactory");
            supportedCodecInfos.addAll(Arrays.asList(platformSoftwareVideoDecoderFactory.getSupportedCodecs()));
        }

        return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
    }

    /**
     * Forwards to a static setter, so the setting is not tied to this factory instance.
     */
    public static void setLowLatency(boolean lowLatency) {
        MediaCodecWrapperFactoryImpl.setLowLatency(lowLatency);
    }

    public static void setPreferredDecoders(List<String> keyNames){
        MediaCodecVideoDecoderFactory.setPreferredDecoders(keyNames);
    }

    public static void setDeviceType(boolean isRemoteCloud){
         MediaCodecWrapperFactoryImpl.setDeviceType(isRemoteCloud);
     }

    public static void setMediaFormatProps(Bundle props)
    {
        MediaCodecWrapperFactoryImpl.setMediaFormatProps(props);
    }

    /**
     * These getters read statistics held statically by MediaCodecVideoDecoderFactory.
     */
    public static long getFrameWidth()
    {
        return MediaCodecVideoDecoderFactory.getFrameWidth();
    }

    public static long getFrameHeight()
    {
        return MediaCodecVideoDecoderFactory.getFrameHeight();
    }

    public static long getDecodeTimeMs()
    {
        return MediaCodecVideoDecoderFactory.getDecodeTimeMs();
    }

    public static long getFramesDecoded()
    {
        return MediaCodecVideoDecoderFactory.getFramesDecoded();
    }
}
