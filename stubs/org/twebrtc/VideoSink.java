// Stand-in for org.twebrtc.VideoSink (skeleton)
package org.twebrtc;

public interface VideoSink {
}
