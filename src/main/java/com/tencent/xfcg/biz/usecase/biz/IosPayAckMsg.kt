package com.tencent.xfcg.biz.usecase.biz

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import java.util.LinkedHashMap

/**
 * The client's answer to an iOS in-app-purchase event of the cloud game: the answering command, with
 * its result data if any, sent back in the same Android-event envelope as HudongPayAckMsg.
 */
class IosPayAckMsg(var cmd: String, var data: Any? = null) : GmCgDcEventRequest {
    override fun provideDcEventCmd(): String? {
        return cmd
    }

    override fun generateDcEventDataToSend(): String? {
        val event = LinkedHashMap<String, Any>()
        event["cmd"] = cmd
        data?.let { event["data"] = it }

        val androidEvent = LinkedHashMap<String, Any>()
        androidEvent["cmd"] = "CMD_ANDROID_EVENT"
        androidEvent["androidEvent"] = event
        return GsonUtils.toJson(androidEvent)
    }
}
