// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.RendererCommon: how video is fitted into a view, and a renderer's events.
package org.twebrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }

    /** Told when the first frame is drawn and when the frame size changes. */
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    private RendererCommon() {
    }
}
