// Stand-in for org.twebrtc.RTCStats (skeleton)
package org.twebrtc;

public class RTCStats {
}
