// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.inputstream.MonetSurfaceTexture: a surface texture that knows its size and crop.
package com.tencent.monet.api.inputstream;

import android.graphics.SurfaceTexture;

public class MonetSurfaceTexture extends SurfaceTexture {

    private int width;
    private int height;
    private MonetTextureCropInfo cropInfo;

    public MonetSurfaceTexture(int texName) {
        super(texName);
    }

    public void width(int width) {
        this.width = width;
    }

    public void height(int height) {
        this.height = height;
    }

    public void textureCropInfo(MonetTextureCropInfo cropInfo) {
        this.cropInfo = cropInfo;
    }
}
