/*
 * Configures the session's automatic login from an external auth result bundle. It picks the
 * channel-specific app ids, open id, token and delegate code, where channel 1 is WeChat and
 * anything else is QQ. It then makes one of three session config calls: YSDK when loginSdkType is
 * 3, delegate code when a code is present, and otherwise app id, open id and token.
 */
package com.tencent.xfcg.biz.usecase

import android.os.Bundle

import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.core.session.CGSession

class CGLoginOutSideBloc {

    fun configLogin(
        session: CGSession,
        loginSdkType: Int,
        gameQQAppId: String?,
        gameWXAppId: String?,
        bizAuthResultBundle: Bundle,
    ) {
        val loginChannel = bizAuthResultBundle.getInt("BIZ_AUTH_CHANNEL_TYPE")
        val keepChannel = loginChannel
        // 渠道 1 为微信，其余为 QQ
        val currentAppId = if (loginChannel == 1) gameWXAppId else gameQQAppId
        val OpenID = if (loginChannel == 1) {
            bizAuthResultBundle.getString("BIZ_AUTH_WX_OPEN_ID")
        } else {
            bizAuthResultBundle.getString("BIZ_AUTH_QQ_OPEN_ID")
        }
        // WeChat never passes a token; a missing QQ token is also null.
        val token = if (loginChannel == 1) null else bizAuthResultBundle.getString("BIZ_AUTH_QQ_TOKEN")
        val delegateCode = if (loginChannel == 1) {
            bizAuthResultBundle.getString("BIZ_AUTH_WX_DELEGATE_CODE")
        } else {
            bizAuthResultBundle.getString("BIZ_AUTH_QQ_DELEGATE_CODE")
        }
        val correctAppId = if (loginChannel == 1) {
            XfCgAuthInfo.wxAppId
        } else XfCgAuthInfo.qqAppId

        if (loginSdkType == 3) {
            session.configAutoLoginForYsdk(
                keepChannel,
                correctAppId,
                currentAppId,
                OpenID,
                token
            )
        } else {
            // An empty delegate code counts as missing and falls through to configAutoLogin.
            if (!delegateCode.isNullOrEmpty()) {
                session.configAutoLoginForDelegateCode(keepChannel, delegateCode, XfCgAuthInfo.getUserId())
            } else {
                session.configAutoLogin(keepChannel, correctAppId, OpenID, token)
            }
        }
    }
}
