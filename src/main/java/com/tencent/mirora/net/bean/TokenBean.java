/*
 * Holds the token, key, appid and uid strings plus the status and code integers.
 */
package com.tencent.mirora.net.bean;

public class TokenBean {
    public String token;
    public String key;
    public String appid;
    public int status;
    public int code;
    public String uid;
}
