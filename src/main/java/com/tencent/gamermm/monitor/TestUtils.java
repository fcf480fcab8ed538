/*
 * Two static debug flags, both false until an enable method sets them; each matching is-method
 * reads its flag back as a primitive boolean.
 */
package com.tencent.gamermm.monitor;

public class TestUtils {
    public static void enableDebugDataUpload(boolean isEnable) {
        sEnableDebugDataUpload = isEnable;
    }

    public static void enableDebugHardwareUploadInterval(boolean isEnable) {
        sEnableDebugHardwareUploadInterval = isEnable;
    }

    /**
     * Declared after the methods but still set to false when the class loads, before any method
     * can run.
     */
    private static Boolean sEnableDebugDataUpload = false;
    private static Boolean sEnableDebugHardwareUploadInterval = false;

    public static boolean isDebugDataUploadEnabled() {
        return sEnableDebugDataUpload;
    }

    public static boolean isDebugHardwareUploadIntervalEnabled() {
        return sEnableDebugHardwareUploadInterval;
    }
}
