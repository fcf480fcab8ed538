/*
 * Mutable value holder; every field defaults to null except code, which defaults to 0.
 */
package com.tencent.ams.dynamicwidget.data

data class TemplateItem(
    var templateId: String? = null,
    var templateVersion: String? = null,
    var url: String? = null,
    var md5: String? = null,
    var code: Int? = 0
)
