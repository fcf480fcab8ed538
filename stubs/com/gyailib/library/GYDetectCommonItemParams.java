// Stand-in for com.gyailib.library.GYDetectCommonItemParams (skeleton)
package com.gyailib.library;

public class GYDetectCommonItemParams {
}
