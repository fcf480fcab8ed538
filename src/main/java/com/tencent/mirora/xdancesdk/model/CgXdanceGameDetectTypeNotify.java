/*
 * Notify message with a fixed cmd and a Data block. Its fields have no SerializedName, so the keys
 * match the snake_case field names. platform defaults to "android" and platform_version to 1.
 */
package com.tencent.mirora.xdancesdk.model;

public class CgXdanceGameDetectTypeNotify {
    private static final String TAG = "CgXdanceGameDetectTypeNotify";

    public String cmd = "CGSDK_AI_DETECT_TYPE_NOTIFY";

    public Data data;

    public static class Data {

        public String platform = "android";

        public int platform_version = 1;

        public String user_id;

        public String internal_ip;

        public String external_ip;

        public int internal_port;

        public int external_port;

        public String device_proxy_addr;

        public int type;

        public int width;

        public int height;

        public String device_id;
    }
}
