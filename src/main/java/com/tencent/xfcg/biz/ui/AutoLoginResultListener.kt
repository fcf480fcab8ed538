package com.tencent.xfcg.biz.ui

import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgError
import com.tencent.xfcg.core.util.CGLog

/**
 * The answer to the PC game's auto-login request: the cloud PC signs the game in by itself, so the
 * play goes on either way and the result is only logged.
 */
class AutoLoginResultListener(private val model: CGViewModel) : GmCgApiService.ActionResultListener {
    override fun onActionSucceed() {
        CGLog.i("CGViewModel", "requestPcAutoLogin succeeded")
    }

    override fun onActionResult(error: GmCgError?) {
        CGLog.i("CGViewModel", "requestPcAutoLogin result: $error")
    }
}
