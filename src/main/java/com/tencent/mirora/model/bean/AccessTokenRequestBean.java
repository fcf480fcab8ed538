/*
 * Request body pairing an app id with a user id, both fixed by the constructor.
 */
package com.tencent.mirora.model.bean;

public class AccessTokenRequestBean {
    public String appid;
    public String uid;

    public AccessTokenRequestBean(String appid, String uid) {
        this.appid = appid;
        this.uid = uid;
    }
}
