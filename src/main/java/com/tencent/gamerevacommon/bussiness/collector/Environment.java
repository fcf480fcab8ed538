/*
 * Holds the context sent with collected data: app, scene, channel and device identifiers are set
 * once by the public constructor, and the user id, key and VIP flag are filled in later from a
 * User.
 */
package com.tencent.gamerevacommon.bussiness.collector;

import com.tencent.gamerevacommon.bussiness.user.model.User;

import java.io.Serializable;

public class Environment implements Serializable {
    private static final String TAG = "Environment";

    public int version = 2;
    public String sdkVersion = "2.18.1.230307151.2";
    public String appid;
    public String scene;
    public String appkey;
    public String uid;
    public String qua; //渠道 qua
    public String guid;
    public String cookie;
    public String token;
    boolean isQtvVip; //QTV 会员标识
    public String ktcpVersion;
    public String vuid;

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
     * Writes the user's id, key and VIP flag into this same instance and returns it, so no copy is
     * made and each call overwrites the previous user's values.
     */
    public Environment getEnvironment(User user){

        this.uid = user.getUserId();
        this.token = user.getKey();
        this.isQtvVip = user.isVip();
        return this;
    }
}
