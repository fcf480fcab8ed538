/*
 * Serializable holder for a user's id, key and VIP flag, with an optional nested credential set.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import java.io.Serializable;

public class GmCgUserInfo implements Serializable {
    public String mUserId; //用户的id
    public String mKey; //用户密钥
    public boolean isVip;
    public boolean isAnonymousUser = false;

    /**
     * When non-null, Environment.getEnvironment takes uid, token and VIP from here and ignores the
     * outer fields.
     */
    public GmCgXfUser mXfUser;

    public static class GmCgXfUser implements Serializable {
        public String mXfUserId;
        public String mXfUserKey;
        public boolean mXfVip;

        public GmCgXfUser(String XfUserId, String XfUserKey, boolean vip) {
            this.mXfUserId = XfUserId;
            this.mXfUserKey = XfUserKey;
            this.mXfVip = vip;
        }
    }
}
