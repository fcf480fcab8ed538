// Stand-in for org.twebrtc.SessionDescription (skeleton)
package org.twebrtc;

public class SessionDescription {
}
