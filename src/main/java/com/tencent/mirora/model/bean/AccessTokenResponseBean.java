/*
 * Plain holder for an access token and the ids and pay fields returned with it.
 */
package com.tencent.mirora.model.bean;

public class AccessTokenResponseBean {
    public String accessToken;
    public String appid;
    public String openid;
    public String payToken;
    public String pf;
    public String pfKey;
    public String uid;
}
