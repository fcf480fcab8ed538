// Stand-in for the Flutter embedding (an engine host served by no registry); the Dart engine
// itself is not part of this build. TextureRegistry: surfaces the app draws video into.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {

    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
