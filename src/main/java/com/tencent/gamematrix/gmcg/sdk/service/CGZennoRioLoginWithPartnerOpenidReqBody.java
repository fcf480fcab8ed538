/*
 * Plain public-field holder for a login request carrying a partner openid, a game payload and
 * device data.
 */
package com.tencent.gamematrix.gmcg.sdk.service;

/**
 * 云游戏登录请求体
 */
public class CGZennoRioLoginWithPartnerOpenidReqBody {
    public int bizType;
    public int channel;
    public String osType;
    public String deviceid;
    public String param1;
    public String param2;
    public String srcAppId;
    public String srcOpenId;
    public String gamePayload;
}
