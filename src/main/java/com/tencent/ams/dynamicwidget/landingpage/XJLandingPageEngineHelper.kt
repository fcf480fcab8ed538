/*
 * Gives the shared BaseEngineHelper logic its landing-page values through one app-wide instance:
 * log tag, ad type, module id and a configurable bundle-version check.
 */
package com.tencent.ams.dynamicwidget.landingpage

import android.annotation.SuppressLint
import com.tencent.ams.dynamicwidget.BaseEngineHelper
import com.tencent.ams.dynamicwidget.DWConfig

@SuppressLint("StaticFieldLeak")
object XJLandingPageEngineHelper : BaseEngineHelper() {

    override val tag: String
        get() = "XJLandingPageEngineHelper"

    override val adType: String
        get() = "0"

    /**
     * Reads the DWConfig flag on every call instead of storing it.
     */
    override fun needCheckBundleVersion(): Boolean {
        return DWConfig.enableLandingPageCheckBundleVersion
    }

    override val moduleId: String
        get() = "ad-dynamic-canvas"
}
