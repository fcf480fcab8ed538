// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.AudioTrack: the audio track of a connection, with its volume and on/off state.
package org.twebrtc;

public class AudioTrack {

    private double volume = 1.0;
    private boolean enabled = true;

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public boolean setEnabled(boolean enabled) {
        this.enabled = enabled;
        return true;
    }

    public boolean enabled() {
        return enabled;
    }
}
