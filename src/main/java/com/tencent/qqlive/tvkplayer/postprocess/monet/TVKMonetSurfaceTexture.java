/*
 * Adapts a SurfaceTexture that is a MonetSurfaceTexture into a TextureSource, writing the frame
 * size and an optional crop rectangle onto it.
 */
package com.tencent.qqlive.tvkplayer.postprocess.monet;

import android.graphics.SurfaceTexture;

import androidx.annotation.Nullable;

import com.tencent.monet.api.inputstream.MonetSurfaceTexture;
import com.tencent.monet.api.inputstream.MonetTextureCropInfo;
import com.tencent.qqlive.tvkplayer.postprocess.fxstage.TextureSource;

public class TVKMonetSurfaceTexture implements TextureSource {

    private MonetSurfaceTexture texture = null;
    /**
     * Static, so every construction overwrites it and the latest flag applies to all instances.
     */
    private static boolean cropDisabled = false;

    public TVKMonetSurfaceTexture(SurfaceTexture surfaceTexture, boolean disableTextureCrop) {
        if (surfaceTexture instanceof MonetSurfaceTexture) {
            // Any other SurfaceTexture leaves texture null, and updateTexture then does nothing.
            this.texture = (MonetSurfaceTexture) surfaceTexture;
        }
        cropDisabled = disableTextureCrop;
    }

    @Override
    public void updateTexture(int width, int height, CropInfo cropInfo) {
        if (texture != null) {
            texture.width(width);
            texture.height(height);
            // With cropping disabled, the crop info is set to null whatever cropInfo holds.
            if (!cropDisabled) {
                texture.textureCropInfo(toCropInfo(cropInfo));
            } else {
                texture.textureCropInfo(null);
            }
        }
    }

    @Nullable
    private static MonetTextureCropInfo toCropInfo(CropInfo cropInfo) {
        // A null crop info passes through as null; otherwise x, y, width and height are copied
        // unchanged.
        if (cropInfo == null) {
            return null;
        }
        return new MonetTextureCropInfo(
                cropInfo.x, cropInfo.y, cropInfo.width, cropInfo.height);
    }
}
