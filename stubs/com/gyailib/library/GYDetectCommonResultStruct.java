// Stand-in for the GYAI detection SDK's com.gyailib.library.GYDetectCommonResultStruct: what a detection found.
package com.gyailib.library;

public class GYDetectCommonResultStruct {
    public GYDetectCommonItemParams[] items = new GYDetectCommonItemParams[0];
}
