// Stand-in for org.twebrtc.EglRenderer (skeleton)
package org.twebrtc;

public class EglRenderer {
}
