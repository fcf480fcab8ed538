// Stand-in for the AEKit render kit's com.tencent.aekit.openrender.internal.Frame: a render target (framebuffer and texture).
// The renderer is not rebuilt here: a frame has no GL objects (texture id 0) until one is set.
package com.tencent.aekit.openrender.internal;

public class Frame {

    private int textureId;
    private int width;
    private int height;

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public void clear() {
        textureId = 0;
        width = 0;
        height = 0;
    }
}
