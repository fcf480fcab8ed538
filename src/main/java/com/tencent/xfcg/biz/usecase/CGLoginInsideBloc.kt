/*
 * Starts an in-game login from an auth result bundle by reading the channel and that channel's
 * delegate code. It then takes one of two paths: an x86 PC login request sent through the
 * session's DC event channel, or session.login. The session.login path reports its outcome with
 * sendGameLoginState, 0 from onActionSucceed and 2 through loginFail.
 */
package com.tencent.xfcg.biz.usecase

import android.os.Bundle

import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.xfcg.biz.ngr.WxCGPcQqLoginRequest
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "CGLoginInsideBloc"

/**
 * 云游戏内拉起登录
 */
class CGLoginInsideBloc {

    fun login(authResultBundle: Bundle, session: CGSession, prepareParams: CGPrepareParams) {
        // Bundle.getInt returns 0 for a missing key, so a bundle without a channel takes the QQ
        // branch below.
        val loginChannel = authResultBundle.getInt("BIZ_AUTH_CHANNEL_TYPE")
        // 渠道 1 为微信，其余为 QQ
        val delegateCode = if (loginChannel == 1) {
            authResultBundle.getString("BIZ_AUTH_WX_DELEGATE_CODE")
        } else {
            authResultBundle.getString("BIZ_AUTH_QQ_DELEGATE_CODE")
        }
        GULog.i(
            TAG,
            "开始登录 channelType: $loginChannel, delegateCode: $delegateCode useX86Login:${prepareParams.useX86Login}"
        )
        // Both paths send the same channel and delegate code; only the second also passes osType
        // and waits for a result.
        if (prepareParams.useX86Login) {
            session.sendDcEventRequest(WxCGPcQqLoginRequest(delegateCode, loginChannel))
        } else {
            session.login(loginChannel, delegateCode, prepareParams.osType,
                object : GmCgApiService.ActionResultListener {
                    override fun onActionSucceed() {
                        CGLog.i(TAG, "登录透传接口调用成功")
                        session.sendGameLoginState(0)
                    }

                    // Every call here counts as failure, including a null error, which logs a null
                    // code.
                    override fun onActionResult(error: GmCgError?) {
                        CGLog.e(TAG, "登录透传接口调用失败: ${error?.errorCode}")
                        loginFail(session)
                    }
                })
        }
    }

    /**
     * A null session sends nothing; the method is public, so callers outside login can also report
     * failure.
     */
    fun loginFail(session: CGSession?) {
        session?.sendGameLoginState(2)
    }
}
