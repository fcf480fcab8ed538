/*
 * Holds the client identity strings and the user credentials that are serialized into the ZennoRio
 * request payloads. getEnvironment fills the user part from a GmCgUserInfo.
 */
package com.tencent.gamematrix.gmcg.sdk.model;

import java.io.Serializable;

public class Environment implements Serializable {

    private static final String TAG = "Environment";

    public int version = 2;
    public String appid;
    public String appkey;
    public String scene;
    public String qua;
    public String guid;
    public String cookie;
    public String ktcpVersion;
    public String vuid;

    public String sdkVersion = "4.0.0.260521193.2.1";

    public String uid;
    public String token;
    public boolean isQtvVip;

    private Environment() {
    }

    public Environment(String appid, String appkey, String scene, String qua, String guid, String cookie, String ktcpVersion, String vuid) {
        this.appid = appid;
        this.appkey = appkey;
        this.scene = scene;
        this.qua = qua;
        this.guid = guid;
        this.cookie = cookie;
        this.ktcpVersion = ktcpVersion;
        this.vuid = vuid;
    }

    /**
     * Writes into this object and returns it, so callers sharing one Environment see the last user
     * written. Credentials come from mXfUser when it is set, otherwise from the top-level fields;
     * info must not be null.
     */
    public Environment getEnvironment(GmCgUserInfo info) {
        if (info.mXfUser != null) {
            uid = info.mXfUser.mXfUserId;
            token = info.mXfUser.mXfUserKey;
            isQtvVip = info.mXfUser.mXfVip;
        } else {
            uid = info.mUserId;
            token = info.mKey;
            isQtvVip = info.isVip;
        }
        return this;
    }
}
