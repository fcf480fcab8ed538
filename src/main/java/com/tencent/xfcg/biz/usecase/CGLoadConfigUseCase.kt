/*
 * Starts loading the remote feature config and stores zennoRioFeature in CGConfig only on success.
 * loadXfMasterConfig is called as soon as loadConfig returns, not from its callback.
 */
package com.tencent.xfcg.biz.usecase

import com.tencent.xfcg.biz.util.CGConfig
import com.tencent.xfcg.biz.util.model.CfgZennoRioFeature

class CGLoadConfigUseCase : UseCase<Unit, Unit> {

    override fun execute(input: Unit) {
        // just load
        CGConfig.getRainBowConfig().loadConfig { success ->
            if (!success) return@loadConfig
            CGConfig.zennoRioFeature = (
                CGConfig.getRainBowConfig().getValue(
                    "zennoRioFeature",
                    CfgZennoRioFeature::class.java
                )
            )
        }
        CGConfig.loadXfMasterConfig()
    }

    override fun onCleared() {
        // do nothing
    }
}
