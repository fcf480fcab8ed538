/*
 * Pairs an auth channel type and request code with optional gameQQAppId and gameWxAppId values.
 */
package com.tencent.pioneer.lite.play

data class LoginRequestEvent(
    val authChannelType: Int,
    val requestCode: Int,
    val gameQQAppId: String?,
    val gameWxAppId: String?
)
