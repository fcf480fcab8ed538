// Stand-in for com.gyailib.library.GYDetectCommonResultStruct (skeleton)
package com.gyailib.library;

public class GYDetectCommonResultStruct {
}
