/*
 * A process-wide engine helper whose module id can be changed at runtime, plus factories for
 * separate helper instances that each carry their own module id, ad type and stack size.
 */
package com.tencent.ams.dynamicwidget.xjpage

import android.annotation.SuppressLint
import com.tencent.ams.dynamicwidget.BaseEngineHelper
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.IEngineHelper

/**
 * XJPage执行引擎辅助类
 */
@SuppressLint("StaticFieldLeak")
object XJPageEngineHelper : BaseEngineHelper() {
    /**
     * Volatile, so a value set on one thread is seen by moduleId reads on other threads.
     */
    @Volatile
    var customModuleId: String? = null

    override val moduleId: String
        get() = customModuleId ?: "ad-dynamic-canvas" // 若业务方未传入moduleId，则使用ad-dynamic-canvas作为默认值

    @JvmStatic
    fun newInstance(moduleId: String): IEngineHelper {
        // The shorter overloads fill in ad type "0" and then the stack size from DWConfig, ending
        // in the three-argument form.
        return newInstance(moduleId, "0")
    }

    @JvmStatic
    fun newInstance(moduleId: String, adType: String): IEngineHelper {
        return newInstance(moduleId, adType, DWConfig.xjPageEngineStackSize)
    }

    /**
     * @param moduleId 指定JS模块id
     * @param adType 广告类型
     * @param stackSize 执行引擎线程栈大小
     */
    @JvmStatic
    fun newInstance(
        moduleId: String,
        adType: String,
        stackSize: Int?,
    ): IEngineHelper {
        return XJPageEngineHelperInstance(moduleId, adType, stackSize)
    }

    override fun getEngineStackSize(): Int? {
        return DWConfig.xjPageEngineStackSize
    }

    override val adType: String
        get() = "0"

    override val tag: String
        get() = "XJPageEngineHelper"
}
