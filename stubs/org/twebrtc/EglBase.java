// Stand-in for org.twebrtc.EglBase (skeleton)
package org.twebrtc;

public class EglBase {
}
