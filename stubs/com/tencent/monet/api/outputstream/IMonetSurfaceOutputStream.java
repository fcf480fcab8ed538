// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream: frames going out to a surface.
package com.tencent.monet.api.outputstream;

import android.view.Surface;

public interface IMonetSurfaceOutputStream {
    void updateSurface(Surface surface);
}
