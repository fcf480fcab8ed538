/*
 * Template manager built with two fixed name strings, whose JS bundle id always follows the module
 * id of XJPageEngineHelper.
 */
package com.tencent.ams.dynamicwidget.xjpage

object XJPageTemplateManager : PicassoTemplateManager(
    "xijing-mosaic",
    "ad-dynamic-canvas"
) {

    override val jsBundleId: String
        get() = XJPageEngineHelper.moduleId

    override val tag: String
        get() = "XJPageTemplateManager"
}
