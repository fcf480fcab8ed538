// Stand-in for org.twebrtc.PeerConnection (skeleton)
package org.twebrtc;

public class PeerConnection {
}
