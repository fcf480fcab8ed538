/*
 * Reports bad network-module arguments by logging them at error level under the net_Exceptions
 * tag; it never throws.
 */
package com.tencent.gamematrix.gubase.network.mc;

import com.tencent.gamematrix.gubase.log.api.GULog;

/**
 * <p>desc：网络模块的参数错误报告；调用方报告后自行用默认值继续</p>
 */
public final class Exceptions {
    private static final String TAG = "net_Exceptions";

    private Exceptions() {
    }

    public static void illegalArgument(String msg) {
        GULog.e(TAG, "illegal argument: " + msg);
    }
}
