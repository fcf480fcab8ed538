// Stand-in for org.twebrtc.DataChannel (skeleton)
package org.twebrtc;

public class DataChannel {
}
