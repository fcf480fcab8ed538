// Stand-in for com.gyailib.library.SDKDeviceConfig (skeleton)
package com.gyailib.library;

public class SDKDeviceConfig {
}
