/*
 * Reads template_info.template_list from the reply into TemplateItem objects after the base class
 * has parsed the common fields.
 */
package com.tencent.ams.dynamicwidget.xjpage

import com.tencent.ams.dynamicwidget.data.TemplateItem
import com.tencent.ams.dynamicwidget.http.HttpResponse
import org.json.JSONObject

/**
 * 模版请求返回
 */
internal class TemplateResponse(data: String?) : HttpResponse(data) {
    var templateList: MutableList<TemplateItem>? = null

    public override val tag: String
        get() = "TemplateResponse"

    public override fun parse(json: JSONObject?) {
        super.parse(json)
        val templateArray =
            json?.optJSONObject(
                "template_info",
            )?.optJSONArray("template_list")
        // templateList stays null when the array is missing but becomes an empty list when the
        // array is present and empty. Entries that are not objects are skipped.
        if (templateArray != null) {
            templateList = ArrayList()
            val responseItemNumber = templateArray.length()
            for (i in 0 until responseItemNumber) {
                val item =
                    parseTemplateItem(
                        templateArray.optJSONObject(i),
                    )
                if (item != null) {
                    templateList!!.add(item)
                }
            }
        }
    }

    private fun parseTemplateItem(json: JSONObject?): TemplateItem? {
        if (json != null) {
            val itemInfo = TemplateItem()
            // optString gives an empty string and optInt gives 0 for missing keys, so an item
            // without a code counts as code 0 and is kept by the manager.
            itemInfo.templateId = json.optString("template_id")
            itemInfo.templateVersion = json.optString("template_version")
            itemInfo.md5 = json.optString("mosaic_dsl_md5")
            itemInfo.url = json.optString("mosaic_dsl_url")
            itemInfo.code = json.optInt("code")

            return itemInfo
        }
        return null
    }
}
