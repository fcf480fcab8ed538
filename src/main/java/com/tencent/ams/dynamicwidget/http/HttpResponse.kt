/*
 * Base for API responses: the constructor runs the overridable parse on data, so overrides execute
 * before subclass initializers, and parse exceptions are only logged.
 */
package com.tencent.ams.dynamicwidget.http

import android.util.Log
import org.json.JSONObject

abstract class HttpResponse(var data: String?) {

    abstract val tag: String
    var retCode: Int = 0
    var msg: String? = null

    init {
        parseData()
    }

    private fun parseData() {
        try {
            val json = data?.let { JSONObject(it) }
            parse(json)
        } catch (e: Exception) {
            Log.w(tag, "parse failed: ${e.message}")
        }
    }

    open fun parse(json: JSONObject?) {
        // A missing ret_code or null json gives 0, which HttpRequest treats as success.
        retCode = json?.optInt("ret_code") ?: 0
        msg = json?.optString("msg")
    }
}
