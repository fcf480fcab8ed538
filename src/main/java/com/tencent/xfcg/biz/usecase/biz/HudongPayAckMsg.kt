/*
 * A DC event request that nests an auth payload. The outer JSON has cmd CMD_ANDROID_EVENT and an
 * androidEvent object whose cmd matches provideDcEventCmd. That object's data.event is itself a
 * JSON string carrying uid and code.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import java.util.LinkedHashMap

class HudongPayAckMsg(var uid: String, var code: String) : GmCgDcEventRequest {
    override fun provideDcEventCmd(): String? {
        return "CGSDK_NOTIFY_CLIENT_EVENT"
    }

    override fun generateDcEventDataToSend(): String? {
        val event = LinkedHashMap<String, Any>()
        event["cmd"] = "CGSDK_NOTIFY_CLIENT_EVENT"

        val androidEvent = LinkedHashMap<String, Any>()
        androidEvent["cmd"] = "CMD_ANDROID_EVENT"
        androidEvent["androidEvent"] = event

        val data = LinkedHashMap<String, Any>()
        data["event"] = "{\"cmd\":\"XianfengAuthInfo\",\"uid\":\"$uid\",\"code\":\"$code\"}"
        // event is already inside androidEvent, but both refer to the same map object, so this
        // late insert still appears in the serialized JSON.
        event["data"] = data
        return GsonUtils.toJson(androidEvent)
    }
}
