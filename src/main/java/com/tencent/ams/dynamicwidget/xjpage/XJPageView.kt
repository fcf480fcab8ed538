/*
 * Dynamic ad view with render type "xijing-mosaic" that coordinates engine lifetimes through state
 * shared by every instance in its companion object. createDynamicView raises a running-engine
 * count and resets a blocking flag. handlerDestroyEngine publishes true to that flag and lowers
 * the count. handlerWaitPreDestroy lets a new view wait on a worker thread for an earlier engine's
 * destroy signal, then reports the result to mHandler as message 1002 or 1001. Detaching from the
 * window destroys the engine before the base detach runs.
 */
package com.tencent.ams.dynamicwidget.xjpage

import android.annotation.SuppressLint
import android.content.Context

import com.tencent.ams.dsdk.core.DKCustomAbilityProvider
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dynamicwidget.BaseDynamicView
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.DWEventCenter
import com.tencent.ams.dynamicwidget.IEngineHelper
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.utils.BlockingItem
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import com.tencent.ams.mosaic.MosaicEventHandler

/**
 * 西井页面。

 * @param adInfo 视图信息，必须
 * @param methodHandler 方法处理器，非必传
 * @param abilityProvider 能力接口，非必传
 * @param eventListener 视图事件监听器，非必传
 * @param extraMethodHandlers 其他方法处理器，非必传
 */
@SuppressLint("ViewConstructor")
open class XJPageView @JvmOverloads constructor(
    context: Context,
    val adInfo: AdInfo,
    methodHandler: DKMethodHandler? = null,
    abilityProvider: DKCustomAbilityProvider? = null,
    eventListener: DWEventCenter.EventListener? = null,
    engineHelper: IEngineHelper = XJPageEngineHelper,
    extraMethodHandlers: List<DKMethodHandler>? = null
) : BaseDynamicView(
    context = context,
    adInfo = adInfo,
    methodHandler = methodHandler,
    abilityProvider = abilityProvider,
    eventListener = eventListener,
    engineHelper = engineHelper,
    renderType = "xijing-mosaic",
    tag = "XJPageView",
    extraMethodHandlers = extraMethodHandlers
), MosaicEventHandler {

    companion object {

        /**
         * Shared across all instances, so one view's create and another view's destroy move the
         * same count.
         */
        private var runningEngineCount = 0

        /**
         * Carries the destroy signal from the view whose engine ends to the view waiting in
         * handlerWaitPreDestroy.
         */
        val isPreEngineDestroyed = BlockingItem<Boolean>()
    }

    override fun createDynamicView() {
        runningEngineCount += 1
        // Runs before the base creation, so the flag is reset ahead of any later destroy signal.
        isPreEngineDestroyed.put(null)
        super.createDynamicView()
    }

    final override fun deleteTemplateSync(templateId: String?): Boolean {
        return XJPageTemplateManager.deleteTemplate(templateId)
    }

    override fun handlerDestroyEngine() {
        super.handlerDestroyEngine()
        // Published after the base destroy has finished, so a waiter only proceeds once teardown
        // has run.
        isPreEngineDestroyed.put(true)
        runningEngineCount -= 1
    }

    override fun handlerWaitPreDestroy(): Boolean {
        // With no engine counted as running there is nothing to wait for; returning false lets the
        // caller go on directly.
        if (runningEngineCount <= 0) {
            Log.i(tag, "[$hashCode] no engine running")
            return false
        }
        val startTime = System.currentTimeMillis()
        ThreadUtil.runImmediateTask(object : Runnable {
            override fun run() {
                val isDestroyed = try {
                    // Blocks this worker thread for at most DWConfig.destroyDelay; an exception is
                    // handled the same as a timeout.
                    isPreEngineDestroyed.tryTake(DWConfig.destroyDelay)
                } catch (ignore: Exception) {
                    null
                }
                // Only an explicit true counts as destroyed; null from a timeout or an error takes
                // the 1001 branch.
                if (isDestroyed == true) {
                    Log.i(tag, "[$hashCode] pre engine is destroyed, recreate view, cost:${System.currentTimeMillis() - startTime}")
                    mHandler.sendEmptyMessage(1002)
                } else {
                    Log.w(tag, "[$hashCode] pre engine is not destroyed, render timeout, cost:${System.currentTimeMillis() - startTime}")
                    mHandler.sendEmptyMessage(1001)
                }
            }
        })
        // True tells the caller the outcome will come later as a message to mHandler.
        return true
    }

    public override fun onDetachedFromWindow() {
        Log.i(tag, "onDetachedFromWindow")
        // The engine is torn down before the base class handles the detach.
        destroyEngine()
        super.onDetachedFromWindow()
    }
}
