// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.EglRenderer: the ways a frame is scaled onto its surface.
package org.twebrtc;

public class EglRenderer {

    public enum ScaleType {
        SCALE_FIT,
        SCALE_CROP,
        SCALE_FILL
    }

    private EglRenderer() {
    }
}
