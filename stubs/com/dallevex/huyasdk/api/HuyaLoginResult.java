// Stand-in: the Huya live SDK's login result (com.dallevex.huyasdk.api.HuyaLoginResult).
package com.dallevex.huyasdk.api;

public class HuyaLoginResult {

    private final boolean succeed;
    private final int resCode;
    private final String accessToken;
    private final String openID;
    private final long uid;

    public HuyaLoginResult(boolean succeed, int resCode, String accessToken, String openID, long uid) {
        this.succeed = succeed;
        this.resCode = resCode;
        this.accessToken = accessToken;
        this.openID = openID;
        this.uid = uid;
    }

    public static HuyaLoginResult failWithResCode(int resCode) {
        return new HuyaLoginResult(false, resCode, null, null, 0);
    }

    public boolean isSucceed() {
        return succeed;
    }

    public int getResCode() {
        return resCode;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenID() {
        return openID;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "HuyaLoginResult{succeed=" + succeed + ", resCode=" + resCode + ", uid=" + uid + '}';
    }
}
