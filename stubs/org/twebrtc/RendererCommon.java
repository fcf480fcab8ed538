// Stand-in for org.twebrtc.RendererCommon (skeleton)
package org.twebrtc;

public class RendererCommon {
}
