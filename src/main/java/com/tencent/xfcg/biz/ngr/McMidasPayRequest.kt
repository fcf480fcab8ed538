/*
 * Builds the JSON event reporting a Midas payment result, with the result code, message, inner
 * code and successful product IDs under the CGSDK_MIDAS_PAY_RSP command and an outer Android event
 * command. The payload is logged before it is returned.
 */
package com.tencent.xfcg.biz.ngr

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest
import com.tencent.gamematrix.gmcg.base.helper.CGNestedJsonBuilder
import com.tencent.gamematrix.gubase.log.api.GULog

/**
 * Midas 支付结果上报
 */
class McMidasPayRequest(
    private var resultCode: Int,
    private var successProductIds: List<String>, // 成功productId 数组
    val resultInnerCode: Int,
    private var resulMsg: String
) : GmCgDcEventRequest {
    private val TAG = McMidasPayRequest::class.simpleName
    /**
     * This is the inner command name; the outer cmd is the fixed Android event constant that
     * provideDcEventCmd also returns.
     */
    private val cmd: String = "CGSDK_MIDAS_PAY_RSP"

    override fun generateDcEventDataToSend(): String {
        // failedProductIds is always sent as an empty string, and the resultMsg field takes its
        // value from resulMsg.
        val data = CGNestedJsonBuilder()
            .put("resultCode", resultCode)
            .put("resultMsg", resulMsg)
            .put("resultInnerCode", resultInnerCode)
            .put("successProductIds", successProductIds)
            .put("failedProductIds", "")
            .wrapUp("data", false)
            .put("cmd", cmd)
            .wrapUp("androidEvent", false)
            .put("cmd", "CMD_ANDROID_EVENT")
            .build()
            .toString()
        GULog.i(TAG, "generateDcEventDataToSend data: $data")
        return data
    }

    override fun provideDcEventCmd(): String {
        return "CMD_ANDROID_EVENT"
    }

    /**
     * A simple mutable holder for an init result; generateDcEventDataToSend does not read it.
     */
    class MidasInitState(
        var initResult: Boolean
    )
}
