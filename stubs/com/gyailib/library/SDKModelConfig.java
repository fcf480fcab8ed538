// Stand-in for com.gyailib.library.SDKModelConfig (skeleton)
package com.gyailib.library;

public class SDKModelConfig {
}
