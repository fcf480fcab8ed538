/*
 * A DC event request whose command the caller supplies; it serializes to just the cmd, or adds
 * reqData.gameData when data is non-null.
 */
package com.tencent.xfcg.biz.usecase.biz

import com.tencent.gamematrix.gmcg.api.GmCgDcEventRequest
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import java.util.LinkedHashMap
import kotlin.collections.mapOf

class ZennoRioDataAckMsg(var cmd: String, var data: Any? = null) : GmCgDcEventRequest {

    override fun provideDcEventCmd(): String {
        return cmd
    }


    override fun generateDcEventDataToSend(): String {
        // This local map shadows the data property, which is why the payload is read through
        // this.data.
        val data = LinkedHashMap<String, Any>()
        data["cmd"] = cmd
        val gameData = this.data
        if (gameData != null){
            data["reqData"] = mapOf("gameData" to gameData)
        }
        return GsonUtils.toJson(data)
    }
}
