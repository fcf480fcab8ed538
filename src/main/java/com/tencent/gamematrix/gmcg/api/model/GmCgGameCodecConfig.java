package com.tencent.gamematrix.gmcg.api.model;

/**
 * How a game's stream is decoded and drawn on this device.
 */
public class GmCgGameCodecConfig {
    /** The codec of the stream, e.g. "h264". */
    public String pCodec;
    /** Whether the stream is drawn on a TextureView rather than a SurfaceView. */
    public boolean pUseTextureView;

    public boolean shouldUseTextureView() {
        return pUseTextureView;
    }

    @Override
    public String toString() {
        return "codec=" + pCodec + ", textureView=" + pUseTextureView;
    }
}
