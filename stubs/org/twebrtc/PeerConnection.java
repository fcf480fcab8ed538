// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.PeerConnection: a connection to the cloud-game server. The WebRTC engine
// is not rebuilt here: a connection has no descriptions and only knows whether it was disposed.
package org.twebrtc;

public class PeerConnection {

    private boolean disposed;

    public SessionDescription getLocalDescription() {
        return null;
    }

    public SessionDescription getRemoteDescription() {
        return null;
    }

    public void dispose() {
        disposed = true;
    }
}
