/*
 * Message envelope whose body is a CgXdanceGameLocalDetectNotify, with retryCount held as a long.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceGameData {
    private static final String TAG = "CgXdanceGameData";

    public String id;

    public String from;

    public String to;

    public String ts;

    public int cmd;

    public String sessionId;

    public CgXdanceGameLocalDetectNotify body;

    public long retryCount;
}
