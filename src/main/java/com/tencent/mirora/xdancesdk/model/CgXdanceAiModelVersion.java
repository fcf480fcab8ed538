/*
 * Gson model of a model-version reply: code and msg, plus a Data block holding version, info,
 * download url, md5, SDK version and a need_sign flag.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceAiModelVersion {

    private static final String TAG = "CgXdanceAiModelVersion";

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    /**
     * The JSON key is "Data" with a capital D, and Gson matches keys case-sensitively, so a
     * lowercase "data" leaves this null.
     */
    @SerializedName("Data")
    public Data data;

    public static class Data {

        @SerializedName("model_version")
        public String modelVersion;

        @SerializedName("model_info")
        public String modelInfo;

        @SerializedName("model_url")
        public String modelUrl;

        @SerializedName("md5")
        public String md5;

        @SerializedName("sdk_version")
        public String sdkVersion;

        @SerializedName("need_sign")
        public boolean needSign;
    }
}
