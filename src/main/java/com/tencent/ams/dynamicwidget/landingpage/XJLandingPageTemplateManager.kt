/*
 * One shared PicassoTemplateManager for landing pages that only overrides the log tag; its second
 * constructor argument matches XJLandingPageEngineHelper's moduleId.
 */
package com.tencent.ams.dynamicwidget.landingpage

import com.tencent.ams.dynamicwidget.xjpage.PicassoTemplateManager

object XJLandingPageTemplateManager :
    PicassoTemplateManager("landing-page-mosaic", "ad-dynamic-canvas") {

    override val tag: String
        get() = "XJLandingPageTemplateManager"
}
