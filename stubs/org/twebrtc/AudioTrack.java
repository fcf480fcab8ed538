// Stand-in for org.twebrtc.AudioTrack (skeleton)
package org.twebrtc;

public class AudioTrack {
}
