// Stand-in for org.twebrtc.SurfaceViewRenderer (skeleton)
package org.twebrtc;

public class SurfaceViewRenderer {
}
