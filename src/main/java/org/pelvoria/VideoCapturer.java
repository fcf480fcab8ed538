/*
 * Declares a video source, set up with a texture helper and frame observer, captured at a chosen
 * size and frame rate, then disposed.
 */
package org.pelvoria;

import android.content.Context;

public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper,
            Context applicationContext, CapturerObserver capturerObserver);
    void startCapture(int width, int height, int framerate);
    void stopCapture();
    void changeCaptureFormat(int width, int height, int framerate);
    void dispose();
    boolean isScreencast();
}
