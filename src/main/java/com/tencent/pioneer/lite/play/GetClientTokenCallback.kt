package com.tencent.pioneer.lite.play

import android.app.Activity
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder
import com.tencent.pioneer.lite.net.LiteRequest
import com.tencent.pioneer.lite.showToast

private const val TAG = "GetClientTokenCallback"
/** The same placeholder app ids as ZennoRioPlayActivity's. */
private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
private const val WX_APP_ID = "YOUR_WX_APP_ID"

/**
 * The game asked for a QQ login (LoginRequestEvent, channel 2): once the client token of the
 * account is got (LiteRequest.GetClienttageToken) the QQ authorisation starts with it as the
 * game's proxy token; the result comes back to the play screen under the event's request code.
 */
internal class GetClientTokenCallback(
    private val activity: Activity,
    private val event: LoginRequestEvent,
    private val playActivity: ZennoRioPlayActivity
) : LiteRequest.ICallBack<String> {

    override fun onSuccess(realTimeData: String?) {
        GULog.i(TAG, "client token got, start qq auth")
        val builder = GUBizAuthBuilder(activity)
            .setAuthChannelType(event.authChannelType)
            .setAuthPlatformType(2)
            .setGameQQProxyToken(realTimeData ?: "")
            .setQQAppId(QQ_APP_ID)
            .setWxAppId(WX_APP_ID)
            .setWxCallbackClassName(playActivity.wxCallbackClassName)
        if (event.gameQQAppId?.isNotEmpty() == true) {
            builder.setGameQQAppId(event.gameQQAppId)
        }
        if (event.gameWxAppId?.isNotEmpty() == true) {
            builder.setGameWxAppId(event.gameWxAppId)
        }
        builder.start(event.requestCode)
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        GULog.w(TAG, "client token fail: $errorCode $errorMessage")
        (errorMessage ?: "获取登录凭证失败").showToast()
    }
}
