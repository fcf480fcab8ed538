/*
 * Holds the signed-in user's identity and app ids in one process-wide object that init fills and
 * the other helpers read. init compares the incoming userId, userKey and userType with the stored
 * ones, overwrites every field, and calls onUserChanged only if one of those three differed.
 * getToken passes the user id and the current hour to a native call, and getAppId picks an app id
 * by userType.
 */
package com.tencent.xfcg.biz.auth

import com.tencent.gamematrix.gubase.util.helper.NativeHelper

object XfCgAuthInfo {
    @JvmStatic
    var userId: String? = null
        /**
         * Renamed so this getter does not clash on the JVM with the explicit getUserId() below.
         */
        @JvmName("userIdValue") get
        private set
    @JvmStatic
    var userType: Int = 0
        @JvmName("userTypeValue") get
        private set

    /** userId, as the callers that ask for it by its getter call it. */
    @JvmStatic
    fun getUserId(): String? = userId

    @JvmStatic
    fun getUserType(): Int = userType
    @JvmStatic
    var userAgent: String? = null //请求浏览器特征 UA
        private set
    @JvmStatic
    var userCookie: String? = null //登陆token TGW_TGT
        private set
    @JvmStatic
    var userKey: String? = null
        private set
    var openId: String? = null
    @JvmStatic
    var qqAppId: String? = null
        private set
    @JvmStatic
    var wxAppId: String? = null
        private set
    var wxCallbackClass: String? = null
        private set
    var nickName: String = ""
    var headerUrl: String = ""


    fun init(
        userId: String,
        userKey: String,
        userType: Int,
        userAgent: String,
        userCookie: String,
        qqAppId: String,
        wxAppId: String,
        wxCallbackClass: String?,
        onUserChanged: () -> Unit,
    ) {
        // Computed before the fields are overwritten, so the first init (userId still null) always
        // counts as a change.
        val isUserChanged =
            !(this.userId == userId && this.userKey == userKey && this.userType == userType)

        this.userId = userId
        this.userKey = userKey
        this.userType = userType
        this.userAgent = userAgent
        this.userCookie = userCookie
        this.qqAppId = qqAppId
        this.wxAppId = wxAppId
        this.wxCallbackClass = wxCallbackClass

        if (isUserChanged) {
            onUserChanged.invoke()
        }
    }

    @JvmStatic
    fun getToken(): String {
        // Before init sets userId, "0" is passed as the uin.
        val uin = userId ?: "0"
        // the token changes once per hour
        val time = (System.currentTimeMillis() / 3600000).toString()

        val token: String = NativeHelper.nativeCalcToken(uin, time)

        return token
    }

    @JvmStatic
    fun getAppId(): String {
        var appId = "0"
        if (userType != 0) {
            // userType 1 selects wxAppId and any other non-zero type selects qqAppId; a null id,
            // like userType 0, returns "0".
            appId = (if (userType == 1) wxAppId else qqAppId) ?: return appId
        }

        return appId
    }
}
