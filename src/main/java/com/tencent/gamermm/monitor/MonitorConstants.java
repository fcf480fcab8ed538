/*
 * Holds the log tag used by monitoring classes such as PersonProtectInfoHolder.
 */
package com.tencent.gamermm.monitor;

public class MonitorConstants {
    public static final String TAG = "monitor";
}
