/*
 * Forwards a failed session-start result to the view model's error handler. Success calls, a null
 * error and an error code of 0 are all ignored.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.gamematrix.gmcg.api.GmCgApiService
import com.tencent.gamematrix.gmcg.api.GmCgError

class StartSessionActionListener(private val model: CGViewModel) : GmCgApiService.ActionResultListener {
    override fun onActionSucceed() {

    }

    override fun onActionResult(error: GmCgError?) {
        if (error != null && error.errorCode != 0) {
            model.handleGmCgErrorBloc.handle(error)
        }
    }

}
