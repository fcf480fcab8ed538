/*
 * Sets up the remote configuration center and loads a master config list, then stores a status
 * flag in persistent storage for each entry that fits the host app version. init sets up the
 * center returned by getRainBowConfig with the environment, version, channel and a connect timeout
 * of 5, and uses the account id as both the user id and the hash id. loadXfMasterConfig makes its
 * request on the IO scheduler and unwraps the response with ResponseConvert. It then parses the
 * szContent JSON and writes each matching entry's iStatus under its szID.
 */
package com.tencent.xfcg.biz.util

import com.tencent.gamematrix.gubase.configuration.GUConfigurationCenter
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.util.model.CfgZennoRioFeature
import com.tencent.xfcg.biz.util.model.MasterConfigBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.core.util.CGLog
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import org.json.JSONObject
import rx.schedulers.Schedulers

object CGConfig {

    private const val TAG = "CGConfig"

    @JvmStatic
    var zennoRioFeature: CfgZennoRioFeature? = null

    var iosUserAgentList: MutableList<String> = arrayListOf()

    fun init(accountId: String, version: String, serverTypeLabel: String, completeChannel: String) {
        getRainBowConfig()
            .setEvn(serverTypeLabel)
            .setVersion(version)
            .setChannel(completeChannel)
            .setConnectTimeOut(5)
            .setUserId(accountId)
            .setHashId(accountId)
            .init()
    }

    fun loadXfMasterConfig() {
        ApiService.req().getIndexConfig(1007)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .subscribe(object : CommonRespSubscriber<MasterConfigBean>() {
                override fun onNext(masterConfigBean: MasterConfigBean?) {
                    // A null body is ignored, and nothing stored earlier is changed.
                    if (masterConfigBean == null) {
                        return
                    }
                    try {
                        val json = JSONObject(masterConfigBean.szContent)
                        val result = json.getJSONArray("result")
                        val size = result.length()
                        // Entries are handled in array order. If two matching entries share an
                        // szID, the later one's status overwrites the earlier one.
                        for (index in 0 until size) {
                            val config: JSONObject = result.getJSONObject(index)
                            val minVersion = config.getString("szMinVersion")
                            val maxVersion = config.getString("szMaxVersion")
                            val status = config.getInt("iStatus")
                            // The host app version is checked against each entry's own
                            // szMinVersion and szMaxVersion. Entries outside that range are
                            // skipped and not stored.
                            val inVersion = StringUtil.versionIn(
                                XfCgHostBehaviorProxy.get().appVersion, minVersion, maxVersion
                            )
                            if (inVersion) {
                                //符合条件的版本
                                val key = config.getString("szID")
                                Storage.persistencePut(null, key, status)
                            }
                        }
                    } catch (e: Exception) {
                        CGLog.e(TAG, "loadXfMasterConfig", e)
                    }
                }
            })
    }

    fun getRainBowConfig(): GUConfigurationCenter {
        return GUConfigurationCenter.get(
            "android",
            "appConf.json"
        )
    }


}
