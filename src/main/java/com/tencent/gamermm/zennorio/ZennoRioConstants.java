/*
 * Holds one shared log tag string for cloud-game code.
 */
package com.tencent.gamermm.zennorio;

public class ZennoRioConstants {
    public static final String TAG = "cloud game";
}
