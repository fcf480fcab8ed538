/*
 * Builds the POST body for the preload template list call and parses its reply into a
 * TemplateResponse. body() writes app, user and device details, plus one entry per ad, into a
 * nested JSON object using dotted keys that put splits into levels. Null values are left out, so
 * the server never receives keys set to null.
 */
package com.tencent.ams.dynamicwidget.xjpage

import com.tencent.ams.dsdk.core.DKEngine
import com.tencent.ams.dsdk.utility.DKCoreSetting
import com.tencent.ams.dsdk.utils.DynamicUtils
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.http.HttpRequest
import org.json.JSONArray
import org.json.JSONObject

/**
 * 获取模版请求
 */
internal class TemplateRequest(private val adInfoList: List<AdInfo>?, private val jsBundleVersion: String? = null) : HttpRequest<TemplateResponse>() {
    public override val path: String
        get() = "/picasso/preload/template_list"

    public override val tag: String
        get() = "TemplateRequest"

    public override val method: String
        get() = "post"

    /**
     * A null payload yields no response object.
     */
    public override fun parseResponse(data: String?): TemplateResponse? {
        if (data != null) {
            return TemplateResponse(data)
        }
        return null
    }

    public override fun body(): String {
        val body = JSONObject()
        put(body, FLOW_INFO + "." + "app", DynamicUtils.getApp())
        // Both open ids come from DWConfig and are sent only when they are set.
        put(body, USER_INFO + "." + "wx_openid", DWConfig.wxOpenId)
        put(body, USER_INFO + "." + "qq_openid", DWConfig.qqOpenId)

        // The device info getter may be null, in which case qimei36 is left out.
        val deviceInfo =
            DKEngine.getDeviceInfoGetter()
        put(body, USER_INFO + "." + "qimei36", deviceInfo?.qimei36)
        put(body, DEVICE_INFO + "." + APP_INFO + "." + "app_name", DynamicUtils.getAppName())
        put(body, DEVICE_INFO + "." + APP_INFO + "." + "app_pkg_name", DynamicUtils.getPackageName())
        put(
            body,
            DEVICE_INFO + "." + APP_INFO + "." + VERSION_INFO + ".app_version",
            DynamicUtils.getAppVersion(),
        )
        put(
            body,
            DEVICE_INFO + "." + APP_INFO + "." + VERSION_INFO + ".ad_sdk_version",
            getDKParam(
                "ad_sdk_version",
            ),
        )
        put(
            body,
            DEVICE_INFO + "." + APP_INFO + "." + VERSION_INFO + ".dsdk_version",
            DKCoreSetting.getSdkVersion(),
        )
        put(
            body,
            DEVICE_INFO + "." + APP_INFO + "." + VERSION_INFO + ".js_bundle_version",
            jsBundleVersion,
        )
        put(body, DEVICE_INFO + "." + "machine_model", getDKParam("deviceModel"))
        put(body, DEVICE_INFO + "." + "os_type", 2)
        put(body, DEVICE_INFO + "." + "os_version", getDKParam("osVersion"))
        put(body, DEVICE_INFO + "." + "imei", DWConfig.imei)
        put(
            body,
            DEVICE_INFO + "." + "encrpted_oaid",
            DKEngine.getDeviceInfoGetter()?.oaid,
        )
        put(body, DEVICE_INFO + "." + "taid_ticket", DKEngine.getDeviceInfoGetter()?.taid)
        // This entry is absent entirely when adInfoList is null.
        put(body, TEMPLATE_INFO + "." + "template_list", buildTemplateListJson())

        return body.toString()
    }

    /**
     * json格式转换
     *
     * @return 模版列表json数组
     */
    private fun buildTemplateListJson(): JSONArray? {
        // Every ad is listed, including ones without a template id. org.json put removes a key
        // whose value is null, so an entry whose template id is null has no template_id key.
        if (adInfoList != null) {
            val jsonArray = JSONArray()
            for (adInfo in adInfoList) {
                val jsonObject = JSONObject()
                jsonObject.put("template_id", adInfo.templateId)
                jsonObject.put("aid", adInfo.aid)
                jsonArray.put(jsonObject)
            }
            return jsonArray
        }
        return null
    }

    /**
     * Looks up key in the SDK's merged global parameter map; a missing map or key gives null,
     * which put then skips.
     */
    private fun getDKParam(key: String?): String? {
        val params =
            DynamicUtils.getCompleteGlobalParams()
        return params?.get(key)
    }

    // 按"."拆分key，逐级创建或进入嵌套的JSONObject后写入value
    private fun put(
        body: JSONObject,
        key: String,
        value: Any?,
    ) {
        // Because this check comes before any walking, a null value creates no empty parent
        // objects.
        if (value == null) {
            return
        }
        val paths: List<String?> = key.split(".")
        if (paths.isEmpty()) {
            return
        }
        // For "device_info.app_info.version_info.app_version", the first three parts become nested
        // objects, created on first use and reused by later keys with the same prefix, and
        // app_version is written into the innermost one.
        val lastKey = paths.last()
        if (paths.size > 1) {
            var container = body
            for (i in 0 until paths.size - 1) {
                val path: String? = paths[i]
                // getJSONObject throws if an existing entry under that name is not an object.
                if (container.has(path)) {
                    container = container.getJSONObject(path)
                } else {
                    val newContainer = JSONObject()
                    container.put(path, newContainer)
                    container = newContainer
                }
            }
            container.put(lastKey, value)
        } else {
            // A key without dots is written straight into body.
            body.put(lastKey, value)
        }
    }

    companion object {
        const val FLOW_INFO: String = "flow_info"
        const val USER_INFO: String = "user_info"
        const val DEVICE_INFO: String = "device_info"
        const val APP_INFO: String = "app_info"
        const val VERSION_INFO: String = "version_info"
        const val TEMPLATE_INFO: String = "template_info"
    }
}
