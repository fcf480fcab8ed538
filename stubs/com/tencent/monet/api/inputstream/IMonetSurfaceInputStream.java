// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.inputstream.IMonetSurfaceInputStream: frames coming in through a surface texture.
package com.tencent.monet.api.inputstream;

import android.graphics.SurfaceTexture;

public interface IMonetSurfaceInputStream {
    SurfaceTexture getRenderObject();

    void enableInputRefreshLoop(boolean enable);
}
