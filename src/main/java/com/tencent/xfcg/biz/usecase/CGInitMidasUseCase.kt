/*
 * Sets up the Midas payment SDK for a game only when its pay type allows in-game payment. It
 * hashes the open id, game id and current user id into a link id, stores it back into the prepare
 * params and gives it to the SDK. It then starts the SDK with QQ or WeChat credentials, depending
 * on the signed-in user type.
 */
package com.tencent.xfcg.biz.usecase

import android.content.Context
import com.tencent.gamematrix.gubase.midassdk.GUMidasSdk
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.MD5Util
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.core.util.CGLog

private const val TAG = "CGInitMidasUseCase"

/**
 * Input is (context, prepare params, current user id); the context must be non-null whenever the
 * pay type is 3.
 */
class CGInitMidasUseCase : UseCase<Triple<Context?, CGPrepareParams, String>, Unit> {
    override fun execute(input: Triple<Context?, CGPrepareParams, String>) {
        val prepareParams = input.second

        // only pay type 3 supports in-game payment
        if (prepareParams.midasPayType != 3) {
            CGLog.w(
                TAG,
                "${prepareParams.gameId} 支付类型: ${prepareParams.midasPayType} 不支持穿透支付"
            )
            return
        }

        val env = prepareParams.getGUMidasEnv()

        CGLog.i(
            TAG,
            "init midas ${env} ${XfCgHostInfo.midasOfferId} ${XfCgHostInfo.midasPlatformId} ${prepareParams.midasOpenId}" +
                    " ${prepareParams.midasOpenId}"
        )

        val context = input.first!!
        val currentUserId = input.third

        // If hashing throws, a request id from LibraryHelper is used instead, so midasLinkId is
        // always assigned here.
        prepareParams.midasLinkId = try {
            MD5Util.stringMD5("${prepareParams.midasOpenId}-${prepareParams.gameId}-$currentUserId")
        } catch (e: Exception) {
            LibraryHelper.getRequestID()
        }

        GUMidasSdk.setClientProperty(prepareParams.midasLinkId)

        // user type 2: QQ, user type 1: WeChat
        if (XfCgAuthInfo.getUserType() == 2) {
            GUMidasSdk.initWithQQ(
                context,
                env,
                true,
                XfCgHostInfo.midasOfferId,
                prepareParams.midasOpenId,
                prepareParams.midasPayToken,
                prepareParams.midasPf,
                prepareParams.midasPfKey,
                true
            )
        } else if (XfCgAuthInfo.getUserType() == 1) {
            GUMidasSdk.initWithWx(
                context,
                env,
                true,
                XfCgHostInfo.midasOfferId,
                prepareParams.midasOpenId,
                prepareParams.midasAccessToken,
                true
            )
        }
    }

    override fun onCleared() {
    }
}
