/*
 * Reads the QQ and WeChat app ids from a game's login config, keeps them in read-only properties
 * and returns them as a (QQ, WeChat) pair.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import kotlin.Pair

class CGGetGameAppIdUseCase : UseCase<GmCgGameConfigInfo?, Pair<String, String>> {

    var gameWxAppId: String? = null
        private set
    var gameQQAppId: String? = null
        private set
    var lastLoginType = 0

    override fun execute(input: GmCgGameConfigInfo?): Pair<String, String> {
        // A null config or a missing id becomes an empty string, so both properties are non-null
        // after any execute call.
        gameQQAppId = input?.pGameLoginConfigInfo?.mQQAppId ?: ""
        gameWxAppId = input?.pGameLoginConfigInfo?.mWechatAppId ?: ""
        return Pair(
            gameQQAppId ?: "",
            gameWxAppId ?: ""
        )
    }

    override fun onCleared() {
    }
}
