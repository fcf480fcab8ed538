/*
 * Copies the intent extras into AppPopupActivity fields by key; a missing key keeps the field's
 * current value, and missing extras change nothing.
 */
package com.tencent.mirora.ui

import com.tencent.gamematrix.gubase.router.template.ParamInjector

class `AppPopupActivity$$Router$$ParamInjector` : ParamInjector {

    override fun inject(target: Any) {
        val normal = target as AppPopupActivity
        val bundle = normal.intent.extras ?: return
        normal.command = bundle.getInt("command", normal.command)
        normal.json = bundle.getString("json", normal.json)
        normal.gmcgErrorName = bundle.getString("gmcg_error_name", normal.gmcgErrorName)
    }

}
