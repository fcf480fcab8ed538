/*
 * Receives a LiteRequest string result. On success it builds a GUBizAuthBuilder from the
 * LoginRequestEvent, using the returned string as the QQ proxy token. It sets the game app ids
 * only when they are non-empty and starts the builder with the event's request code. An error only
 * shows the message as a toast, and a null message shows nothing.
 */
package com.tencent.pioneer.lite.play

import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder
import com.tencent.pioneer.lite.net.LiteRequest
import com.tencent.pioneer.lite.showToast

internal class ZennoRioPlayAuthCallback(
    private val activity: ZennoRioPlayActivity,
    private val loginRequest: LoginRequestEvent,
    private val host: ZennoRioPlayActivity
) : LiteRequest.ICallBack<String?> {
    override fun onError(errCode: Int, errMsg: String?) {
        errMsg?.showToast()
    }

    override fun onSuccess(result: String?) {
        // activity is the builder's context, and host supplies wxCallbackClassName.
        val gubizAuthBuilder = GUBizAuthBuilder(activity)
            .setAuthChannelType(loginRequest.authChannelType)
            .setAuthPlatformType(2)
            .setGameQQProxyToken(result)
            .setQQAppId("YOUR_QQ_APP_ID")
            .setWxAppId("YOUR_WX_APP_ID")
            .setWxCallbackClassName(host.wxCallbackClassName)

        if (!loginRequest.gameQQAppId.isNullOrEmpty()){
            gubizAuthBuilder.setGameQQAppId(loginRequest.gameQQAppId)
        }
        if (!loginRequest.gameWxAppId.isNullOrEmpty()){
            gubizAuthBuilder.setGameWxAppId(loginRequest.gameWxAppId)
        }
        gubizAuthBuilder.start(loginRequest.requestCode)
    }
}
