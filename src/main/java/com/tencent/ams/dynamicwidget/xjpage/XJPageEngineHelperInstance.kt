/*
 * Hands the base engine helper a module id, an ad type and an optional engine stack size, all
 * fixed at construction; a null stack size is returned unchanged.
 */
package com.tencent.ams.dynamicwidget.xjpage

import android.annotation.SuppressLint

import com.tencent.ams.dynamicwidget.BaseEngineHelper

@SuppressLint("StaticFieldLeak")
class XJPageEngineHelperInstance(
    override val moduleId: String,
    override val adType: String,
    private val stackSize: Int?
) : BaseEngineHelper() {

    override fun getEngineStackSize(): Int? {
        return stackSize
    }

    override val tag: String
        get() = "XJPageEngineHelper[]"
}
