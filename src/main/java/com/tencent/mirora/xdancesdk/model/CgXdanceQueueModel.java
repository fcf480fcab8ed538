/*
 * Adds a token, a waiting count and a waiting time to CgXdanceAiServerAddress, read by Gson from
 * the token, waiting_num and waiting_time keys.
 */
package com.tencent.mirora.xdancesdk.model;

import com.google.gson.annotations.SerializedName;

public class CgXdanceQueueModel extends CgXdanceAiServerAddress{

    private static final String TAG = "CgXdanceQueueModel";

    @SerializedName("token")
    public String token;

    @SerializedName("waiting_num")
    public int waitingNum;

    @SerializedName("waiting_time")
    public int waitingTime;

}
