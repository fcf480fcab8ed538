/*
 * Immutable holder of a user's credentials, user agent, QQ and WeChat app ids and a WeChat
 * callback class name, all set once by the constructor and compared by value.
 */
package com.tencent.xfcg.loader;

import com.tencent.xfcg.loader.api.XfCgUserType;

import java.util.Objects;

/**
 * 认证参数
 *
 */
public class XfCgAuthParams {

    /**
     * 用户ID
     */
    public final String userId;

    /**
     * 用户key, gu 的 spekey
     */
    public final String userKey;

    /**
     * 用户类型
     * @see com.tencent.xfcg.loader.api.XfCgUserType
     */
    @XfCgUserType
    public final int userType;


    /**
     * 用户Cookie
     */
    public final String userCookie;


    /**
     * 用户UserAgent
     */
    public final String userAgent;


    /**
     * QQ AppId
     */
    public final String qqAppId;

    /**
     * wx AppId
     */
    public final String wxAppId;

    /**
     * 微信的回调类
     */
    public final String wxCallbackClass;

    /**
     * Stores every argument as given, without null checks; userType is an int restricted by the
     * XfCgUserType annotation.
     */
    public XfCgAuthParams(String userId, String userKey, @XfCgUserType int userType, String userCookie, String userAgent, String qqAppId, String wxAppId, String wxCallbackClass) {
        this.userId = userId;
        this.userKey = userKey;
        this.userType = userType;
        this.userCookie = userCookie;
        this.userAgent = userAgent;
        this.qqAppId = qqAppId;
        this.wxAppId = wxAppId;
        this.wxCallbackClass = wxCallbackClass;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        XfCgAuthParams that = (XfCgAuthParams) o;
        // Two objects are equal when the user type and the six string fields match, with two nulls
        // counting as equal. wxCallbackClass is not compared, so objects that differ only there
        // are equal.
        return !(userType != that.userType
                || !Objects.equals(userId, that.userId)
                || !Objects.equals(userKey, that.userKey)
                || !Objects.equals(userCookie, that.userCookie)
                || !Objects.equals(userAgent, that.userAgent)
                || !Objects.equals(qqAppId, that.qqAppId)
                || !Objects.equals(wxAppId, that.wxAppId));
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, keeping equal objects at equal hash
        // codes.
        return Objects.hash(userId, userKey, userType, userCookie, userAgent, qqAppId, wxAppId);
    }
}
