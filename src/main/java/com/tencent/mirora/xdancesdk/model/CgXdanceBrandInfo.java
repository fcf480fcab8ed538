/*
 * Reply holding a code, a message and whether local detection is supported.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceBrandInfo {
    private static final String TAG = "CgXdanceBrandInfo";

    public int code;
    public String msg;
    public boolean support_local_detect;
}
