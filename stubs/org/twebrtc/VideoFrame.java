// Stand-in for org.twebrtc.VideoFrame (skeleton)
package org.twebrtc;

public class VideoFrame {
}
