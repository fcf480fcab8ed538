/*
 * A plain data holder with four public string fields and no behavior.
 */
package com.tencent.gamematrix.gmcg.sdk.bigscreen.login;

public class GetSdkConfigReq {

    public String uid;
    public String channel_id;
    public String device_brand;
    public String device_model;

}
