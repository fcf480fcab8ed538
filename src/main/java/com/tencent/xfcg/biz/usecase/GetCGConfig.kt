/*
 * Prepare-chain step that loads master and rainbow configuration before launch. On a successful
 * rainbow load, it stores the zennoRioFeature config, copies huangyeGameId into the params and
 * saves the danmu group manager list to storage. Whether the chain waits for that load depends on
 * whether zennoRioFeature was already set.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.gamematrix.gubase.storage.GUStorageManager
import com.tencent.xfcg.biz.util.CGConfig
import com.tencent.xfcg.biz.util.chain.IChainCallback
import com.tencent.xfcg.biz.util.model.CGPrepareFailure
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.model.CfgZennoRioFeature

class GetCGConfig : CGPrepareStep() {

    override fun intercept(
            prepareParams: CGPrepareParams,
            isRepeat: Boolean,
            callback: IChainCallback<CGPrepareParams, CGPrepareFailure>?
    ) {
        super.intercept(prepareParams, isRepeat, callback)

        // Feature already cached: reload in the background and call onNext at once, not from the
        // load callback, so values set by this reload may not be seen by later steps.
        if (CGConfig.zennoRioFeature != null){
            CGConfig.loadXfMasterConfig()
            CGConfig.getRainBowConfig().loadConfig { isSuccess ->
                if (isSuccess) {
                    CGConfig.zennoRioFeature = CGConfig.getRainBowConfig().getValue("zennoRioFeature", CfgZennoRioFeature::class.java)
                    prepareParams.huangyeGameId = CGConfig.getRainBowConfig()
                            .getStringValue("huangyeGameId", null)
                    val danmuGroupManager = CGConfig.getRainBowConfig().getStringValue("danmuGroupManager",null)
                    GUStorageManager.getInstance().storageUtils.put("danmu_group_manager_list", danmuGroupManager)
                }
            }
            callback?.onNext(prepareParams)
            return
        }
        CGConfig.loadXfMasterConfig()
        CGConfig.getRainBowConfig().loadConfig { isSuccess ->
            if (isSuccess) {
                CGConfig.zennoRioFeature = CGConfig.getRainBowConfig().getValue("zennoRioFeature", CfgZennoRioFeature::class.java)
                prepareParams.huangyeGameId = CGConfig.getRainBowConfig()
                        .getStringValue("huangyeGameId", null)
                // Only the first-load path clears iosUserAgentList.
                CGConfig.iosUserAgentList.clear()
                val danmuGroupManager = CGConfig.getRainBowConfig().getStringValue("danmuGroupManager",null)
                GUStorageManager.getInstance().storageUtils.put("danmu_group_manager_list", danmuGroupManager)
            }
            // Runs on success and on failure alike, so a failed config load never stops the chain.
            callback?.onNext(prepareParams)
        }
    }
}
