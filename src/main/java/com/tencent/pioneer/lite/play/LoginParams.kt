/*
 * Holds a nullable app ID, open ID, user token and delegate code, one set each for qqGame and
 * wxGame.
 */
package com.tencent.pioneer.lite.play

data class LoginParams(
    val qqGameAppId: String?,
    val qqGameOpenId: String?,
    val qqGameUserToken: String?,
    val qqGameDelegateCode: String?,
    val wxGameAppId: String?,
    val wxGameOpenId: String?,
    val wxGameUserToken: String?,
    val wxGameDelegateCode: String?
)
