/*
 * Holds a response of ret, msg, tid and a nested AccessToken whose single field is named token. It
 * has the same outer shape as AccessTokenRsp, and its toString prints under that same label.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Barrage;

public class WSTokenRsp {
    public AccessToken data;
    public String msg;
    public int ret;
    public String tid;

    @Override
    public String toString() {
        return "AccessTokenRsp{" +
                "accessToken=" + data +
                ", msg='" + msg + '\'' +
                ", ret=" + ret +
                ", tid='" + tid + '\'' +
                '}';
    }

    public static class AccessToken {
        public String token;

        @Override
        public String toString() {
            return "AccessToken{" +
                    "token='" + token + '\'' +
                    '}';
        }
    }
}
