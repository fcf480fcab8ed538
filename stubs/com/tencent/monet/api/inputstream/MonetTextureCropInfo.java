// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.inputstream.MonetTextureCropInfo: the part of a texture to use.
package com.tencent.monet.api.inputstream;

public class MonetTextureCropInfo {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public MonetTextureCropInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
