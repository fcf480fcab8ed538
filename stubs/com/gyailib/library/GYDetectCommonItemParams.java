// Stand-in for the GYAI detection SDK's com.gyailib.library.GYDetectCommonItemParams: one thing found, as its key points.
package com.gyailib.library;

public class GYDetectCommonItemParams {
    public float[] pointX;
    public float[] pointY;
}
