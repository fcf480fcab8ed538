/*
 * Keeps the template files of one scene in step with a list sent by the server. preloadTemplate
 * posts the ads' template ids together with the JS bundle version, turns the reply into
 * TemplateInfo entries and passes them to TemplateManager.updateTemplate, while templates the
 * server marks with a missing or non-zero code are deleted. Every call to the template store is
 * keyed by the scene given to the constructor. Lookup helpers return a template's path, its stored
 * version and whether its file exists. Subclasses supply the log tag and may replace the JS bundle
 * id, which sets the module version sent and the id carried by the load events.
 */
package com.tencent.ams.dynamicwidget.xjpage

import android.text.TextUtils
import com.tencent.ams.dsdk.cache.TemplateConfigCache
import com.tencent.ams.dsdk.core.DKBundleManager
import com.tencent.ams.dsdk.core.DKEngine
import com.tencent.ams.dsdk.data.TemplateInfo
import com.tencent.ams.dsdk.fodder.TemplateManager
import com.tencent.ams.dynamicwidget.DWConfig
import com.tencent.ams.dynamicwidget.DWEventCenter
import com.tencent.ams.dynamicwidget.data.AdInfo
import com.tencent.ams.dynamicwidget.data.TemplateItem
import com.tencent.ams.dynamicwidget.http.HttpRequest
import com.tencent.ams.dynamicwidget.http.RequestError
import com.tencent.ams.dynamicwidget.http.RequestHandler
import com.tencent.ams.dynamicwidget.utils.Log
import com.tencent.ams.dynamicwidget.utils.ThreadUtil
import java.io.File

abstract class PicassoTemplateManager
constructor(private val scene: String, defaultJsBundleId: String) {
    abstract val tag: String
    // Open, so subclasses can override it; it is read on each preloadTemplate call and in every
    // event callback, not fixed at construction.
    open val jsBundleId: String = defaultJsBundleId

    // Returns true as soon as one ad has a non-empty template id; a null or empty list gives
    // false.
    private fun isContainsTemplateId(adInfoList: List<AdInfo>?): Boolean {
        if (adInfoList != null) {
            for (adInfo in adInfoList) {
                if (!TextUtils.isEmpty(adInfo.templateId)) {
                    return true
                }
            }
        }
        return false
    }

    private fun makeTemplateInfoList(
        templateList: List<TemplateItem>?,
        jsBundleVersion: String?,
    ): List<TemplateInfo>? {
        // A null list returns null, so no update runs. An empty list returns an empty result,
        // which is still passed to updateTemplate.
        if (templateList != null) {
            val map: MutableMap<String?, TemplateInfo> = HashMap()
            for (templateItem in templateList) {
                val code = templateItem.code
                // A missing or non-zero code drops the item and deletes its local template in a
                // low-priority task.
                if (code == null || code != 0) {
                    ThreadUtil.runLowPriorityTask {
                        val deleteResult =
                            deleteTemplate(
                                templateItem.templateId,
                            )
                        Log.i(
                            tag,
                            "deleteTemplate: " + templateItem.templateId + " result: " + deleteResult,
                        )
                    }
                    continue
                }
                val info = TemplateInfo()
                info.setTemplateId(templateItem.templateId)
                info.setUrl(templateItem.url)
                info.setMd5(templateItem.md5)
                info.setForceUpdate(true)
                info.setVersion(templateItem.templateVersion)
                if (DWConfig.enableTemplateJSBundleVersionCheck) {
                    // Only when the version check is enabled is the template tied, as its minimum
                    // module version, to the bundle version the request was made with.
                    info.setMinModuleVersion(jsBundleVersion)
                }
                // Entries are keyed by template id, so if the reply lists the same id twice the
                // later item wins. The order of the result follows the HashMap, not the reply.
                map[info.getTemplateId()] = info
            }
            Log.i(tag, "makeTemplateInfoList: $map")
            return ArrayList(map.values)
        }
        return null
    }

    /**
     * 删除模版
     *
     * @param templateId 模版id
     */
    fun deleteTemplate(templateId: String?): Boolean {
        Log.i(tag, "deleteTemplate - templateId: $templateId")
        // A null id does nothing and returns false; otherwise the store's result for this scene is
        // returned.
        if (templateId != null) {
            return TemplateManager.getInstance().deleteTemplate(scene, templateId)
        }
        return false
    }

    /**
     * 获取模版所在路径
     *
     * @param templateId 模版id
     */
    fun getTemplatePath(templateId: String?): String? {
        if (templateId != null) {
            return DKEngine.getTemplatePath(templateId, scene)
        }
        return null
    }

    /**
     * 获取模版版本信息
     *
     * @param templateId 模版id
     * @return 模版版本信息
     */
    fun getTemplateVersion(templateId: String?): String? {
        if (templateId != null) {
            val templateInfo =
                TemplateConfigCache.getInstance()
                    .getTemplateInfo(
                        templateId,
                        scene,
                    )
            val version = templateInfo?.getVersion()
            if (version != null) {
                return version
            }
        }
        return null
    }

    /**
     * 判断模版文件是否存在
     *
     * @param templateId 模版id
     * @return true:模版文件存在，false:不存在
     */
    fun isTemplateExist(templateId: String?): Boolean {
        val templatePath = getTemplatePath(templateId)
        // A null id yields no path and therefore false.
        if (templatePath != null) {
            val templateFile = File(templatePath)
            return templateFile.exists()
        }
        return false
    }

    /**
     * 加载模版数据
     *
     * @param adInfoList adInfo列表
     * @param listener   模版更新监听器
     */
    fun preloadTemplate(
        adInfoList: List<AdInfo>?,
        listener: TemplateManager.UpdateTemplateListener?,
    ) {
        if (!isContainsTemplateId(adInfoList)) {
            Log.i(tag, "preloadTemplate - cancel: not contains templateId")
            return
        }
        // Read once here so the request body and the minimum module version in the result use the
        // same value.
        val jsBundleVersion = DKBundleManager.getModuleVersion(jsBundleId)
        val getTemplateRequest = TemplateRequest(adInfoList, jsBundleVersion)
        getTemplateRequest.requestAsync(
            object : RequestHandler<TemplateResponse>() {
                public override fun onRequestStart(request: HttpRequest<TemplateResponse>) {
                    Log.i(tag, "preloadTemplate - onRequestStart")
                    DWEventCenter.fireTemplateConfigLoadStart(jsBundleId)
                }

                public override fun onRequestFinish(
                    request: HttpRequest<TemplateResponse>,
                    response: TemplateResponse,
                ) {
                    Log.i(tag, "preloadTemplate - onRequestFinish")
                    val templateInfoList = makeTemplateInfoList(response.templateList, jsBundleVersion)
                    // The success event fires even when the reply had no template list and nothing
                    // was updated.
                    if (templateInfoList != null) {
                        TemplateManager.getInstance().updateTemplate(scene, templateInfoList, listener)
                    }
                    DWEventCenter.fireTemplateConfigLoadSuccess(jsBundleId)
                }

                public override fun onRequestFailed(
                    request: HttpRequest<TemplateResponse>,
                    error: RequestError,
                ) {
                    Log.w(tag, "preloadTemplate - onRequestFailed, error:$error")
                    // On failure the RequestError code goes to the event, and this code never
                    // calls the listener.
                    DWEventCenter.fireTemplateConfigLoadFailed(jsBundleId, error.code)
                }
            },
        )
    }
}
