// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.VideoSink: takes decoded video frames.
package org.twebrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
