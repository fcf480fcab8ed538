/*
 * Carries only the preset cmd CGSDK_AI_DETECT_NOTIFY.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceGameDetectNotify {
    private static final String TAG = "CgXdanceGameDetectNotify";

    public String cmd = "CGSDK_AI_DETECT_NOTIFY";
}
