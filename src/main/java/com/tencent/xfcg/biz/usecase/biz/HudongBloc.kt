/*
 * Fetches a login code from the server and, on success, sends the user id and code through the
 * session as a HudongPayAckMsg DC event. A missing id or code becomes an empty string, and a null
 * session or a failed request sends nothing.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.getCommonResp
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.session.CGSession

/**
 * 互动登录：获取登录 code 后通过 DC 事件发送给云端
 */
class HudongBloc {

    fun sendHudongLogin(prepareParam: CGPrepareParams, session: CGSession?) {
        ApiService.req().getLoginCode()
            .map(ResponseConvert())
            .getCommonResp(success = {
                GULog.i("linlog", "getcode=${it?.szCode}")
                session?.sendDcEventRequest(HudongPayAckMsg(XfCgAuthInfo.getUserId()?: "", it?.szCode ?: ""))
            }, fail = {
            })
    }
}
