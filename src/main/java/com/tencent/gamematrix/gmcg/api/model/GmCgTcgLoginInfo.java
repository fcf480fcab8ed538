/*
 * Login data giving a type and channel plus a source app id, open id, access and delegate tokens,
 * game zone and an extra string.
 */
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgTcgLoginInfo {
    public int loginType;
    public int loginChannel;
    public String srcAppId;
    public String openId;
    public String accessToken;
    public String delegateToken;
    public String gameZoneId;
    public String extra;

    @Override
    public String toString() {
        // Lists every field; string values appear in single quotes, so a null field reads as
        // 'null'.
        return "GmCgTcgLoginInfo{" +
                "loginType=" + loginType +
                ", loginChannel=" + loginChannel +
                ", srcAppId='" + srcAppId + '\'' +
                ", openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", delegateToken='" + delegateToken + '\'' +
                ", gameZoneId='" + gameZoneId + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
