/*
 * Builds the JSON event reporting whether Midas initialisation succeeded; the builder output is
 * logged and then returned.
 */
package com.tencent.xfcg.biz.ngr

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest
import com.tencent.gamematrix.gmcg.base.helper.CGNestedJsonBuilder
import com.tencent.gamematrix.gubase.log.api.GULog

/**
 * Midas 初始化状态上报
 */
class McMidasInitStatusRequest(
    private var initResult: Boolean
) : GmCgDcEventRequest {
    private val TAG = McMidasInitStatusRequest::class.simpleName

    override fun generateDcEventDataToSend(): String {
        // The inner cmd names the Midas init response, while the outer cmd must match the value
        // returned by provideDcEventCmd.
        val data = CGNestedJsonBuilder()
            .put("initResult", initResult)
            .wrapUp("data", false)
            .put("cmd", "CGSDK_MIDAS_PAY_INIT_RSP")
            .wrapUp("androidEvent", false)
            .put("cmd", "CMD_ANDROID_EVENT")
            .build()
            .toString()
        GULog.i(TAG, "generateDcEventDataToSend data: $data")
        return data
    }

    /**
     * Keep this constant in step with the outermost cmd field written in
     * generateDcEventDataToSend.
     */
    override fun provideDcEventCmd(): String {
        return "CMD_ANDROID_EVENT"
    }
}
