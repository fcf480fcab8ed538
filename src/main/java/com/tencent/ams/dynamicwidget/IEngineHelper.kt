package com.tencent.ams.dynamicwidget

import android.content.Context

/**
 * 马赛克引擎管理器对外暴露的接口，用于获取 Mosaic引擎
 */
interface IEngineHelper {

    /**
     * 当前组件使用的广告类别
     */
    fun getAdType(): String

    /**
     * 当前组件所在marketName
     */
    fun getModuleId(): String

    /**
     * Get Mosaic Engine
     * 如果此时引擎正在初始化过程中，MosaicEngineGetter的回调方法会一直等到引擎可用，直到timeout
     */
    fun getMosaicEngine(getter: MosaicEngineGetter?, timeout: Int)

    /**
     * 异步的预拉起MosaicEngine
     */
    fun preWarmMosaicEngineAsync(context: Context?)

    /**
     * 同步的预拉起MosaicEngine
     */
    fun preWarmMosaicEngine(context: Context?)

    /**
     * 获取当前引擎的状态
     */
    @EngineStatue
    fun getInitStatue(): Int

    /**
     * 获取当前引擎的错误
     */
    fun getInitError(): Int

    /**
     * 辅助判断，预拉起引擎失败了
     */
    fun isPreWarmFailed(): Boolean

    /**
     * 获取当前模块缓存的引擎数量
     */
    fun getEngineStackSize(): Int?

    /**
     * 清理缓存的引擎
     */
    fun clearCachedEngine()

    /**
     * 在获取引擎的时候需要判断对应类型的广告是否允许用旧版本的js bundle，如果不允许，会先更新js bundle
     */
    fun needCheckBundleVersion(): Boolean
}
