// Stand-in for the render kit's com.tencent.view.RendererUtils: saveTexture reads a frame into a
// bitmap. The renderer is not rebuilt here (see aekit's Frame, which holds no pixels): it gives null.
package com.tencent.view;

import android.graphics.Bitmap;

import com.tencent.aekit.openrender.internal.Frame;

public class RendererUtils {

    private RendererUtils() {
    }

    public static Bitmap saveTexture(Frame frame) {
        return null;
    }
}
