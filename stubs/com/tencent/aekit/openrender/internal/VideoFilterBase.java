// Stand-in for the AEKit render kit's com.tencent.aekit.openrender.internal.VideoFilterBase: a GL filter drawing a texture through
// a fragment shader into a Frame. The renderer is not rebuilt here: the filter keeps its shader and
// draws nothing; the output frame is only given the size asked for.
package com.tencent.aekit.openrender.internal;

public class VideoFilterBase {

    private final String fragmentShader;
    private boolean applied;

    public VideoFilterBase(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    public void ApplyGLSLFilter() {
        applied = true;
    }

    public void RenderProcess(int textureId, int width, int height, int outTextureId, double timestamp, Frame out) {
        if (out != null) {
            out.setSize(outTextureId > 0 ? outTextureId : 0, width, height);
        }
    }

    public void clearGLSLSelf() {
        applied = false;
    }
}
