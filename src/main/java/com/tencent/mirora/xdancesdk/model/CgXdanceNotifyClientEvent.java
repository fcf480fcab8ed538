/*
 * Client-event message with a fixed cmd and an untyped data payload, which Gson serialises by its
 * runtime type.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceNotifyClientEvent {
    private static final String TAG = "CgXdanceNotifyClientEvent";

    public String cmd = "CGSDK_NOTIFY_CLIENT_EVENT";
    public Object data;
}
