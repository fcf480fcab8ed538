/*
 * Holds a response shaped like the JSON sample below: a return code, a message, a tid and a nested
 * object that carries the access token string.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Barrage;

public class AccessTokenRsp {
    /**
     * "ret": 0,
     * "tid": "1650011677338dbdbd536ad8da748",
     * "msg":"",
     * "data":{
     * "accessToken":"dddddddd"
     * }
     */
    public AccessToken data;
    public String msg;
    public int ret;
    public String tid;

    @Override
    public String toString() {
        // The data field is printed under the label accessToken, and the nested toString prints
        // the token string itself.
        return "AccessTokenRsp{" +
                "accessToken=" + data +
                ", msg='" + msg + '\'' +
                ", ret=" + ret +
                ", tid='" + tid + '\'' +
                '}';
    }

    public static class AccessToken {
        public String accessToken;

        @Override
        public String toString() {
            return "AccessToken{" +
                    "accessToken='" + accessToken + '\'' +
                    '}';
        }
    }
}
