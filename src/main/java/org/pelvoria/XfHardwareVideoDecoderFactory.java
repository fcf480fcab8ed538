/*
 * Extends the hardware factory so that every decoder it creates is an XfAndroidVideoDecoder
 * carrying the stream type. It finds a codec for the requested type, picks a color format from the
 * codec's capabilities, and passes either the render surface or the shared EGL context.
 */
package org.pelvoria;

import android.media.MediaCodecInfo;
import android.view.Surface;

/**
 * Factory for android hardware VideoDecoders.
 */
@SuppressWarnings("deprecation")
public class XfHardwareVideoDecoderFactory extends HardwareVideoDecoderFactory {

    /**
     * Passed unchanged to each decoder, where a value of 1 selects Yjp SEI handling.
     */
    private final int mStreamType;

    /**
     * Create decoder factory using default hardware decoder factory.
     */
    public XfHardwareVideoDecoderFactory(int streamType, EglBase.Context eglContext, VideoDecoder.DecodeCallback decodeCallback) {
        super(eglContext, decodeCallback);
        mStreamType = streamType;
    }

    public XfHardwareVideoDecoderFactory(int streamType, Surface renderSurface, VideoDecoder.DecodeCallback decodeCallback){
        super(renderSurface, decodeCallback);
        mStreamType = streamType;
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo codecType) {
        // `valueOf` throws IllegalArgumentException when the codec name is not a constant of
        // VideoCodecMimeType.
        final VideoCodecMimeType type = VideoCodecMimeType.valueOf(codecType.getName());
        final MediaCodecInfo info = findDecoderForType(type);

        if (info == null) {
            return null; // No HW support in this decoder.
        }

        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type.mimeType());
        // A non-null render surface takes priority; otherwise the decoder renders through the
        // shared EGL context.
        if (renderSurface != null) {
            return new XfAndroidVideoDecoder(mStreamType, new MediaCodecWrapperFactoryImpl(), info.getName(), type,
                    MediaCodecUtils
                            .selectColorFormat(MediaCodecUtils.DECODER_COLOR_FORMATS, capabilities)
                            .intValue(),
                    renderSurface, decodeCallback);
        } else {
            return new XfAndroidVideoDecoder(mStreamType, new MediaCodecWrapperFactoryImpl(), info.getName(), type,
                    MediaCodecUtils
                            .selectColorFormat(MediaCodecUtils.DECODER_COLOR_FORMATS, capabilities)
                            .intValue(),
                    sharedContext, decodeCallback);
        }
    }
}
