// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.EglBase: an EGL display and context that renderers share.
package org.twebrtc;

public interface EglBase {

    /** The shared EGL context. */
    interface Context {
    }

    Context getEglBaseContext();

    void release();
}
