/*
 * Routes method calls coming from a DKEngine script by name to host-side actions. It forwards
 * render-finish, will-show and exposure notifications to the constructor callbacks and the
 * listener, answers config queries through the DWConfig getters, and serves template file
 * contents. Each handled call replies through the Callback via onSuccess or onFail, which also
 * log. The boolean return tells the engine whether this handler took the call. Template requests
 * for two bundle ids are read from a local template manager, or downloaded first when the script
 * allows it, with a latch wait on a separate task bounding the download by the requested timeout.
 */
package com.tencent.ams.dynamicwidget

import android.text.TextUtils
import com.tencent.ams.dsdk.core.DKEngine
import com.tencent.ams.dsdk.data.TemplateInfo
import com.tencent.ams.dsdk.event.DKMethodHandler
import com.tencent.ams.dsdk.fodder.TemplateManager
import com.tencent.ams.dsdk.utils.FileUtils
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import com.tencent.ams.dynamicwidget.utils.Utils
import com.tencent.ams.dynamicwidget.xjpage.PicassoTemplateManager
import com.tencent.ams.dynamicwidget.xjpage.XJPageTemplateManager
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * 用于处理DKEngine中JS调用的方法
 */
class DWMethodHandler(
    private val moduleId: String?,
    private val adInfo: AdInfo?,
    private val dynamicViewListener: DynamicViewEvent?,
    private val onRenderFinish: () -> Unit,
    private val onOriginalExposure: (Int) -> Unit,
) : DKMethodHandler {

    /**
     * Negative error codes passed to onFailure when getTemplateWithInfo fails after reaching the
     * template manager. realtimeGetTemplateWithInfo picks among them by whether the download
     * finished and whether any item had started.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class GetTemplateErrorCode {
        companion object {
            const val LOAD_TEMPLATE_FAILED = -32 // 加载模板失败
            const val LOAD_TEMPLATE_TIMEOUT = -33 // 加载模板超时
            const val LOAD_CONFIG_FAILED = -31 // 加载配置文件失败
        }
    }

    /**
     * Returns false for an empty or unknown method name, and getTemplateWithInfo returns whatever
     * invokeGetTemplateWithInfo decides. The notification cases fall through to a shared success
     * reply with a null result map, while the config cases reply and return on their own.
     */
    override fun invoke(
        dkEngine: DKEngine<DKEngine.OnCreateEngineListener>?,
        methodName: String?,
        params: JSONObject?,
        callback: DKMethodHandler.Callback?
    ): Boolean {
        if (TextUtils.isEmpty(methodName)) {
            return false
        }
        Log.i(TAG, "js invoke: $methodName, params:$params")
        when (methodName) {
            "onRenderFinish" -> {
                onRenderFinish?.invoke()
                // The listener notification is posted to the UI thread, while the constructor
                // callback above runs on the calling thread.
                Utils.runOnUiThread {
                    fireViewRenderFinish(moduleId, adInfo)
                }
            }
            "getAppConfig" -> {
                if (params == null) {
                    onFail(callback, -1, "params error method: $methodName")
                    return true
                }
                val keyArray = params.optJSONArray("keys")
                if (keyArray == null || keyArray.length() == 0) {
                    onFail(callback, -1, "keys is empty method: $methodName")
                    return true
                }

                // Non-string entries in keys are skipped silently; for example ["a", 3, "b"]
                // queries only "a" and "b". If every entry is a non-string, the getter is still
                // called with no keys.
                val keyList = mutableListOf<String>()
                for (i in 0 until keyArray.length()) {
                    val key = keyArray.get(i)
                    if (key is String) {
                        keyList.add(key)
                    }
                }
                // A missing appConfigGetter yields null here and so gives the same failure as a
                // null map. The map is copied into a HashMap before being handed to the callback.
                val map = DWConfig.appConfigGetter?.getConfig(* keyList.toTypedArray())
                if (map != null) {
                    onSuccess(callback, HashMap(map))
                } else {
                    onFail(callback, -1, "value is null, method: $methodName")
                }
                return true
            }
            "getConfig" -> {
                if (params == null) {
                    onFail(callback, -1, "params error method: $methodName")
                    return true
                }
                // optString returns "" and optInt returns 0 when the keys are absent, so missing
                // fields still reach the getter. A null result, including from a missing getter,
                // falls back to defaultValue, which may itself be null.
                val path = params.optString("path")
                val returnType = params.optInt("returnType")
                val defaultValue = params.opt("defaultValue")
                var value = defaultValue
                val configValue = DWConfig.outConfigGetter?.getConfig(path, returnType, defaultValue)
                if (configValue != null) {
                    value = configValue
                }
                val resultMap = HashMap<String, Any?>()
                // The reply is always a map with a single "value" entry, even when value is null.
                resultMap["value"] = value
                onSuccess(callback, resultMap)
                return true
            }
            "getTemplateWithInfo" -> {
                return invokeGetTemplateWithInfo(methodName, params, callback)
            }
            "onViewWillShow" -> {
                Utils.runOnUiThread {
                    fireViewWillShow(moduleId, adInfo)
                }
            }
            "onOriginalExposure" -> {
                // A missing params object or a missing field reports an exposure area of 0.
                val exposureArea = params?.optInt("exposureArea") ?: 0
                onOriginalExposure?.invoke(exposureArea)
            }
            else -> {
                return false
            }
        }
        // Shared success reply for onRenderFinish, onViewWillShow and onOriginalExposure. It is
        // sent right away, before the posted UI-thread notifications have run.
        onSuccess(callback, null)
        return true
    }

    private fun fireViewRenderFinish(moduleId: String?, ad: AdInfo?) {
        dynamicViewListener?.onViewRenderFinish(moduleId, ad)
    }

    private fun fireViewWillShow(moduleId: String?, ad: AdInfo?) {
        dynamicViewListener?.onViewWillShow(moduleId, ad)
    }

    private fun onFail(callback: DKMethodHandler.Callback?, errorCode: Int, message: String?) {
        callback?.onFailure(errorCode, message)
        Log.w(TAG, "js invoke failed  errorCode:$errorCode, message: $message")
    }

    private fun onSuccess(
        callback: DKMethodHandler.Callback?,
        resultMap: Map<String, Any?>?
    ) {
        callback?.onResult(resultMap)
        Log.i(TAG, "js invoke success  resultMap:$resultMap")
    }

    /**
     * 获取模板文件，比较特殊，并不是所有的mosaic/VS模板都要走这个通道
     */
    private fun invokeGetTemplateWithInfo(
        methodName: String?,
        params: JSONObject?,
        callback: DKMethodHandler.Callback?
    ): Boolean {
        // A null params object leaves these null; the timeout defaults to 3000 ms when absent.
        val templateId = params?.optString("templateId")
        val aid = params?.optString("aid")
        val bundleId = params?.optString("bundleId")

        val enableRealtimeDownloadWhenNotCache =
            params?.optBoolean("enableRealtimeDownloadWhenNotCache") ?: false
        val timeoutValue = params?.optLong("timeout", 3000L) ?: 3000L

        // Both templateId and aid must be non-empty before any template manager is consulted.
        if (templateId.isNullOrEmpty() || aid.isNullOrEmpty()) {
            onFail(callback, -1, "params error method: $methodName")
            return false
        }

        // Only these two bundle ids are served here, and they choose between XJPageTemplateManager
        // and LandingPageTemplateManager. Any other bundle, or none, returns false without
        // touching the callback.
        if (bundleId == "ad-dynamic-canvas" || bundleId == "landing-page-mosaic") {
            val adId = aid
            // A one-element list describing just the requested template, used only if a realtime
            // download is needed.
            val adInfoList = arrayListOf<AdInfo>().apply {
                add(
                    AdInfo(
                        adId,
                        templateId,
                    )
                )
            }

            val xjpageTemplateManager = if (bundleId == "ad-dynamic-canvas") {
                XJPageTemplateManager
            } else {
                LandingPageTemplateManager
            }

            // Reads the template file and replies with its text decoded as UTF-8; an unreadable
            // file reports LOAD_TEMPLATE_FAILED (-32). Nothing is sent when callback is null. In
            // both paths the task runs off the caller's thread.
            var getTemplateContentTask = Runnable {
                val templateFilePath = xjpageTemplateManager.getTemplatePath(templateId)
                if (callback != null) {
                    val content = FileUtils.readBytesFromFile(templateFilePath)
                    if (content != null) {
                        callback.onResult(String(content, Charsets.UTF_8))
                    } else {
                        onFail(callback, GetTemplateErrorCode.LOAD_TEMPLATE_FAILED, "content is empty.")
                    }
                }
            }

            // A cached template is read on an async thread. Otherwise a download starts only when
            // the script asked for it, and if not, the request fails at once with -3.
            if (xjpageTemplateManager.isTemplateExist(templateId)) {
                // 已经预拉模板了，直接使用
                ThreadUtil.runOnAsyncThread(getTemplateContentTask)
            } else {
                // 模板没有预拉，判断当前是否需要实时拉取
                if (enableRealtimeDownloadWhenNotCache) {
                    realtimeGetTemplateWithInfo(
                        xjpageTemplateManager,
                        adInfoList,
                        timeoutValue,
                        callback,
                        getTemplateContentTask
                    )
                } else { // 不实时拉取，直接返回
                    onFail(
                        callback,
                        -3,
                        "not find local template and disable realtime load"
                    )
                }
            }
            // True means the request was taken over here, even though the reply arrives later on
            // another thread.
            return true
        } else if (bundleId != null) {
            Log.w(TAG, "js invoke: $methodName, use default template load for bundle:$bundleId")
        }

        return false
    }

    /**
     * Starts preloading the single template, then waits on a separate immediate task so the
     * calling thread is not blocked. The latch is released only by onFinish. The two flags record
     * whether any item started and whether any succeeded.
     */
    private fun realtimeGetTemplateWithInfo(
        templateManager: PicassoTemplateManager,
        adInfoList: List<AdInfo>,
        timeoutValue: Long,
        callback: DKMethodHandler.Callback?,
        getTemplateContentTask: Runnable
    ) {
        val templateCountDownLatch = CountDownLatch(1)
        var itemLoadStart = false
        var itemLoadSuccess = false
        templateManager.preloadTemplate(
            adInfoList = adInfoList,
            listener = object : TemplateManager.UpdateTemplateListener {
                override fun onStart() {
                    Log.i(TAG, "realtimeGetTemplateWithInfo - onStart")
                }

                override fun onItemStart(templateInfo: TemplateInfo?) {
                    Log.d(TAG, "realtimeGetTemplateWithInfo - onItemStart:" + templateInfo?.templateId)
                    // These flags are set from the loader's listener callbacks and read later by
                    // the waiting task.
                    itemLoadStart = true
                }

                override fun onItemCancelled(templateInfo: TemplateInfo?) {
                }

                override fun onItemSuccess(templateInfo: TemplateInfo?) {
                    Log.i(TAG, "realtimeGetTemplateWithInfo - onItemSuccess:" + templateInfo?.templateId)
                    itemLoadSuccess = true
                }

                override fun onItemFailed(templateInfo: TemplateInfo?) {
                    Log.e(TAG, "realtimeGetTemplateWithInfo - onItemFailed: ${templateInfo?.templateId}")
                }

                override fun onFinish() {
                    Log.i(TAG, "realtimeGetTemplateWithInfo - onFinish")
                    templateCountDownLatch.countDown()
                }
            }
        )

        // 创建新任务，等待拉取任务结束
        ThreadUtil.runImmediateTask {
            try {
                // Finished with a success reads the file, while finished without one gives
                // LOAD_TEMPLATE_FAILED (-32). A timeout after an item started gives
                // LOAD_TEMPLATE_TIMEOUT (-33), and a timeout before any item started gives
                // LOAD_CONFIG_FAILED (-31). For example, with the default 3000 ms, a download that
                // has started but not finished by then yields -33.
                if (templateCountDownLatch.await(timeoutValue, TimeUnit.MILLISECONDS)) {
                    if (itemLoadSuccess) {
                        getTemplateContentTask.run()
                    } else {
                        onFail(
                            callback,
                            GetTemplateErrorCode.LOAD_TEMPLATE_FAILED,
                            "load template failed"
                        )
                    }
                } else {
                    if (itemLoadStart) {
                        onFail(
                            callback,
                            GetTemplateErrorCode.LOAD_TEMPLATE_TIMEOUT,
                            "load template timeout"
                        )
                    } else {
                        onFail(
                            callback,
                            GetTemplateErrorCode.LOAD_CONFIG_FAILED,
                            "load config failed"
                        )
                    }
                }
            } catch (e: InterruptedException) {
                Log.e(TAG, "fillIntoBody wait error.", e)
                // An interrupted wait maps to -32 if an item had started, otherwise to -31.
                if (itemLoadStart) {
                    onFail(
                        callback,
                        GetTemplateErrorCode.LOAD_TEMPLATE_FAILED,
                        "load template interrupted"
                    )
                } else {
                    onFail(
                        callback,
                        GetTemplateErrorCode.LOAD_CONFIG_FAILED,
                        "load config interrupted"
                    )
                }
            }
        }
    }

    /**
     * Fixed module name reported to the engine for this handler, independent of the moduleId
     * passed to the constructor.
     */
    override fun getModuleId(): String {
        return "AdCommon"
    }

    companion object {
        private const val TAG = "MWMethodHandler"
    }
}
